/*
 * Carries one customer record for statistics in 33 fields, all held as nullable Strings, including
 * amounts, coordinates and ids. Callers fill it through the setters and read it back through the
 * getters. The class does no parsing, defaulting or validation, and toString prints every field on
 * one line.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * UserOADayData keeps its counts as int, but every value here is text, so a missing value reads as
 * null rather than 0.
 */
public class StatisticsCustomer extends BaseModel{
	/**
	 * Fixed at 1L so that, when instances are serialized, data written before a field change can
	 * still be read.
	 */
	private static final long serialVersionUID = 1L;
	
	
	// 客户到款
	private String returnmoney;
	// 更新时间
	private String updatetime;
	// 创建人ID
	private String createrIds;
	// 年销售额
	private String sales;
	// 电话
	private String telephone;
	// 传真
	private String fax;
	// 地址
	private String address;
	// 邮编
	private String zipcode;
	// 网址
	private String website;
	// 微博
	private String weibo;
	// 特别纪念日
	private String memorialday;
	// 维护人last modify userid
	private String listid;
	// 维护人
	private String listusername;
	// 客户名称
	private String customername;
	// 备注
	private String remark;
	// 状态
	private String status;
	// 年购买量
	private String totaluser;
	// 行业
	private String industry;
	// 客户来源
	private String customerfrom;
	// 评分
	private String level;
	// 单位性质
	private String cusproperty;
	// 省份
	private String province;
	// 客户级别
	private String type;
	// 合同金额
	private String agreementmoney;
	// 销售机会金额
	private String chancemoney;
	// 负责人
	private String username;
	// 负责人ID
	private String userid;
	// 创建日期
	private String createtime;
	// ids
	private String ids;
	// cid
	private String cid;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;
	// 系统id
	private String sysid;

	public String getAddress() {
		return address;
	}

	/**
	 * Amount getters such as this one, getChancemoney, getReturnmoney and getSales return raw
	 * text, so a value like "1,000" or an empty string needs handling before any sum.
	 */
	public String getAgreementmoney() {
		return agreementmoney;
	}

	public String getChancemoney() {
		return chancemoney;
	}

	public String getCid() {
		return cid;
	}

	/**
	 * Under JavaBeans naming this property is createrIds, in mixed case unlike the lowercase names
	 * around it, so name-based mapping must match that case exactly.
	 */
	public String getCreaterIds() {
		return createrIds;
	}

	public String getCreatetime() {
		return createtime;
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

	public String getFax() {
		return fax;
	}

	public String getIds() {
		return ids;
	}

	public String getIndustry() {
		return industry;
	}

	/**
	 * Latitude and longitude are strings with no range check, so a swapped pair such as latitude
	 * "120.1" and longitude "30.2" is stored without complaint; parse them and check their bounds
	 * before use.
	 */
	public String getLatitude() {
		return latitude;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * listid and listusername, like userid and username, are separate fields, and nothing here
	 * keeps them in step.
	 */
	public String getListid() {
		return listid;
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

	public String getProvince() {
		return province;
	}

	public String getRemark() {
		return remark;
	}

	public String getReturnmoney() {
		return returnmoney;
	}

	public String getSales() {
		return sales;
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

	public String getTotaluser() {
		return totaluser;
	}

	public String getType() {
		return type;
	}

	public String getUpdatetime() {
		return updatetime;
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
	 * Each setter keeps exactly what it is given, so passing null clears the field, and there is
	 * no trimming or format check.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setAgreementmoney(String agreementmoney) {
		this.agreementmoney = agreementmoney;
	}

	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCreaterIds(String createrIds) {
		this.createrIds = createrIds;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	/**
	 * Accepts any text; nothing confirms a number in the -90 to 90 range.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setListid(String listid) {
		this.listid = listid;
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

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * sysid is a String here but an int in UserOADayData, so copying between the two needs a
	 * conversion that fails on non-numeric text.
	 */
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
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
	 * The output leaves out anything held by BaseModel, since super.toString() is not called.
	 */
	@Override
	public String toString() {
		// All 33 fields appear, in an order unlike the declarations; unset ones print as null, and
		// a newly added field must be added here to show up.
		return "StatisticsCustomer [updatetime=" + updatetime + ", remark="
				+ remark + ", userid=" + userid + ", type=" + type
				+ ", cusproperty=" + cusproperty + ", createtime=" + createtime
				+ ", username=" + username + ", level=" + level + ", sales="
				+ sales + ", returnmoney=" + returnmoney + ", province="
				+ province + ", chancemoney=" + chancemoney + ", longitude="
				+ longitude + ", listid=" + listid + ", industry=" + industry
				+ ", customername=" + customername + ", memorialday="
				+ memorialday + ", fax=" + fax + ", website=" + website
				+ ", status=" + status + ", ids=" + ids + ", zipcode="
				+ zipcode + ", listusername=" + listusername + ", cid=" + cid
				+ ", agreementmoney=" + agreementmoney + ", totaluser="
				+ totaluser + ", address=" + address + ", customerfrom="
				+ customerfrom + ", latitude=" + latitude + ", createrIds="
				+ createrIds + ", telephone=" + telephone + ", weibo=" + weibo
				+ ", sysid=" + sysid + "]";
	}
	


}
