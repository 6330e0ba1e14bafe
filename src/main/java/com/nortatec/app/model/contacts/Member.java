/*
 * Describes one contact as a flat bean whose fields the com.ab ORM annotations tie to a Member
 * table: each field marked @Column names a column spelled the same as the field, and the int id
 * carries @Id. Fields without @Column, such as the money figures, address, leader data and the two
 * boolean flags, sit alongside the mapped ones in the same object. Values other than id,
 * unreadMsgCount and the flags are free strings; no accessor validates, converts or trims, so
 * callers must agree on formats themselves.
 */
package com.nortatec.app.model.contacts;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.nortatec.core.model.BaseModel;

/**
 * The table name here and each column name below are strings separate from the Java identifiers,
 * so renaming a field leaves its column name unchanged, while editing a name string changes which
 * column the field is tied to.
 */
@Table(name = "Member")
public class Member extends BaseModel {
	private static final long serialVersionUID = 1L;

	/**
	 * 用户所在类型
	 */
	@Column(name = "user_role")
	private String user_role;
	
	/**
	 * 用户列表归属集团id
	 */
	@Column(name = "listid")
	private String listid;
	
	/**
	 * 用户用户名
	 */
	@Column(name = "user_name")
	private String user_name;
	
	/**
	 * 用户email
	 */
	@Column(name = "email")
	private String email;
	
	/**
	 * 用户头像160*160
	 */
	@Column(name = "userhead_160")
	private String userhead_160;
	
	/**
	 * 用户mobile
	 */
	@Column(name = "mobile")
	private String mobile;
	
	/**
	 * 系统生成ID
	 */
	@Column(name = "sysid")
	private String sysid;
	
	/**
	 * 字母名字
	 */
	@Column(name = "alphabetname")
	private String alphabetname;
	
	/**
	 * 未读信息
	 */
	@Column(name = "unreadMsgCount")
	private int unreadMsgCount;
	
	/**
	 * 用户昵称
	 */
	@Column(name = "nick")
	private String nick = "";
	
	/**
	 * 用户生日
	 */
	@Column(name = "birthday")
	private String birthday;
	
	/**
	 * 用户性别，男-M,女-F
	 */
	@Column(name = "sex")
	private String sex;
	
	/**
	 * 用户手机
	 */
	@Column(name = "phone")
	private String phone;
	
	/**
	 * 用户归属部门id
	 */
	@Column(name = "departid")
	private String departid;
	
	/**
	 * 备注
	 */
	@Column(name = "remark")
	private String remark;
	
	/**
	 * 标签
	 */
	@Column(name = "labels")
	private String labels;
	
	/**
	 * 用户ID
	 */
	@Column(name = "userid")
	private String userid;
	
	/**
	 * 用户所使用语言
	 */
	@Column(name = "lang")
	private String lang;
	
	/**
	 * 用户关注的地址
	 */
	@Column(name = "specificurl")
	private String specificurl;
	
	/**
	 * 归属部门名称
	 */
	@Column(name = "departname")
	private String departname;
	
	/**
	 * 部门员工帐号拥有的角色，0-员工，10-部门负责人
	 */
	@Column(name = "drolename")
	private String drolename;
	
	/**
	 * 部门员工所拥有的权限
	 */
	@Column(name = "departroleid")
	private String departroleid;
	
	/**
	 * 部门员工满足条件的角色
	 */
	@Column(name = "depart_rolename")
	private String depart_rolename;
	
	/**
	 * 判断是否是department
	 */
	private boolean isDepartment = false;
	
	/**
	 * 创建时间
	 */
	@Column(name = "createtime")
	private String createtime;
	
	/**
	 * 50*50头像
	 */
	@Column(name = "userhead_50")
	private String userhead_50;
	
	/**
	 * 20*20头像
	 */
	@Column(name = "userhead_20")
	private String userhead_20;
	
	/**
	 * 电话
	 */
	@Column(name = "telphone")
	private String telphone;
	
	/**
	 * qq
	 */
	@Column(name = "userqq")
	private String userqq;
	
	/**
	 * 新浪微博
	 */
	@Column(name = "sinaweibo")
	private String sinaweibo;
	
	/**
	 * 领导的SYSID
	 */
	@Column(name = "ceo_memberid")
	private String ceo_memberid;
	
	/**
	 * Mapped to column isfollow; being a String rather than a boolean, it holds whatever text is
	 * set and is null until set.
	 */
	@Column(name = "isfollow")
	private String isfollow;
	
	/**
	 * 创建时数据库自增SYSID
	 */
	@Id
	@Column(name = "id")
	private int id;
	
	/**
	 * 使用金额
	 */
	private String chancemoney;
	
	/**
	 * 返还金额
	 */
	private String returnmoney;
	
	/**
	 * 协议金额
	 */
	private String agreementmoney;
	
	/**
	 * 客户总数
	 */
	private String customernum;
	
	/**
	 * 地址
	 */
	private String address;
	
	/**
	 * 用户总监级
	 */
	private String lid;
	
	/**
	 * 用户重点负责省份
	 */
	private String comduty;
	
	/**
	 * 是否使用邮箱登录
	 */
	private String loginbyemail;
	
	/**
	 * 通过手机登录
	 */
	private String loginbymobile;
	
	/**
	 * 领导名
	 */
	private String leadername;
	
	/**
	 * 用户负责人
	 */
	private String leaderid;
	
	/**
	 * 部门ID
	 */
	private String ids;
	
	/**
	 * 用户系统ID
	 */
	@Column(name = "fyaccountid")
	private String fyaccountid;
	
	/**
	 * 用户是否选中
	 */
	private boolean isSelect = false;

	public String getAddress() {
		return address;
	}

	public String getAgreementmoney() {
		return agreementmoney;
	}

	public String getAlphabetname() {
		return alphabetname;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCeo_memberid() {
		return ceo_memberid;
	}

	public String getChancemoney() {
		return chancemoney;
	}

	public String getComduty() {
		return comduty;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCustomernum() {
		return customernum;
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

	public String getDrolename() {
		return drolename;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Mapped to column fyaccountid, yet left out of toString, so it is absent from the printed
	 * Member text.
	 */
	public String getFyaccountid() {
		return fyaccountid;
	}

	/**
	 * Returns 0 until setId is called or a value is loaded, since the int field has no
	 * initializer; a 0 here therefore cannot be told apart from an unset key.
	 */
	public int getId() {
		return id;
	}

	public String getIds() {
		return ids;
	}

	public String getIsfollow() {
		return isfollow;
	}

	public String getLabels() {
		return labels;
	}

	public String getLang() {
		return lang;
	}

	public String getLeaderid() {
		return leaderid;
	}

	public String getLeadername() {
		return leadername;
	}

	public String getLid() {
		return lid;
	}

	public String getListid() {
		return listid;
	}

	public String getLoginbyemail() {
		return loginbyemail;
	}

	public String getLoginbymobile() {
		return loginbymobile;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Starts as an empty string rather than null, so on a fresh Member this returns "" and callers
	 * can use String methods on it without a null check; setNick(null) removes that guarantee.
	 */
	public String getNick() {
		return nick;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public String getReturnmoney() {
		return returnmoney;
	}

	public String getSex() {
		return sex;
	}

	public String getSinaweibo() {
		return sinaweibo;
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

	/**
	 * An int defaulting to 0, so a member with no stored count reads as zero unread; the setter
	 * accepts any int, negatives included.
	 */
	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_role() {
		return user_role;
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

	public boolean isDepartment() {
		return isDepartment;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAgreementmoney(String agreementmoney) {
		this.agreementmoney = agreementmoney;
	}

	public void setAlphabetname(String alphabetname) {
		this.alphabetname = alphabetname;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCeo_memberid(String ceo_memberid) {
		this.ceo_memberid = ceo_memberid;
	}

	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}

	public void setComduty(String comduty) {
		this.comduty = comduty;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCustomernum(String customernum) {
		this.customernum = customernum;
	}

	public void setDepart_rolename(String depart_rolename) {
		this.depart_rolename = depart_rolename;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	/**
	 * Following the JavaBeans boolean pattern, this and isDepartment() form a property named
	 * department, not isDepartment, which matters to any tool that binds properties by name.
	 */
	public void setDepartment(boolean isDepartment) {
		this.isDepartment = isDepartment;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public void setDepartroleid(String departroleid) {
		this.departroleid = departroleid;
	}

	/**
	 * Stores any string; nothing here holds it to the role codes listed on the field.
	 */
	public void setDrolename(String drolename) {
		this.drolename = drolename;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFyaccountid(String fyaccountid) {
		this.fyaccountid = fyaccountid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLeaderid(String leaderid) {
		this.leaderid = leaderid;
	}

	public void setLeadername(String leadername) {
		this.leadername = leadername;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setLoginbyemail(String loginbyemail) {
		this.loginbyemail = loginbyemail;
	}

	public void setLoginbymobile(String loginbymobile) {
		this.loginbymobile = loginbymobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}

	/**
	 * Pairs with isSelect() as the bean property select; changing it does not touch any
	 * SuperMember wrapping this Member, which keeps its own flag.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Stores the given text as is; nothing here limits it to M or F or normalizes its case.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSinaweibo(String sinaweibo) {
		this.sinaweibo = sinaweibo;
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

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_role(String user_role) {
		this.user_role = user_role;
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
		// Built by plain concatenation in a fixed field order, printing null for unset strings,
		// and covering every field except address, comduty, fyaccountid and isSelect, so each
		// member yields one long line.
		return "Member [user_role=" + user_role + ", listid=" + listid
				+ ", user_name=" + user_name + ", email=" + email
				+ ", userhead_160=" + userhead_160 + ", mobile=" + mobile
				+ ", sysid=" + sysid + ", alphabetname=" + alphabetname
				+ ", unreadMsgCount=" + unreadMsgCount + ", nick=" + nick
				+ ", birthday=" + birthday + ", sex=" + sex + ", phone="
				+ phone + ", departid=" + departid + ", remark=" + remark
				+ ", labels=" + labels + ", userid=" + userid + ", lang="
				+ lang + ", specificurl=" + specificurl + ", departname="
				+ departname + ", drolename=" + drolename + ", departroleid="
				+ departroleid + ", depart_rolename=" + depart_rolename
				+ ", isDepartment=" + isDepartment + ", createtime="
				+ createtime + ", userhead_50=" + userhead_50
				+ ", userhead_20=" + userhead_20 + ", telphone=" + telphone
				+ ", userqq=" + userqq + ", sinaweibo=" + sinaweibo
				+ ", ceo_memberid=" + ceo_memberid + ", isfollow=" + isfollow
				+ ", id=" + id + ", chancemoney=" + chancemoney
				+ ", returnmoney=" + returnmoney + ", agreementmoney="
				+ agreementmoney + ", customernum=" + customernum + ", lid="
				+ lid + ", loginbyemail=" + loginbyemail + ", loginbymobile="
				+ loginbymobile + ", leadername=" + leadername + ", leaderid="
				+ leaderid + ", ids=" + ids + "]";
	}
}
