/*
 * A mutable holder of 57 String fields, each with a get/set pair that only returns or assigns the
 * field, with no parsing, trimming, copying or validation in between. Every field starts as null
 * and keeps whatever the last setter call passed, including null or an empty string, so callers
 * that need numbers, dates or flags must convert them themselves. No accessor reads any other
 * field, so the setters can be called in any order and each leaves the rest untouched. The only
 * behaviour beyond plain access is toString, which prints every field declared here.
 */
package com.nortatec.app.model.monitor;

import com.nortatec.core.model.BaseModel;

/**
 * Inherits from BaseModel, so any state or behaviour that base class declares comes along
 * unchanged; toString below does not call super.toString, so inherited state never appears in its
 * output.
 */
public class EmployeeGather extends BaseModel {
	/**
	 * A fixed version id means Java serialization does not compute one from the field list, so if
	 * instances are serialized, adding or removing a field keeps older streams readable, and a
	 * field absent from the stream is left null.
	 */
	private static final long serialVersionUID = 1L;
	private String firstuse;
	/**
	 * Stored as a String like every other field; nothing here parses it, so a caller doing
	 * arithmetic must convert it and decide what null or non-numeric text such as "abc" means.
	 */
	private String count;
	/**
	 * updatetime, audittime, createtime and birthday are plain strings as well; no date type,
	 * format or ordering between them is enforced here.
	 */
	private String updatetime;
	/**
	 * Also holds whatever text the setter received, with no length limit or trimming applied.
	 */
	private String remark;
	private String userid;
	private String departroleid;
	private String telphone;
	private String user_role;
	private String lables;
	private String alphabetname;
	private String userq;
	private String reviewset;
	private String listid;
	private String depart_rolename;
	private String sysid;
	private String sinaweibo;
	private String sortby;
	private String user_status;
	private String audittime;
	private String user_name;
	private String invitecode;
	private String email;
	/**
	 * userhead_160, userhead_20 and userhead_50 are three independent fields; setting one never
	 * fills or clears the other two.
	 */
	private String userhead_160;
	/**
	 * redrate, grayrate and bluerate are strings, so no numeric conversion or range check happens
	 * when they are set or read.
	 */
	private String redrate;
	private String userhead_20;
	private String mobile;
	private String birthday;
	/**
	 * The reservedchar and reservedint fields are all Strings, the reservedint ones included, so a
	 * value like "5" goes in and comes out as text.
	 */
	private String reservedchar3;
	private String sex;
	private String reservedchar2;
	private String depart_enrole;
	private String reservedchar1;
	private String grayrate;
	private String lang;
	private String specificurl;
	private String createtime;
	private String leader;
	private String defaultlist;
	private String leaveoffice;
	private String userhead_50;
	private String audituser;
	private String departid;
	private String emailset;
	private String indextype;
	private String bluerate;
	private String reservedint3;
	private String messageset;
	private String delflag;
	private String reservedint1;
	private String forbidden;
	private String reservedint2;
	/**
	 * departmentname and department_name are separate fields with separate accessors; writing one
	 * leaves the other unchanged, so code filling this object must set whichever one its readers
	 * call, or both.
	 */
	private String departmentname;
	private String user_num;
	/**
	 * viewidInTtree and orderInParent use camelCase while most fields use lower case or
	 * underscores; accessor names follow each spelling exactly, e.g. getViewidInTtree, so code
	 * that maps properties by name must match them character for character.
	 */
	private String viewidInTtree;
	private String department_name;
	private String orderInParent;
	private String parent_id;
	/**
	 * Getters from here through getViewidInTtree return the stored reference unchanged, so an
	 * unset field comes back as null, never as an empty string.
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
	public String getBluerate() {
		return bluerate;
	}
	/**
	 * Returns the raw text; for a stored "12" the caller gets the string "12", not a number.
	 */
	public String getCount() {
		return count;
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
	/**
	 * Reads department_name only; getDepartmentname just below reads the other field, so the two
	 * can return different values.
	 */
	public String getDepartment_name() {
		return department_name;
	}
	public String getDepartmentname() {
		return departmentname;
	}
	public String getDepartroleid() {
		return departroleid;
	}
	public String getEmail() {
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
	public String getGrayrate() {
		return grayrate;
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
	public String getOrderInParent() {
		return orderInParent;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getRedrate() {
		return redrate;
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
	public String getUser_num() {
		return user_num;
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
	public String getUserq() {
		return userq;
	}
	public String getViewidInTtree() {
		return viewidInTtree;
	}
	/**
	 * Setters from here on assign the argument as given: null clears the field, and no trimming,
	 * conversion or format check is applied.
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
	public void setBluerate(String bluerate) {
		this.bluerate = bluerate;
	}
	/**
	 * Accepts any text, numeric or not, so a later parse by a caller is where bad values would
	 * surface.
	 */
	public void setCount(String count) {
		this.count = count;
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
	/**
	 * Changes only department_name; a following getDepartmentname call still returns its own
	 * field.
	 */
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}
	public void setDepartroleid(String departroleid) {
		this.departroleid = departroleid;
	}
	public void setEmail(String email) {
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
	public void setGrayrate(String grayrate) {
		this.grayrate = grayrate;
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
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOrderInParent(String orderInParent) {
		this.orderInParent = orderInParent;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setRedrate(String redrate) {
		this.redrate = redrate;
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
	public void setUser_num(String user_num) {
		this.user_num = user_num;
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
	public void setUserq(String userq) {
		this.userq = userq;
	}
	/**
	 * The property name matches the field spelling exactly, including the capital T in Ttree.
	 */
	public void setViewidInTtree(String viewidInTtree) {
		this.viewidInTtree = viewidInTtree;
	}
	/**
	 * Builds one string listing every field of this class in declaration order, e.g.
	 * "EmployeeGather [firstuse=null, count=3, ...]"; concatenation writes unset fields as null,
	 * and values are inserted as is, without quotes or escaping.
	 */
	@Override
	public String toString() {
		return "EmployeeGather [firstuse=" + firstuse + ", count=" + count
				+ ", updatetime=" + updatetime + ", remark=" + remark
				+ ", userid=" + userid + ", departroleid=" + departroleid
				+ ", telphone=" + telphone + ", user_role=" + user_role
				+ ", lables=" + lables + ", alphabetname=" + alphabetname
				+ ", userq=" + userq + ", reviewset=" + reviewset + ", listid="
				+ listid + ", depart_rolename=" + depart_rolename + ", sysid="
				+ sysid + ", sinaweibo=" + sinaweibo + ", sortby=" + sortby
				+ ", user_status=" + user_status + ", audittime=" + audittime
				+ ", user_name=" + user_name + ", invitecode=" + invitecode
				+ ", email=" + email + ", userhead_160=" + userhead_160
				+ ", redrate=" + redrate + ", userhead_20=" + userhead_20
				+ ", mobile=" + mobile + ", birthday=" + birthday
				+ ", reservedchar3=" + reservedchar3 + ", sex=" + sex
				+ ", reservedchar2=" + reservedchar2 + ", depart_enrole="
				+ depart_enrole + ", reservedchar1=" + reservedchar1
				+ ", grayrate=" + grayrate + ", lang=" + lang + ", specificurl="
				+ specificurl + ", createtime=" + createtime + ", leader="
				+ leader + ", defaultlist=" + defaultlist + ", leaveoffice="
				+ leaveoffice + ", userhead_50=" + userhead_50 + ", audituser="
				+ audituser + ", departid=" + departid + ", emailset="
				+ emailset + ", indextype=" + indextype + ", bluerate="
				+ bluerate + ", reservedint3=" + reservedint3 + ", messageset="
				+ messageset + ", delflag=" + delflag + ", reservedint1="
				+ reservedint1 + ", forbidden=" + forbidden + ", reservedint2="
				+ reservedint2 + ", departmentname=" + departmentname
				+ ", user_num=" + user_num + ", viewidInTtree="
				+ viewidInTtree + ", department_name=" + department_name
				+ ", orderInParent=" + orderInParent + ", parent_id="
				+ parent_id + "]";
	}
}
