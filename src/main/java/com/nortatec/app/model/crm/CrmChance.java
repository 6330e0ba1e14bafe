package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * CRM销售机会
 */

public class CrmChance extends BaseModel {
	/**
	 * If instances are serialized, this value must stay fixed for objects stored earlier to read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private String chancefrom;
	private String updatetime;
	private String remark;
	private String ids;
	private String chancename;
	private String chancetype;
	private Customer customer;
	private String companyname;
	private String createtime;
	private String product;
	/**
	 * customerid is set apart from customer, so the id and the object can disagree.
	 */
	private String customerid;
	/**
	 * finishitemdate, recordtime, createtime and updatetime are plain strings with no date parsing
	 * or ordering checks.
	 */
	private String finishitemdate;
	private String salestage;
	private String listid;
	private String recordtime;
	/**
	 * recordcount, recordNum, agreementNum and contactNum are strings, so counts must be parsed
	 * before being compared or summed.
	 */
	private String recordcount;
	/**
	 * salemoney is a double that defaults to 0.0, while chancemoney and chancecount are strings.
	 * Only salemoney can be used in arithmetic without parsing.
	 */
	private double salemoney;
	private String sysid;
	private Member user;
	private String comefrom;
	private String recordNum;
	private String agreementNum;
	private String contactNum;
	/**
	 * salestagename and salestagerate are set apart from salestage, and nothing here keeps them
	 * matching.
	 */
	private String salestagename;
	private String salestagerate;
	/**
	 * CrmChanceSub holds chancemoney as a double, so copying between the two classes needs a
	 * conversion in each direction.
	 */
	private String chancemoney;
	private String chancecount;
	/**
	 * isselect starts false. Its accessor is isIsselect, the bean-style name for a boolean
	 * property called isselect, so renaming the field also changes the property name tools see.
	 */
	private boolean isselect = false;
	/**
	 * agreement is stored as given. Setting it does not set the agreement's chance, so each side
	 * must be linked on its own.
	 */
	private CrmAgreement agreement;
	
	/**
	 * @return agreement
	 */
	public CrmAgreement getAgreement() {
		return agreement;
	}
	/**
	 * 商机意向金
	 * @return chancemoney
	 */
	public String getChancemoney() {
		return chancemoney;
	}
	/**
	 * 商机意向金次数
	 * @return chancecount
	 */
	public String getChancecount() {
		return chancecount;
	}
	/**
	 * @return salestagename
	 */
	public String getSalestagename() {
		return salestagename;
	}
	/**
	 * @return salestagerate
	 */
	public String getSalestagerate() {
		return salestagerate;
	}
	/**
	 * @return chancefrom
	 */
	public String getChancefrom() {
		return chancefrom;
	}
	/**
	 * @return updatetime
	 */
	public String getUpdatetime() {
		return updatetime;
	}
	/**
	 * @return remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @return ids
	 */
	public String getIds() {
		return ids;
	}
	/**
	 * @return chancename
	 */
	public String getChancename() {
		return chancename;
	}
	/**
	 * @return chancetype
	 */
	public String getChancetype() {
		return chancetype;
	}
	/**
	 * @return customer
	 */
	public Customer getCustomer() {
		return customer;
	}
	/**
	 * @return companyname
	 */
	public String getCompanyname() {
		return companyname;
	}
	/**
	 * @return createtime
	 */
	public String getCreatetime() {
		return createtime;
	}
	/**
	 * @return product
	 */
	public String getProduct() {
		return product;
	}
	/**
	 * @return customerid
	 */
	public String getCustomerid() {
		return customerid;
	}
	/**
	 * @return finishitemdate
	 */
	public String getFinishitemdate() {
		return finishitemdate;
	}
	/**
	 * @return salestage
	 */
	public String getSalestage() {
		return salestage;
	}
	/**
	 * @return listid
	 */
	public String getListid() {
		return listid;
	}
	/**
	 * @return recordtime
	 */
	public String getRecordtime() {
		return recordtime;
	}
	/**
	 * @return recordcount
	 */
	public String getRecordcount() {
		return recordcount;
	}
	/**
	 * @return salemoney
	 */
	public double getSalemoney() {
		return salemoney;
	}
	/**
	 * @return sysid
	 */
	public String getSysid() {
		return sysid;
	}
	/**
	 * @return user
	 */
	public Member getUser() {
		return user;
	}
	/**
	 * @return comefrom
	 */
	public String getComefrom() {
		return comefrom;
	}
	/**
	 * @return recordNum
	 */
	public String getRecordNum() {
		return recordNum;
	}
	/**
	 * @return agreementNum
	 */
	public String getAgreementNum() {
		return agreementNum;
	}
	/**
	 * @return contactNum
	 */
	public String getContactNum() {
		return contactNum;
	}
	/**
	 * @param chancefrom 要设置的 chancefrom
	 */
	public void setChancefrom(String chancefrom) {
		this.chancefrom = chancefrom;
	}
	/**
	 * @param updatetime 要设置的 updatetime
	 */
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	/**
	 * @param remark 要设置的 remark
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @param ids 要设置的 ids
	 */
	public void setIds(String ids) {
		this.ids = ids;
	}
	/**
	 * @param chancename 要设置的 chancename
	 */
	public void setChancename(String chancename) {
		this.chancename = chancename;
	}
	/**
	 * @param chancetype 要设置的 chancetype
	 */
	public void setChancetype(String chancetype) {
		this.chancetype = chancetype;
	}
	/**
	 * @param customer 要设置的 customer
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	/**
	 * @param companyname 要设置的 companyname
	 */
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	/**
	 * @param createtime 要设置的 createtime
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	/**
	 * @param product 要设置的 product
	 */
	public void setProduct(String product) {
		this.product = product;
	}
	/**
	 * @param customerid 要设置的 customerid
	 */
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	/**
	 * @param finishitemdate 要设置的 finishitemdate
	 */
	public void setFinishitemdate(String finishitemdate) {
		this.finishitemdate = finishitemdate;
	}
	/**
	 * @param salestage 要设置的 salestage
	 */
	public void setSalestage(String salestage) {
		this.salestage = salestage;
	}
	/**
	 * @param listid 要设置的 listid
	 */
	public void setListid(String listid) {
		this.listid = listid;
	}
	/**
	 * @param recordtime 要设置的 recordtime
	 */
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	/**
	 * @param recordcount 要设置的 recordcount
	 */
	public void setRecordcount(String recordcount) {
		this.recordcount = recordcount;
	}
	/**
	 * @param salemoney 要设置的 salemoney
	 */
	public void setSalemoney(double salemoney) {
		this.salemoney = salemoney;
	}
	/**
	 * @param sysid 要设置的 sysid
	 */
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	/**
	 * @param user 要设置的 user
	 */
	public void setUser(Member user) {
		this.user = user;
	}
	/**
	 * @param comefrom 要设置的 comefrom
	 */
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	/**
	 * @param recordNum 要设置的 recordNum
	 */
	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}
	/**
	 * @param agreementNum 要设置的 agreementNum
	 */
	public void setAgreementNum(String agreementNum) {
		this.agreementNum = agreementNum;
	}
	/**
	 * @param contactNum 要设置的 contactNum
	 */
	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}
	/**
	 * @param salestagename 要设置的 salestagename
	 */
	public void setSalestagename(String salestagename) {
		this.salestagename = salestagename;
	}
	/**
	 * @param salestagerate 要设置的 salestagerate
	 */
	public void setSalestagerate(String salestagerate) {
		this.salestagerate = salestagerate;
	}
	/**
	 * @param chancemoney 要设置的 chancemoney
	 */
	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}
	/**
	 * @param chancecount 要设置的 chancecount
	 */
	public void setChancecount(String chancecount) {
		this.chancecount = chancecount;
	}
	
	/**
	 * @param agreement 要设置的 agreement
	 */
	public void setAgreement(CrmAgreement agreement) {
		this.agreement = agreement;
	}
	
	/**
	 * @return isselect
	 */
	public boolean isIsselect() {
		return isselect;
	}
	
	/**
	 * @param isselect 要设置的 isselect
	 */
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
	/**
	 * customer, user and agreement are printed through their own toString methods, and the
	 * agreement's text in turn includes its chance and customer.
	 */
	@Override
	public String toString() {
		return "CrmChance [chancefrom=" + chancefrom + ", updatetime="
				+ updatetime + ", remark=" + remark + ", ids=" + ids
				+ ", chancename=" + chancename + ", chancetype=" + chancetype
				+ ", customer=" + customer + ", companyname=" + companyname
				+ ", createtime=" + createtime + ", product=" + product
				+ ", customerid=" + customerid + ", finishitemdate="
				+ finishitemdate + ", salestage=" + salestage + ", listid="
				+ listid + ", recordtime=" + recordtime + ", recordcount="
				+ recordcount + ", salemoney=" + salemoney + ", sysid=" + sysid
				+ ", user=" + user + ", comefrom=" + comefrom + ", recordNum="
				+ recordNum + ", agreementNum=" + agreementNum
				+ ", contactNum=" + contactNum + ", salestagename="
				+ salestagename + ", salestagerate=" + salestagerate
				+ ", chancemoney=" + chancemoney + ", chancecount="
				+ chancecount + ", isselect=" + isselect + ", agreement="
				+ agreement + "]";
	}
		
	
	
	
}
