/*
 * Holds one company's profile as plain text. Every one of its 42 fields is a String, read and
 * written only through its getter and setter, and toString prints them all. No method checks,
 * converts or links fields, so values such as capital, longitude or updatetime come out exactly as
 * a caller stored them, and a field that was never set stays null. Getters and setters are listed
 * alphabetically while toString follows declaration order, so a new field needs its own accessor
 * pair and its own toString entry added by hand.
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 企业信息
 * 
 */
public class Company extends BaseModel {

	/**
	 * Java serialization checks this value when reading an instance back. Leaving it at 1L after
	 * adding fields lets older serialized data still load, with the new fields null; changing it
	 * makes that older data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text like every field here and never checked, so any code that dials or validates it
	 * must do that itself.
	 */
	private String phone;    // 电话
	/**
	 * Stored as a String, so sorting by it compares characters, not times; for example "9:00"
	 * sorts after "10:00" because '9' is greater than '1'.
	 */
	private String updatetime; // 更新时间
	/**
	 * Held as text and never parsed into a number, so a caller that sums or compares capital must
	 * convert it and handle null or non-numeric values.
	 */
	private String capital; // 注册资金
	private String city; // 城市
	private String companyid;    // 企业ID
	private String username; // 用户名
	private String level;    // 级别
	private String province; // 省份
	/**
	 * listid has no label and no behaviour beyond its accessors; it is only stored as a String and
	 * printed by toString.
	 */
	private String listid;
	private String mjbusi;   // 企业营业面积
	private String usermobile; // 手机号 
	private String fax;      // 传真
	private String usersex;  // 用户性别 
	private String email;    // 邮箱
	private String model;    // 模式
	private String capitaladdress; // 注册资金地址
	private String area;     // 地区
	private String companydesc; // 企业简介
	private String qq;          // QQ
	private String logo;       // logo
	private String brandname; // 品牌
	/**
	 * post and zipcode (next line) are separate fields with separate setters; setting one never
	 * fills the other, so a reader must decide which one to use.
	 */
	private String post;    // 邮编
	private String zipcode; // 邮政编码
	private String monthoutput; // 月产能
	/**
	 * A count held as text: incrementing it means parsing, adding and storing a new String, for
	 * example "41" becomes "42".
	 */
	private String scantimes; // 浏览次数
	private String authencationid;
	/**
	 * categorytype and businessid carry the same existing label but are independent, and nothing
	 * here keeps them in step.
	 */
	private String categorytype; // 行业
	private String companyname;  // 企业名称
	private String unit;  // 员工规模
	private String businessid; // 行业
	private String positionid; 
	private String piclit; 
	private String address; // 地址
	private String legalusername; // 法人名称
	private String comefrom;
	private String personnum;
	private String companytype; // 企业类型
	/**
	 * longitude and latitude are Strings, so a map or distance calculation must parse them and
	 * cope with null when either was never set.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The three ...res fields are stored apart from companydesc, companyname and address; their
	 * setters change only their own field, so each pair can hold different values.
	 */
	private String companydescres;
	private String companynameres;
	private String addressres;
	
	
	/**
	 * Each getter returns the field as stored, or null if its setter was never called.
	 */
	public String getAddress() {
		return address;
	}
	public String getAddressres() {
		return addressres;
	}
	public String getArea() {
		return area;
	}
	public String getAuthencationid() {
		return authencationid;
	}
	public String getBrandname() {
		return brandname;
	}
	public String getBusinessid() {
		return businessid;
	}
	public String getCapital() {
		return capital;
	}
	public String getCapitaladdress() {
		return capitaladdress;
	}
	public String getCategorytype() {
		return categorytype;
	}
	public String getCity() {
		return city;
	}
	public String getComefrom() {
		return comefrom;
	}
	public String getCompanydesc() {
		return companydesc;
	}
	public String getCompanydescres() {
		return companydescres;
	}
	public String getCompanyid() {
		return companyid;
	}
	public String getCompanyname() {
		return companyname;
	}
	public String getCompanynameres() {
		return companynameres;
	}
	public String getCompanytype() {
		return companytype;
	}
	public String getEmail() {
		return email;
	}
	public String getFax() {
		return fax;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLegalusername() {
		return legalusername;
	}
	public String getLevel() {
		return level;
	}
	public String getListid() {
		return listid;
	}
	public String getLogo() {
		return logo;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMjbusi() {
		return mjbusi;
	}
	public String getModel() {
		return model;
	}
	public String getMonthoutput() {
		return monthoutput;
	}
	public String getPersonnum() {
		return personnum;
	}
	public String getPhone() {
		return phone;
	}
	public String getPiclit() {
		return piclit;
	}
	public String getPositionid() {
		return positionid;
	}
	public String getPost() {
		return post;
	}
	public String getProvince() {
		return province;
	}
	public String getQq() {
		return qq;
	}
	public String getScantimes() {
		return scantimes;
	}
	public String getUnit() {
		return unit;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getUsermobile() {
		return usermobile;
	}
	public String getUsername() {
		return username;
	}
	public String getUsersex() {
		return usersex;
	}
	public String getZipcode() {
		return zipcode;
	}
	/**
	 * Each setter assigns its argument directly and accepts null, empty or any other text without
	 * a check.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddressres(String addressres) {
		this.addressres = addressres;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setAuthencationid(String authencationid) {
		this.authencationid = authencationid;
	}
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public void setCapitaladdress(String capitaladdress) {
		this.capitaladdress = capitaladdress;
	}
	public void setCategorytype(String categorytype) {
		this.categorytype = categorytype;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public void setCompanydesc(String companydesc) {
		this.companydesc = companydesc;
	}
	public void setCompanydescres(String companydescres) {
		this.companydescres = companydescres;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public void setCompanynameres(String companynameres) {
		this.companynameres = companynameres;
	}
	public void setCompanytype(String companytype) {
		this.companytype = companytype;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLegalusername(String legalusername) {
		this.legalusername = legalusername;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMjbusi(String mjbusi) {
		this.mjbusi = mjbusi;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setMonthoutput(String monthoutput) {
		this.monthoutput = monthoutput;
	}
	public void setPersonnum(String personnum) {
		this.personnum = personnum;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPiclit(String piclit) {
		this.piclit = piclit;
	}
	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setScantimes(String scantimes) {
		this.scantimes = scantimes;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	@Override
	public String toString() {
		// Concatenates all 42 fields in declaration order, and a field that was never set prints
		// as "null". For example, a new Company with only setCompanyname("X") called gives
		// "Company [phone=null, updatetime=null, ..., companyname=X, ...]".
		return "Company [phone=" + phone + ", updatetime=" + updatetime
				+ ", capital=" + capital + ", city=" + city + ", companyid="
				+ companyid + ", username=" + username + ", level=" + level
				+ ", province=" + province + ", listid=" + listid + ", mjbusi="
				+ mjbusi + ", usermobile=" + usermobile + ", fax=" + fax
				+ ", usersex=" + usersex + ", email=" + email + ", model="
				+ model + ", capitaladdress=" + capitaladdress + ", area="
				+ area + ", companydesc=" + companydesc + ", qq=" + qq
				+ ", logo=" + logo + ", brandname=" + brandname + ", post="
				+ post + ", zipcode=" + zipcode + ", monthoutput="
				+ monthoutput + ", scantimes=" + scantimes + ", authencationid="
				+ authencationid + ", categorytype=" + categorytype
				+ ", companyname=" + companyname + ", unit=" + unit
				+ ", businessid=" + businessid + ", positionid=" + positionid
				+ ", piclit=" + piclit + ", address=" + address
				+ ", legalusername=" + legalusername + ", comefrom=" + comefrom
				+ ", personnum=" + personnum + ", companytype=" + companytype
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", companydescres=" + companydescres + ", companynameres="
				+ companynameres + ", addressres=" + addressres + "]";
	}
	
	
		
}
