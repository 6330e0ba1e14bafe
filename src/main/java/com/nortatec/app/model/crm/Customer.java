/*
 * Holds one customer as a mutable bean. It has text fields for contact details, ownership, dates
 * and counts, plus linked objects for members, contacts, a chance, a record and a to-do. Callers
 * fill it through setters and read it through getters. No method checks, converts or derives
 * anything, so every field stays null, or false for the two flags, until set. Ids and names sit
 * beside the linked objects they describe, and nothing keeps the pairs in step. toString prints
 * every instance field.
 */
package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 功能: 客户
 *
 */
public class Customer extends BaseModel{
	/**
	 * Fixed version id that Java serialization reads when the class is serializable through
	 * BaseModel. Keep it unchanged while earlier serialized forms must still load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts false and is kept only in this object. The accessors isSelect and setSelect expose it
	 * as the JavaBeans property select.
	 */
	private boolean isSelect = false;
	private String address;//地址
	/**
	 * Money value held as text, not as a number. No parsing happens here, so whatever format the
	 * caller sets comes back unchanged.
	 */
	private String agreementMoney;
	private String agreementNum;
	/**
	 * Linked object for the chance. Setting it leaves chanceid and chanceMoney untouched, so those
	 * must be set separately to stay consistent.
	 */
	private CrmChance chance;
	private String chanceMoney;
	private String chanceid;//商机Id
	private String comefrom;
	/**
	 * Single contact object kept next to contactList. The two are independent, and neither setter
	 * touches the other.
	 */
	private CrmContact contact;
	/**
	 * setContactList stores the caller's list reference without copying it, so later changes to
	 * that list show through getContactList. The field is null, not empty, when never set.
	 */
	private List<CrmContact> contactList;
	private String contactNum;
	/**
	 * setCreater does not fill creatorname or createrIds; the Member object and those strings are
	 * written independently.
	 */
	private Member creater;//创建人
	/**
	 * Several ids may share this one String, and this class defines no separator or format for
	 * them.
	 */
	private String createrIds;//分配人IDs 
	private String createtime;//创建时间
	private String creatorname;//创建人名字
	private String cusproperty;
	private String customerfrom;//来源
	private String customername;//客户名称
	private String customername_full;
	private String customertype;
	private String delflag;
	private String fax;//传真
	private String groupid;
	private String groupname;
	/**
	 * Separate from sysid, and no method here relates the two values.
	 */
	private String ids;
	private String industry;//行业
	private String isnew;
	/**
	 * Coordinates are stored as text here, whereas MapCustomer holds them as doubles. Moving
	 * values between the two needs explicit parsing, and null or empty text has no numeric value.
	 */
	private String latitude;//所在纬度
	private String level;//客户级别
	private String listid;
	/**
	 * Paired with listid and listusername, which are set on their own and not derived from this
	 * object.
	 */
	private Member listuser;
	private String listusername;
	private String longitude;//所在经度
	private String memorialday;//纪念日
	private String needdes;
	private String province;//省份
	private CrmRecord record;
	private String recordNum;
	private String remark;
	private String sales;
	private String source;
	private String status;
	private String sysid;
	private String telephone;//电话
	private TodoThing todoThing;
	private String todoThingNum;
	private String todocreatetime;
	private String todoname;
	private String totaluser;
	private String type;
	private String updatetime;//更新日期
	/**
	 * setUser does not fill userid or username; all three are assigned independently.
	 */
	private Member user;//负责人
	private String userid;
	private String username;
	private String website;
	private String weibo;//微博
	private String zipcode;//邮编
	/**
	 * Starts false. isOpen and setOpen expose it as the JavaBeans property open, so anything that
	 * binds by field name sees isOpen instead.
	 */
	private boolean isOpen = false;
	
	/**
	 * Getters return each field exactly as stored, including null for anything never set, and none
	 * compute a value.
	 */
	public String getAddress() {
		return address;
	}
	public String getAgreementMoney() {
		return agreementMoney;
	}
	public String getAgreementNum() {
		return agreementNum;
	}
	public CrmChance getChance() {
		return chance;
	}
	public String getChanceMoney() {
		return chanceMoney;
	}
	public String getChanceid() {
		return chanceid;
	}
	public String getComefrom() {
		return comefrom;
	}
	public CrmContact getContact() {
		return contact;
	}
	public List<CrmContact> getContactList() {
		return contactList;
	}
	public String getContactNum() {
		return contactNum;
	}
	public Member getCreater() {
		return creater;
	}
	public String getCreaterIds() {
		return createrIds;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getCreatorname() {
		return creatorname;
	}
	public String getCusproperty() {
		return cusproperty;
	}
	public String getCustomerfrom() {
		return customerfrom;
	}
	public String getCustomername() {
		return customername;
	}
	public String getCustomername_full() {
		return customername_full;
	}
	public String getCustomertype() {
		return customertype;
	}
	public String getDelflag() {
		return delflag;
	}
	public String getFax() {
		return fax;
	}
	public String getGroupid() {
		return groupid;
	}
	public String getGroupname() {
		return groupname;
	}
	public String getIds() {
		return ids;
	}
	public String getIndustry() {
		return industry;
	}
	public String getIsnew() {
		return isnew;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLevel() {
		return level;
	}
	public String getListid() {
		return listid;
	}
	public Member getListuser() {
		return listuser;
	}
	public String getListusername() {
		return listusername;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMemorialday() {
		return memorialday;
	}
	public String getNeeddes() {
		return needdes;
	}
	public String getProvince() {
		return province;
	}
	public CrmRecord getRecord() {
		return record;
	}
	public String getRecordNum() {
		return recordNum;
	}
	public String getRemark() {
		return remark;
	}
	public String getSales() {
		return sales;
	}
	public String getSource() {
		return source;
	}
	public String getStatus() {
		return status;
	}
	public String getSysid() {
		return sysid;
	}
	public String getTelephone() {
		return telephone;
	}
	public TodoThing getTodoThing() {
		return todoThing;
	}
	public String getTodoThingNum() {
		return todoThingNum;
	}
	public String getTodocreatetime() {
		return todocreatetime;
	}
	public String getTodoname() {
		return todoname;
	}
	public String getTotaluser() {
		return totaluser;
	}
	public String getType() {
		return type;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public Member getUser() {
		return user;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getWebsite() {
		return website;
	}
	public String getWeibo() {
		return weibo;
	}
	public String getZipcode() {
		return zipcode;
	}
	
	/**
	 * Uses the is prefix so bean introspection pairs it with setOpen as one boolean property.
	 */
	public boolean isOpen() {
		return isOpen;
	}
	public boolean isSelect() {
		return isSelect;
	}
	
	/**
	 * Setters assign without validation or trimming. Passing null clears a field, and object
	 * arguments are stored by reference.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAgreementMoney(String agreementMoney) {
		this.agreementMoney = agreementMoney;
	}
	public void setAgreementNum(String agreementNum) {
		this.agreementNum = agreementNum;
	}
	public void setChance(CrmChance chance) {
		this.chance = chance;
	}
	public void setChanceMoney(String chanceMoney) {
		this.chanceMoney = chanceMoney;
	}
	public void setChanceid(String chanceid) {
		this.chanceid = chanceid;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public void setContact(CrmContact contact) {
		this.contact = contact;
	}
	public void setContactList(List<CrmContact> contactList) {
		this.contactList = contactList;
	}
	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}
	public void setCreater(Member creater) {
		this.creater = creater;
	}
	public void setCreaterIds(String createrIds) {
		this.createrIds = createrIds;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCreatorname(String creatorname) {
		this.creatorname = creatorname;
	}
	public void setCusproperty(String cusproperty) {
		this.cusproperty = cusproperty;
	}
	public void setCustomerfrom(String customerfrom) {
		this.customerfrom = customerfrom;
	}
	public void setCustomername(String customername) {
		this.customername = customername;
	}
	public void setCustomername_full(String customername_full) {
		this.customername_full = customername_full;
	}
	public void setCustomertype(String customertype) {
		this.customertype = customertype;
	}
	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setListuser(Member listuser) {
		this.listuser = listuser;
	}
	public void setListusername(String listusername) {
		this.listusername = listusername;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMemorialday(String memorialday) {
		this.memorialday = memorialday;
	}
	public void setNeeddes(String needdes) {
		this.needdes = needdes;
	}
	/**
	 * Named without the is prefix so it pairs with isOpen as the property open.
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setRecord(CrmRecord record) {
		this.record = record;
	}
	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	/**
	 * Pairs with isSelect the same way setOpen pairs with isOpen.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setTodoThing(TodoThing todoThing) {
		this.todoThing = todoThing;
	}
	public void setTodoThingNum(String todoThingNum) {
		this.todoThingNum = todoThingNum;
	}
	public void setTodocreatetime(String todocreatetime) {
		this.todocreatetime = todocreatetime;
	}
	public void setTodoname(String todoname) {
		this.todoname = todoname;
	}
	public void setTotaluser(String totaluser) {
		this.totaluser = totaluser;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setUser(Member user) {
		this.user = user;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	
	/**
	 * Builds one line naming all 58 instance fields in a fixed order that differs from declaration
	 * order. Null fields print as null. Linked objects and contactList are rendered through
	 * String.valueOf, which calls their own toString, so the output grows with the list.
	 */
	@Override
	public String toString() {
		// For a fresh instance the text starts "Customer [isSelect=false, user=null,
		// agreementMoney=null" and ends "groupname=null, isOpen=false]".
		return "Customer [isSelect=" + isSelect + ", user=" + user
				+ ", agreementMoney=" + agreementMoney + ", agreementNum="
				+ agreementNum + ", chanceMoney=" + chanceMoney
				+ ", contactNum=" + contactNum + ", recordNum=" + recordNum
				+ ", todoThingNum=" + todoThingNum + ", updatetime="
				+ updatetime + ", remark=" + remark + ", userid=" + userid
				+ ", creater=" + creater + ", type=" + type + ", cusproperty="
				+ cusproperty + ", createtime=" + createtime + ", username="
				+ username + ", level=" + level + ", sales=" + sales
				+ ", listuser=" + listuser + ", province=" + province
				+ ", longitude=" + longitude + ", listid=" + listid
				+ ", industry=" + industry + ", sysid=" + sysid
				+ ", customername=" + customername + ", memorialday="
				+ memorialday + ", fax=" + fax + ", website=" + website
				+ ", status=" + status + ", ids=" + ids + ", zipcode="
				+ zipcode + ", totaluser=" + totaluser + ", address=" + address
				+ ", customerfrom=" + customerfrom + ", latitude=" + latitude
				+ ", createrIds=" + createrIds + ", telephone=" + telephone
				+ ", delflag=" + delflag + ", weibo=" + weibo
				+ ", todocreatetime=" + todocreatetime + ", todoname="
				+ todoname + ", customername_full=" + customername_full
				+ ", todoThing=" + todoThing + ", contactList=" + contactList
				+ ", contact=" + contact + ", comefrom=" + comefrom
				+ ", creatorname=" + creatorname + ", listusername="
				+ listusername + ", chanceid=" + chanceid + ", needdes="
				+ needdes + ", customertype=" + customertype + ", source="
				+ source + ", chance=" + chance + ", isnew=" + isnew
				+ ", record=" + record + ", groupid=" + groupid + ", groupname="
				+ groupname + ", isOpen=" + isOpen + "]";
	}
}
