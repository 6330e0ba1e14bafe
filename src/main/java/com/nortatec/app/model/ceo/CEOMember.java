/*
 * Holds the profile of one member of the CEO circle: identity, contact, company, career, social
 * handles, a friendship marker and a login password. Every instance field is a plain string except
 * friendflag, an int that starts at 0 rather than null. Setters store whatever they get and
 * getters return it untouched. Codes such as education, experience and delflag are not checked.
 * toString prints each field on one line with the password hidden.
 */
package com.nortatec.app.model.ceo;

import com.nortatec.core.model.BaseModel;

/**
 * CEO圈用户
 * 
 * @ClassName: CEOMember
 * 
 */
public class CEOMember extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String address;// 详细地址
	private String birthday;// 生日
	private String city;// 地级市
	private String classiccase;// 经典案例
	private String companyname;// 所在公司
	private String constellation;// 星座
	private String createtime;// 创建时间
	/**
	 * Compared as text, so only exactly "Y" or "N" fit the meaning beside it; lowercase or null
	 * values are kept without complaint.
	 */
	private String delflag;// 是否删除：Y：未删除，N：已删除
	/**
	 * Numeric codes are held as strings, so "3" and "03" are different values to equals even
	 * though they parse to the same number.
	 */
	private String education;// 学历1大专下2大专本科3硕士4博士5MBA6EMBA
	private String email;// 邮箱
	/**
	 * Only the code is stored. For example, 12 years must be set as "2" by the caller, since
	 * nothing here maps years to codes.
	 */
	private String experience;// 从业经验:1(10年以内)2(10-20年)3(20-30年) 4(30年以上)
	/**
	 * An int, so an unset member reads 0 rather than null; which nonzero values mark a friend is
	 * not fixed here.
	 */
	private int friendflag;// 标识为好友关系
	/**
	 * Set separately from friendflag; nothing here clears it when friendflag goes back to 0.
	 */
	private String friendmemberid;// 该关系用户id
	private String head_url;// 用户头像
	private String hometown;// 家乡略
	private String industry;// 所在行业
	private String intro;// 个人简介
	/**
	 * A string, so "10" sorts before "9" if levels are ordered as text.
	 */
	private String level;// 好友等级
	private String logo;// 用户logo
	private String mobile;// 手机
	private String name;// 姓名
	private String need;// 需要资源
	private String net;// 网页领域：从业经验（x年）
	/**
	 * Spelled orgnizeid here but organizeid in CEODemand; code that maps between them must use
	 * each spelling as it stands.
	 */
	private String orgnizeid;// 对应pc端 organize 表id
	/**
	 * Held as the string passed to setPassword and returned unchanged by getPassword; only
	 * toString hides it.
	 */
	private String password;// 登录密码
	private String phone;// 座机
	private String post;// 职务
	private String province;// 省
	private String qq;// qq
	private String resources;// 拥有资源
	private String sex;// 性别
	private String skill;// 特长
	private String sysid;// 用户id
	/**
	 * Stored as given; no code here compares it with the current time, so an expired member reads
	 * the same as a valid one.
	 */
	private String validtime;// 有效期
	private String wxhao;// 微信号
	private String wxnickname;// 微信昵称
	private String wxusername;// 微信用户名

	public String getAddress() {
		return address;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getClassiccase() {
		return classiccase;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDelflag() {
		return delflag;
	}

	public String getEducation() {
		return education;
	}

	public String getEmail() {
		return email;
	}


	public String getExperience() {
		return experience;
	}

	public int getFriendflag() {
		return friendflag;
	}

	public String getFriendmemberid() {
		return friendmemberid;
	}

	public String getHead_url() {
		return head_url;
	}

	public String getHometown() {
		return hometown;
	}

	public String getIndustry() {
		return industry;
	}

	public String getIntro() {
		return intro;
	}

	public String getLevel() {
		return level;
	}

	public String getLogo() {
		return logo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNeed() {
		return need;
	}

	public String getNet() {
		return net;
	}

	public String getOrgnizeid() {
		return orgnizeid;
	}

	/**
	 * Returns the stored value itself, not the masked form used by toString.
	 */
	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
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

	public String getResources() {
		return resources;
	}

	public String getSex() {
		return sex;
	}

	public String getSkill() {
		return skill;
	}

	public String getSysid() {
		return sysid;
	}

	public String getValidtime() {
		return validtime;
	}

	public String getWxhao() {
		return wxhao;
	}

	public String getWxnickname() {
		return wxnickname;
	}

	public String getWxusername() {
		return wxusername;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClassiccase(String classiccase) {
		this.classiccase = classiccase;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setFriendflag(int friendflag) {
		this.friendflag = friendflag;
	}

	public void setFriendmemberid(String friendmemberid) {
		this.friendmemberid = friendmemberid;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeed(String need) {
		this.need = need;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public void setOrgnizeid(String orgnizeid) {
		this.orgnizeid = orgnizeid;
	}

	/**
	 * Stores the value as passed; passing null clears it, and toString then prints "null" instead
	 * of asterisks.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public void setResources(String resources) {
		this.resources = resources;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public void setWxhao(String wxhao) {
		this.wxhao = wxhao;
	}

	public void setWxnickname(String wxnickname) {
		this.wxnickname = wxnickname;
	}

	public void setWxusername(String wxusername) {
		this.wxusername = wxusername;
	}

	/**
	 * For example, password "abc123" prints as "password=******", and a longer one prints the same
	 * six asterisks, so the text shows whether a password is set but not its length.
	 */
	@Override
	public String toString() {
		// Prints every field as stored, but the password masked, and friendflag as a number. Null
		// strings appear as "null".
		return "CEOMember [need=" + need + ", resources=" + resources + ", birthday=" + birthday + ", phone=" + phone
				+ ", constellation=" + constellation + ", sex=" + sex + ", education=" + education + ", net=" + net
				+ ", password=" + (password == null ? null : "******") + ", validtime=" + validtime + ", city=" + city + ", createtime="
				+ createtime + ", classiccase=" + classiccase + ", level=" + level + ", wxnickname=" + wxnickname
				+ ", orgnizeid=" + orgnizeid + ", name=" + name + ", province=" + province + ", experience="
				+ experience + ", industry=" + industry + ", friendflag=" + friendflag + ", sysid=" + sysid + ", qq="
				+ qq + ", head_url=" + head_url + ", logo=" + logo + ", hometown=" + hometown + ", post=" + post
				+ ", wxusername=" + wxusername + ", wxhao=" + wxhao + ", companyname=" + companyname + ", intro="
				+ intro + ", skill=" + skill + ", address=" + address + ", email=" + email + ", delflag=" + delflag
				+ ", mobile=" + mobile + ", friendmemberid=" + friendmemberid + "]";
	}
}
