/*
 * Carries one account identity as a flat record: profile data, department and role data, privilege
 * values, several tokens and account fields, plus an isExpired marker and a leader Member. The
 * class carries @Table(name = "IdentityList"), id is marked @Id, and every instance field except
 * isExpired and leader has an @Column whose name equals the field name. Every method other than
 * toString is a plain getter or setter that stores or returns the value unchanged, and toString
 * joins the values into one line.
 */
package com.nortatec.app.model.personal;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * 
* @ClassName: Identity
* @Description: 账号身份 *
 */
@Table(name = "IdentityList")
public class Identity extends BaseModel {
	private static final long serialVersionUID = -1017526703077097395L;
	
	@Id
	@Column(name = "id")
	private int id;
	
	/**
	 * Every String field below starts as null and holds any text set, empty text included; nothing
	 * here checks format, so values named like dates, such as birthday and createtime, stay as the
	 * strings received.
	 */
	@Column(name = "firstuse")
	private String firstuse;
	
	@Column(name = "birthday")
	private String birthday;
	
	@Column(name = "sex")
	private String sex;
	
	/**
	 * userid and sysid are separate strings and id is a separate int; setting one never changes
	 * another.
	 */
	@Column(name = "userid")
	private String userid;
	
	@Column(name = "lang")
	private String lang;
	
	@Column(name = "telphone")
	private String telphone;
	
	@Column(name = "specificurl")
	private String specificurl;
	
	@Column(name = "createtime")
	private String createtime;
	
	@Column(name = "alphabetname")
	private String alphabetname;
	
	/**
	 * listid is a String here, while UserInfo keeps listid as an int, so copying between the two
	 * needs a conversion.
	 */
	@Column(name = "listid")
	private String listid;
	
	@Column(name = "audituser")
	private String audituser;
	
	@Column(name = "sysid")
	private String sysid;
	
	@Column(name = "user_status")
	private String user_status;
	
	@Column(name = "user_name")
	private String user_name;
	
	@Column(name = "email")
	private String email;
	
	/**
	 * The three userhead fields are independent strings; setting one never fills in the others.
	 */
	@Column(name = "userhead_20")
	private String userhead_20;
	
	@Column(name = "userhead_50")
	private String userhead_50;
	
	@Column(name = "userhead_160")
	private String userhead_160;
	
	@Column(name = "mobile")
	private String mobile;
	
	@Column(name = "remark")
	private String remark;
	
	@Column(name = "departid")
	private String departid;
	
	/**
	 * Spelled labels here, while UserInfo spells its column lables, so the two classes do not
	 * share this column name.
	 */
	@Column(name = "labels")
	private String labels;
	
	/**
	 * departroleid, rolename, depart_rolename and depart_enrole are stored independently; nothing
	 * here keeps them consistent with departid.
	 */
	@Column(name = "departroleid")
	private String departroleid;
	
	@Column(name = "rolename")
	private String rolename;
	
	@Column(name = "userqq")
	private String userqq;
	
	@Column(name = "depart_rolename")
	private String depart_rolename;
	
	/**
	 * phone, mobile and telphone are three separate strings; none is filled from another.
	 */
	@Column(name = "phone")
	private String phone;
	
	@Column(name = "departname")
	private String departname;
	
	@Column(name = "user_role")
	private String user_role;
	
	@Column(name = "ceo_memberid")
	private String ceo_memberid;
	
	@Column(name = "comfrom")
	private String comfrom;
	
	@Column(name = "depart_enrole")
	private String depart_enrole;
	
	/**
	 * The three privilege fields are strings, not booleans, so any reading of them as yes or no
	 * happens outside this class.
	 */
	@Column(name = "monitorPrivilege")
	private String monitorPrivilege;
	
	@Column(name = "bossPrivilege")
	private String bossPrivilege;
	
	@Column(name = "managerPrivilege")
	private String managerPrivilege;
	
	@Column(name = "fyappid")
	private String fyappid;
	
	@Column(name = "fyapptoken")
	private String fyapptoken;
	
	@Column(name = "imtoken")
	private String imtoken;
	
	@Column(name = "fyaccountid")
	private String fyaccountid;
	
	@Column(name = "fyaccountpwd")
	private String fyaccountpwd;
	
	@Column(name = "crm_puisne_aouth")
	private String crm_puisne_aouth;
	
    private String isExpired;
    
    /**
     * leader holds a reference to a whole Member object rather than a string id.
     */
    private Member leader;
	
	public String getAlphabetname() {
		return alphabetname;
	}

	public String getAudituser() {
		return audituser;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBossPrivilege() {
		return bossPrivilege;
	}

	public String getCeo_memberid() {
		return ceo_memberid;
	}

	public String getComfrom() {
		return comfrom;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCrm_puisne_aouth() {
		return crm_puisne_aouth;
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

	public String getDepartname() {
		return departname;
	}

	public String getDepartroleid() {
		return departroleid;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstuse() {
		return firstuse;
	}

	public String getFyaccountid() {
		return fyaccountid;
	}

	public String getFyaccountpwd() {
		return fyaccountpwd;
	}

	public String getFyappid() {
		return fyappid;
	}

	public String getFyapptoken() {
		return fyapptoken;
	}

	/**
	 * Returns 0 for an Identity whose id was never set.
	 */
	public int getId() {
		return id;
	}

	public String getImtoken() {
		return imtoken;
	}

	/**
	 * Returns the isExpired string as set; this class never computes it from createtime or any
	 * other field.
	 */
	public String getIsExpired() {
		return isExpired;
	}

	public String getLabels() {
		return labels;
	}

	public String getLang() {
		return lang;
	}

	/**
	 * Returns the same Member reference passed to setLeader, or null if none was set.
	 */
	public Member getLeader() {
		return leader;
	}

	public String getListid() {
		return listid;
	}

	public String getManagerPrivilege() {
		return managerPrivilege;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMonitorPrivilege() {
		return monitorPrivilege;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public String getRolename() {
		return rolename;
	}

	public String getSex() {
		return sex;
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

	public void setAlphabetname(String alphabetname) {
		this.alphabetname = alphabetname;
	}

	public void setAudituser(String audituser) {
		this.audituser = audituser;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBossPrivilege(String bossPrivilege) {
		this.bossPrivilege = bossPrivilege;
	}

	public void setCeo_memberid(String ceo_memberid) {
		this.ceo_memberid = ceo_memberid;
	}

	public void setComfrom(String comfrom) {
		this.comfrom = comfrom;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCrm_puisne_aouth(String crm_puisne_aouth) {
		this.crm_puisne_aouth = crm_puisne_aouth;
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

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public void setDepartroleid(String departroleid) {
		this.departroleid = departroleid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstuse(String firstuse) {
		this.firstuse = firstuse;
	}

	public void setFyaccountid(String fyaccountid) {
		this.fyaccountid = fyaccountid;
	}

	public void setFyaccountpwd(String fyaccountpwd) {
		this.fyaccountpwd = fyaccountpwd;
	}

	public void setFyappid(String fyappid) {
		this.fyappid = fyappid;
	}

	public void setFyapptoken(String fyapptoken) {
		this.fyapptoken = fyapptoken;
	}

	/**
	 * Any int is accepted, including 0 and negatives; no uniqueness check is made here.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setImtoken(String imtoken) {
		this.imtoken = imtoken;
	}

	public void setIsExpired(String isExpired) {
		this.isExpired = isExpired;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Stores the given reference without copying, so later changes to that Member object show
	 * through getLeader.
	 */
	public void setLeader(Member leader) {
		this.leader = leader;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setManagerPrivilege(String managerPrivilege) {
		this.managerPrivilege = managerPrivilege;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMonitorPrivilege(String monitorPrivilege) {
		this.monitorPrivilege = monitorPrivilege;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setSex(String sex) {
		this.sex = sex;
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
		// String concatenation turns each null field into the text null and renders leader through
		// its own toString; isExpired and leader come last.
		return "Identity [id=" + id + ", firstuse=" + firstuse + ", birthday=" + birthday + ", sex=" + sex + ", userid=" + userid + ", lang=" + lang + ", telphone=" + telphone + ", specificurl="
				+ specificurl + ", createtime=" + createtime + ", alphabetname=" + alphabetname + ", listid=" + listid + ", audituser=" + audituser + ", sysid=" + sysid + ", user_status=" + user_status
				+ ", user_name=" + user_name + ", email=" + email + ", userhead_20=" + userhead_20 + ", userhead_50=" + userhead_50 + ", userhead_160=" + userhead_160 + ", mobile=" + mobile + ", remark="
				+ remark + ", departid=" + departid + ", labels=" + labels + ", departroleid=" + departroleid + ", rolename=" + rolename + ", userqq=" + userqq + ", depart_rolename=" + depart_rolename
				+ ", phone=" + phone + ", departname=" + departname + ", user_role=" + user_role + ", ceo_memberid=" + ceo_memberid + ", comfrom=" + comfrom + ", depart_enrole=" + depart_enrole
				+ ", monitorPrivilege=" + monitorPrivilege + ", bossPrivilege=" + bossPrivilege + ", managerPrivilege=" + managerPrivilege + ", fyappid=" + fyappid + ", fyapptoken=" + fyapptoken
				+ ", fyaccountid=" + fyaccountid + ", fyaccountpwd=" + fyaccountpwd + ", isExpired=" + isExpired + ", leader=" + leader + "]";
	}

}
