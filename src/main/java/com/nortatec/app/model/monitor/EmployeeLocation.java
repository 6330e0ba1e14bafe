/*
 * A mutable holder of String fields plus one TrajectoryList, each with a get/set pair that only
 * returns or assigns the field, with no parsing, validation or copying. Fields start null and keep
 * the last value set; no accessor reads another field, so setters can run in any order. toString
 * is the only behaviour beyond plain access.
 */
package com.nortatec.app.model.monitor;

import com.nortatec.app.model.sign.TrajectoryList;
import com.nortatec.core.model.BaseModel;

/**
 * Shares most property names with EmployeeGather but not all: there is no count, redrate,
 * bluerate, user_num, department_name, viewidInTtree, orderInParent or parent_id here, only
 * pointColor and trajectory are unique to this class, and userqq is spelled userq there, so
 * copying by property name between the two drops or misses those values.
 */
public class EmployeeLocation extends BaseModel{
	
	/**
	 * Fixed version id, so if instances go through Java serialization, adding or removing fields
	 * keeps older streams readable, with fields absent from the stream left null.
	 */
	private static final long serialVersionUID = 1L;
	private String userid;
	private String user_name;
	private String userhead_20;
	private String userhead_50;
	private String userhead_160;
	private String email;
	/**
	 * Accessed as getUserqq and setUserqq, following this spelling exactly.
	 */
	private String userqq;
	private String telphone;
	private String mobile;
	private String depart_rolename;//部门名称
	/**
	 * Like every String field here, held as raw text with no date type or format check.
	 */
	private String updatetime;
	private String audituser;
	private String audittime;
	private String delflag;
	private String invitecode;
	private String sysid;
	private String forbidden;
	private String user_status; 
	private String sortby;
	private String firstuse;
	private String alphabetname;
	private String departid;
	private String user_role;
	private String depart_enrole;
	private String lables;
	/**
	 * The reservedint fields below are Strings too, so values such as "5" stay text.
	 */
	private String reservedchar1;
	private String reservedchar2;
	private String reservedchar3;
	private String reservedint1;
	private String reservedint2;
	private String reservedint3;
	private String departroleid;
	private String remark;
	private String reviewset;
	private String messageset;
	private String emailset;
	private String sex;
	private String birthday;
	private String lang;
	private String indextype;
	private String listid;
	private String grayrate;  
	private String specificurl; 
	private String sinaweibo; 
	private String createtime;  
	private String defaultlist; 
	private String leader;  
	private String leaveoffice; 
	private String departmentname;//所属部门
	/**
	 * Any string or null is accepted; no color format is checked on set or read.
	 */
	private String pointColor;//员工位置点颜色
	/**
	 * If instances are serialized with Java serialization, a non-null value here must itself be
	 * serializable, since a non-transient field whose object is not serializable makes writing the
	 * object fail.
	 */
	private TrajectoryList trajectory;//员工位置列表
	/**
	 * Getters from here through getUserqq return the stored value unchanged, so an unset field
	 * comes back null, not an empty string.
	 */
	public String getAlphabetname(){
		return alphabetname;
	}
	public String getAudittime(){
		return audittime;
	}
	public String getAudituser(){
		return audituser;
	}
	public String getBirthday(){
		return birthday;
	}
	public String getCreatetime(){
		return createtime;
	}
	public String getDefaultlist(){
		return defaultlist;
	}
	public String getDelflag(){
		return delflag;
	}
	public String getDepart_enrole(){
		return depart_enrole;
	}
	public String getDepart_rolename(){
		return depart_rolename;
	}
	public String getDepartid(){
		return departid;
	}
	/**
	 * Reads departmentname, the only department name field in this class.
	 */
	public String getDepartmentname(){
		return departmentname;
	}
	public String getDepartroleid(){
		return departroleid;
	}
	public String getEmail(){
		return email;
	}
	public String getEmailset(){
		return emailset;
	}
	public String getFirstuse(){
		return firstuse;
	}
	public String getForbidden(){
		return forbidden;
	}
	public String getGrayrate(){
		return grayrate;
	}
	public String getIndextype(){
		return indextype;
	}
	public String getInvitecode(){
		return invitecode;
	}
	public String getLables(){
		return lables;
	}
	public String getLang(){
		return lang;
	}
	public String getLeader(){
		return leader;
	}
	public String getLeaveoffice(){
		return leaveoffice;
	}
	public String getListid(){
		return listid;
	}
	public String getMessageset(){
		return messageset;
	}
	public String getMobile(){
		return mobile;
	}
	public String getPointColor() {//员工位置点颜色
		return pointColor;
	}
	public String getRemark(){
		return remark;
	}
	public String getReservedchar1(){
		return reservedchar1;
	}
	public String getReservedchar2(){
		return reservedchar2;
	}
	public String getReservedchar3(){
		return reservedchar3;
	}
	public String getReservedint1(){
		return reservedint1;
	}
	public String getReservedint2(){
		return reservedint2;
	}
	public String getReservedint3(){
		return reservedint3;
	}
	public String getReviewset(){
		return reviewset;
	}
	public String getSex(){
		return sex;
	}
	public String getSinaweibo(){
		return sinaweibo;
	}
	public String getSortby(){
		return sortby;
	}
	public String getSpecificurl(){
		return specificurl;
	}
	public String getSysid(){
		return sysid;
	}
	public String getTelphone(){
		return telphone;
	}
	/**
	 * Returns the stored object itself, so changes a caller makes through it are seen by this
	 * instance too; null until setTrajectory is called.
	 */
	public TrajectoryList getTrajectory() {//员工位置列表
		return trajectory;
	}
	public String getUpdatetime(){
		return updatetime;
	}
	public String getUser_name(){
		return user_name;
	}
	public String getUser_role(){
		return user_role;
	}
	public String getUser_status(){
		return user_status;
	}
	public String getUserhead_160(){
		return userhead_160;
	}
	public String getUserhead_20(){
		return userhead_20;
	}
	public String getUserhead_50(){
		return userhead_50;
	}
	public String getUserid(){
		return userid;
	}
	public String getUserqq(){
		return userqq;
	}
	/**
	 * Setters from here on assign the argument as given: null clears the field, and no trimming or
	 * validation is done.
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
	/**
	 * Accepts any text, including an empty string, without checking it as a color value.
	 */
	public void setPointColor(String pointColor) {//员工位置点颜色
		this.pointColor = pointColor;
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
	/**
	 * Keeps the caller's reference rather than a copy, so this instance and the caller share one
	 * TrajectoryList; passing null removes it, and toString then prints trajectory=null.
	 */
	public void setTrajectory(TrajectoryList trajectory) {//员工位置列表
		this.trajectory = trajectory;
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
	/**
	 * Only userqq changes; no other field is touched.
	 */
	public void setUserqq(String userqq) {
		this.userqq = userqq;
	}
	/**
	 * Concatenates fields in its own order, not declaration order, with pointColor after
	 * departroleid and trajectory after indextype; the trajectory is rendered through its own
	 * toString, or as null when unset, and inherited BaseModel state is not printed.
	 */
	@Override
	public String toString() {
		return "EmployeeLocation [firstuse=" + firstuse + ", updatetime="
				+ updatetime + ", remark=" + remark + ", userid=" + userid
				+ ", departroleid=" + departroleid + ", pointColor=" + pointColor
				+ ", telphone=" + telphone + ", user_role=" + user_role
				+ ", lables=" + lables + ", alphabetname=" + alphabetname
				+ ", userqq=" + userqq + ", reviewset=" + reviewset + ", listid="
				+ listid + ", depart_rolename=" + depart_rolename + ", sysid="
				+ sysid + ", sinaweibo=" + sinaweibo + ", sortby=" + sortby
				+ ", user_status=" + user_status + ", audittime=" + audittime
				+ ", user_name=" + user_name + ", invitecode=" + invitecode
				+ ", email=" + email + ", userhead_160=" + userhead_160
				+ ", userhead_20=" + userhead_20 + ", mobile=" + mobile
				+ ", birthday=" + birthday + ", reservedchar3=" + reservedchar3
				+ ", sex=" + sex + ", reservedchar2=" + reservedchar2
				+ ", depart_enrole=" + depart_enrole + ", reservedchar1="
				+ reservedchar1 + ", grayrate=" + grayrate + ", lang=" + lang
				+ ", specificurl=" + specificurl + ", createtime=" + createtime
				+ ", leader=" + leader + ", defaultlist=" + defaultlist
				+ ", leaveoffice=" + leaveoffice + ", userhead_50=" + userhead_50
				+ ", audituser=" + audituser + ", departid=" + departid
				+ ", emailset=" + emailset + ", indextype=" + indextype
				+ ", trajectory=" + trajectory
				+ ", reservedint3=" + reservedint3 
				+ ", messageset=" + messageset
				+ ", delflag=" + delflag
				+ ", reservedint1=" + reservedint1
				+ ", forbidden=" + forbidden
				+ ", reservedint2=" + reservedint2 + "]";
	}
}
