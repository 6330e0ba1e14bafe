/*
 * Holds one user's profile under @Table(name = "UserInfo"), keyed by the int sysid marked @Id.
 * listid and ids are ints whose @Column also declares type INTEGER; the other annotated fields are
 * strings whose column names match the field names. departid and userid carry no @Column. Every
 * method besides toString stores or returns a value unchanged.
 */
package com.nortatec.app.model.personal;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.nortatec.core.model.BaseModel;

/**
 * 
 * @ClassName: UserInfo
 * @Description:用户信息 *
 */
@Table(name = "UserInfo")
public class UserInfo extends BaseModel {

    private static final long serialVersionUID = -4120880692425152585L;

    /**
     * sysid is a primitive int, so an unset key reads as 0 rather than null.
     */
    @Id
    @Column(name = "sysid")
    private int sysid;

    @Column(name = "listid", type = "INTEGER")
    private int listid;

    @Column(name = "ids", type = "INTEGER")
    private int ids;

    @Column(name = "birthday")
    private String birthday;

    @Column(name = "sex")
    private String sex;

    @Column(name = "remark")
    private String remark;

    @Column(name = "createtime")
    private String createtime;

    @Column(name = "alphabetname")
    private String alphabetname;

    @Column(name = "userhead_50")
    private String userhead_50;

    @Column(name = "user_name")
    private String user_name;

    @Column(name = "userhead_160")
    private String userhead_160;

    @Column(name = "email")
    private String email;

    @Column(name = "userhead_20")
    private String userhead_20;

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "telphone")
    private String telphone;

    @Column(name = "userqq")
    private String userqq;

    @Column(name = "sinaweibo")
    private String sinaweibo;

    /**
     * Field and column are both spelled lables here, while Identity spells its field and column
     * labels.
     */
    @Column(name = "lables")
    private String lables;

    private String departid;
    private String userid;

    public String getAlphabetname() {
	return alphabetname;
    }

    public String getBirthday() {
	return birthday;
    }

    public String getCreatetime() {
	return createtime;
    }

    public String getDepartid() {
	return departid;
    }

    public String getEmail() {
	return email;
    }

    /**
     * Returns ids as an int; it is 0 until setIds runs.
     */
    public int getIds() {
	return ids;
    }

    public String getLables() {
	return lables;
    }

    /**
     * listid is an int here but a String in Identity, so copying between the two needs a
     * conversion.
     */
    public int getListid() {
	return listid;
    }

    public String getMobile() {
	return mobile;
    }

    public String getRemark() {
	return remark;
    }

    public String getSex() {
	return sex;
    }

    /**
     * sinaweibo exists only in this class, not in Identity.
     */
    public String getSinaweibo() {
	return sinaweibo;
    }

    public int getSysid() {
	return sysid;
    }

    public String getTelphone() {
	return telphone;
    }

    public String getUser_name() {
	return user_name;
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

    public void setBirthday(String birthday) {
	this.birthday = birthday;
    }

    public void setCreatetime(String createtime) {
	this.createtime = createtime;
    }

    public void setDepartid(String departid) {
	this.departid = departid;
    }

    public void setEmail(String email) {
	this.email = email;
    }

    public void setIds(int ids) {
	this.ids = ids;
    }

    public void setLables(String lables) {
	this.lables = lables;
    }

    public void setListid(int listid) {
	this.listid = listid;
    }

    public void setMobile(String mobile) {
	this.mobile = mobile;
    }

    public void setRemark(String remark) {
	this.remark = remark;
    }

    public void setSex(String sex) {
	this.sex = sex;
    }

    public void setSinaweibo(String sinaweibo) {
	this.sinaweibo = sinaweibo;
    }

    /**
     * Any int is accepted as the key, 0 included; nothing here checks uniqueness.
     */
    public void setSysid(int sysid) {
	this.sysid = sysid;
    }

    public void setTelphone(String telphone) {
	this.telphone = telphone;
    }

    public void setUser_name(String user_name) {
	this.user_name = user_name;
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
	// Leaves departid and userid out of the text, matching the fields without @Column; nulls print
	// as null and int fields print as numbers, 0 when unset.
	return "UserInfo [sysid=" + sysid + ", listid=" + listid + ", ids=" + ids + ", birthday=" + birthday + ", sex=" + sex + ", remark=" + remark + ", createtime=" + createtime + ", alphabetname="
		+ alphabetname + ", userhead_50=" + userhead_50 + ", user_name=" + user_name + ", email=" + email + ", userhead_160=" + userhead_160 + ", userhead_20=" + userhead_20 + ", mobile=" + mobile
		+ ", telphone=" + telphone + ", userqq=" + userqq + ", sinaweibo=" + sinaweibo + ", lables=" + lables + "]";
    }

}
