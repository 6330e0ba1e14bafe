/*
 * Carries one member's record as a mutable bean: dozens of string fields plus a single nested
 * Forecast reference. Values go in and out only through getter and setter pairs that store and
 * return them unchanged, with no parsing, defaulting or checks, so time-named, flag-like and
 * int-named fields all stay raw text. The nested Forecast is held by reference and is printed
 * through its own toString whenever this object's toString runs.
 */
package com.nortatec.app.model.market;

import com.nortatec.core.model.BaseModel;

/**
 * 市场分析--会员 实体类
 * 
 */
public class MemberMark extends BaseModel {

	/**
	 * Serialization version id; altering it breaks deserialization of any data written with the
	 * previous value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Date- and time-named fields such as birthday, createtime, updatetime and audittime are plain
	 * Strings, so no format is enforced and comparing them as dates needs parsing by the caller.
	 */
	private String birthday;
	private String firstuse;
	private String sex;
	private String reservedchar3;
	private String reservedchar2;
	private String updatetime;
	/**
	 * The reservedint fields are Strings just like the reservedchar fields, so they must be
	 * converted before numeric use and may hold null or non-numeric text.
	 */
	private String reservedchar1;
	/**
	 * Underscored names carry over into accessors such as getDepart_enrole and getUser_role, so
	 * any mapping by bean property name sees the underscore forms.
	 */
	private String depart_enrole;
	private String remark;
	private String userid;
	private String departroleid;
	private String lang;
	private String telphone;
	private String createtime;
	private String specificurl;
	private String user_role;
	/**
	 * Held as one String rather than a collection, so any grouping of several labels must be
	 * encoded into and decoded from that string by callers.
	 */
	private String lables;// 所属标签
	private String alphabetname;
	private String reviewset;// 需要审核
	private String leaveoffice;
	private String defaultlist;
	private String userqq;// 会员QQ
	private String leader;
	private String userhead_50;
	private String listid;
	private String audituser;
	private String depart_rolename;
	private String sysid;
	private String sinaweibo;
	private String sortby;
	private String departid;
	/**
	 * The only field not of type String; it stays null until setForecast is called.
	 */
	private Forecast forecast;// 目标
	private String user_status;// 会员关系
	private String emailset;
	private String audittime;
	private String user_name;// 会员昵称
	private String invitecode;
	private String indextype;
	private String email;// 邮箱
	/**
	 * The userhead_20, userhead_50 and userhead_160 fields are set separately; filling one never
	 * fills the others.
	 */
	private String userhead_160;
	private String reservedint3;
	private String messageset;
	private String userhead_20;
	/**
	 * The delflag and forbidden fields are Strings, not booleans, so callers test them by string
	 * content and must handle null.
	 */
	private String delflag;
	private String forbidden;
	private String reservedint1;
	private String mobile;// 手机号
	private String reservedint2;

	/**
	 * Getters return fields unchanged, null when never set.
	 */
	public String getAlphabetname() {
		return alphabetname;
	}

	public String getAudittime() {
		return audittime;
	}

	public String getAudituser() {
		return audituser;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDefaultlist() {
		return defaultlist;
	}

	public String getDelflag() {
		return delflag;
	}

	public String getDepart_enrole() {
		return depart_enrole;
	}

	public String getDepart_rolename() {
		return depart_rolename;
	}

	public String getDepartid() {
		return departid;
	}

	public String getDepartroleid() {
		return departroleid;
	}

	public String getEmail() {// 邮箱
		return email;
	}

	public String getEmailset() {
		return emailset;
	}

	public String getFirstuse() {
		return firstuse;
	}

	public String getForbidden() {
		return forbidden;
	}

	/**
	 * Returns the same Forecast instance held here, or null, so edits made through it change this
	 * member's nested forecast directly.
	 */
	public Forecast getForecast() {
		return forecast;
	}

	public String getIndextype() {
		return indextype;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public String getLables() {
		return lables;
	}

	public String getLang() {
		return lang;
	}

	public String getLeader() {
		return leader;
	}

	public String getLeaveoffice() {
		return leaveoffice;
	}

	public String getListid() {
		return listid;
	}

	public String getMessageset() {
		return messageset;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRemark() {
		return remark;
	}

	public String getReservedchar1() {
		return reservedchar1;
	}

	public String getReservedchar2() {
		return reservedchar2;
	}

	public String getReservedchar3() {
		return reservedchar3;
	}

	public String getReservedint1() {
		return reservedint1;
	}

	public String getReservedint2() {
		return reservedint2;
	}

	public String getReservedint3() {
		return reservedint3;
	}

	public String getReviewset() {
		return reviewset;
	}

	public String getSex() {
		return sex;
	}

	public String getSinaweibo() {
		return sinaweibo;
	}

	public String getSortby() {
		return sortby;
	}

	public String getSpecificurl() {
		return specificurl;
	}

	public String getSysid() {
		return sysid;
	}

	public String getTelphone() {
		return telphone;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_role() {
		return user_role;
	}

	public String getUser_status() {
		return user_status;
	}

	public String getUserhead_160() {
		return userhead_160;
	}

	public String getUserhead_20() {
		return userhead_20;
	}

	public String getUserhead_50() {
		return userhead_50;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserqq() {
		return userqq;
	}

	/**
	 * Setters store the argument unchanged; null and empty strings replace any earlier value.
	 */
	public void setAlphabetname(String alphabetname) {
		this.alphabetname = alphabetname;
	}

	public void setAudittime(String audittime) {
		this.audittime = audittime;
	}

	public void setAudituser(String audituser) {
		this.audituser = audituser;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDefaultlist(String defaultlist) {
		this.defaultlist = defaultlist;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public void setDepart_enrole(String depart_enrole) {
		this.depart_enrole = depart_enrole;
	}

	public void setDepart_rolename(String depart_rolename) {
		this.depart_rolename = depart_rolename;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public void setDepartroleid(String departroleid) {
		this.departroleid = departroleid;
	}

	public void setEmail(String email) {// 邮箱
		this.email = email;
	}

	public void setEmailset(String emailset) {
		this.emailset = emailset;
	}

	public void setFirstuse(String firstuse) {
		this.firstuse = firstuse;
	}

	public void setForbidden(String forbidden) {
		this.forbidden = forbidden;
	}

	/**
	 * Stores the given reference, not a copy, so later changes to the passed Forecast show through
	 * this member and through its toString output.
	 */
	public void setForecast(Forecast forecast) {
		this.forecast = forecast;
	}

	public void setIndextype(String indextype) {
		this.indextype = indextype;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public void setLables(String lables) {
		this.lables = lables;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public void setLeaveoffice(String leaveoffice) {
		this.leaveoffice = leaveoffice;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setMessageset(String messageset) {
		this.messageset = messageset;
	}

	public void setMobile(String mobile) {// 手机号
		this.mobile = mobile;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReservedchar1(String reservedchar1) {
		this.reservedchar1 = reservedchar1;
	}

	public void setReservedchar2(String reservedchar2) {
		this.reservedchar2 = reservedchar2;
	}

	public void setReservedchar3(String reservedchar3) {
		this.reservedchar3 = reservedchar3;
	}

	public void setReservedint1(String reservedint1) {
		this.reservedint1 = reservedint1;
	}

	public void setReservedint2(String reservedint2) {
		this.reservedint2 = reservedint2;
	}

	public void setReservedint3(String reservedint3) {
		this.reservedint3 = reservedint3;
	}

	public void setReviewset(String reviewset) {
		this.reviewset = reviewset;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSinaweibo(String sinaweibo) {
		this.sinaweibo = sinaweibo;
	}

	public void setSortby(String sortby) {
		this.sortby = sortby;
	}

	public void setSpecificurl(String specificurl) {
		this.specificurl = specificurl;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_role(String user_role) {
		this.user_role = user_role;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public void setUserhead_160(String userhead_160) {
		this.userhead_160 = userhead_160;
	}

	public void setUserhead_20(String userhead_20) {
		this.userhead_20 = userhead_20;
	}

	public void setUserhead_50(String userhead_50) {
		this.userhead_50 = userhead_50;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUserqq(String userqq) {
		this.userqq = userqq;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; the forecast field is rendered via
		// Forecast.toString, or as null when unset, and each String field prints null when never
		// assigned.
		return "MemberMark [birthday=" + birthday + ", firstuse=" + firstuse
				+ ", sex=" + sex + ", reservedchar3=" + reservedchar3
				+ ", reservedchar2=" + reservedchar2 + ", updatetime="
				+ updatetime + ", reservedchar1=" + reservedchar1
				+ ", depart_enrole=" + depart_enrole + ", remark=" + remark
				+ ", userid=" + userid + ", departroleid=" + departroleid
				+ ", lang=" + lang + ", telphone=" + telphone + ", createtime="
				+ createtime + ", specificurl=" + specificurl + ", user_role="
				+ user_role + ", lables=" + lables + ", alphabetname="
				+ alphabetname + ", reviewset=" + reviewset + ", leaveoffice="
				+ leaveoffice + ", defaultlist=" + defaultlist + ", userqq="
				+ userqq + ", leader=" + leader + ", userhead_50="
				+ userhead_50 + ", listid=" + listid + ", audituser="
				+ audituser + ", depart_rolename=" + depart_rolename
				+ ", sysid=" + sysid + ", sinaweibo=" + sinaweibo + ", sortby="
				+ sortby + ", departid=" + departid + ", forecast=" + forecast
				+ ", user_status=" + user_status + ", emailset=" + emailset
				+ ", audittime=" + audittime + ", user_name=" + user_name
				+ ", invitecode=" + invitecode + ", indextype=" + indextype
				+ ", email=" + email + ", userhead_160=" + userhead_160
				+ ", reservedint3=" + reservedint3 + ", messageset="
				+ messageset + ", userhead_20=" + userhead_20 + ", delflag="
				+ delflag + ", forbidden=" + forbidden + ", reservedint1="
				+ reservedint1 + ", mobile=" + mobile + ", reservedint2="
				+ reservedint2 + "]";
	}

}
