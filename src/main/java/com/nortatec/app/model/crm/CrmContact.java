/*
 * Holds one CRM contact as a plain mutable data object that extends BaseModel. Each field is read
 * and written only through its own getter and setter, and no method checks or converts what it
 * stores. Apart from the boolean selection flag, every field is a String, including times, counts
 * and coordinates, so any parsing falls to the code that reads them. toString joins each instance
 * field declared here into one bracketed line. No method depends on another being called first.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * CRM客户联系人对象
 */
public class CrmContact extends BaseModel {
    /**
     * Kept fixed at 1L so that adding or removing fields does not change the declared
     * serialization version; raise it only when older serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String accountid;	//所属客户ID
    private String address;		//联系地址
    private String alerttype;	//提醒方式
    private String birthday;	//生日
    /**
     * The three counters call_num, msg_num and mail_num are Strings, not numbers, so a caller must
     * parse them before adding or comparing; a null or non-numeric value fails at that parse, not
     * in this class.
     */
    private String call_num;	//电话收信数量
    private String comduty;		//所在公司或分部的职务
    private String comefrom;	//联系人来源
    private String companyname;	//公司名称
    private String createtime;	//创建时间
    private String cusfrom;		//客户来源方式
    private String customername;//关联客户名称
    private String delflag;		//删除标记
    private String department;	//所在部门
    private String dutytime;	//提醒时间
    private String email;		//email
    private String head_url;	//头像路径
    /**
     * Set on its own through its setter; nothing in this class derives it from head_url, so
     * changing head_url leaves this value as it was.
     */
    private String head_url_h100w100;//头像路径截取的小头像
    private String hobbies;		//个人爱好
    private String ids;			//记录ID
    /**
     * Latitude and longitude are Strings with no range check, so a value such as "31.2" is kept
     * exactly as given and must be parsed before any distance math.
     */
    private String latitude;	//纬度
    private String listid;		//关联列表ID
    private String longitude;	//经度
    private String mail_num;	//邮箱收信数量
    private String mobile;		//手机号
    private String msg_num;		//信息收信数量
    private String owner;		//所有人
    private String post;		//岗位
    private String province;	//省份
    private String remark;		//备注
    private String sex;			//性别
    private String sysid;		//联系人关系ID
    private String telephone;	//电话
    private String title;		//所在部门的职务
    private String updatetime;	//更新时间
    private String username;	//姓名
    private String weibo;		//微博
    private String weixin;		//微信
    /**
     * The one non-String field; it starts false on each new instance and changes only through
     * setSelect.
     */
    private boolean isSelect = false;//选择状态
    /**
     * Every getter returns the stored reference as is, and every setter assigns its argument
     * without validation, so null or an empty string is kept and later returned unchanged.
     */
    public String getAccountid() {
        return accountid;
    }
    public String getAddress() {
        return address;
    }
    public String getAlerttype() {
        return alerttype;
    }
    public String getBirthday() {
        return birthday;
    }
    /**
     * Accessors keep the underscore of their fields, as in getCall_num, so code that maps data by
     * accessor name expects those exact underscored names.
     */
    public String getCall_num() {
        return call_num;
    }
    public String getComduty() {
        return comduty;
    }
    public String getComefrom() {
        return comefrom;
    }
    public String getCompanyname() {
        return companyname;
    }
    public String getCreatetime() {
        return createtime;
    }
    public String getCusfrom() {
        return cusfrom;
    }
    public String getCustomername() {
        return customername;
    }
    public String getDelflag() {
        return delflag;
    }
    public String getDepartment() {
        return department;
    }
    public String getDutytime() {
        return dutytime;
    }
    public String getEmail() {
        return email;
    }
    public String getHead_url() {
        return head_url;
    }
    public String getHead_url_h100w100() {
        return head_url_h100w100;
    }
    public String getHobbies() {
        return hobbies;
    }
    public String getIds() {
        return ids;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getListid() {
        return listid;
    }
    public String getLongitude() {
        return longitude;
    }
    public String getMail_num() {
        return mail_num;
    }
    public String getMobile() {
        return mobile;
    }
    public String getMsg_num() {
        return msg_num;
    }
    public String getOwner() {
        return owner;
    }
    public String getPost() {
        return post;
    }
    public String getProvince() {
        return province;
    }
    public String getRemark() {
        return remark;
    }
    public String getSex() {
        return sex;
    }
    public String getSysid() {
        return sysid;
    }
    public String getTelephone() {
        return telephone;
    }
    public String getTitle() {
        return title;
    }
    public String getUpdatetime() {
        return updatetime;
    }
    public String getUsername() {
        return username;
    }
    public String getWeibo() {
        return weibo;
    }
    public String getWeixin() {
        return weixin;
    }
    /**
     * Named isSelect with the setter setSelect, so tools that follow JavaBeans naming see a
     * property called select, not isSelect; renaming either accessor changes that property name.
     */
    public boolean isSelect() {
		return isSelect;
	}
    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public void setCall_num(String call_num) {
        this.call_num = call_num;
    }
    public void setComduty(String comduty) {
        this.comduty = comduty;
    }
    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }
    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public void setCusfrom(String cusfrom) {
        this.cusfrom = cusfrom;
    }
    public void setCustomername(String customername) {
        this.customername = customername;
    }
    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public void setDutytime(String dutytime) {
        this.dutytime = dutytime;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
    public void setHead_url_h100w100(String head_url_h100w100) {
        this.head_url_h100w100 = head_url_h100w100;
    }
    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }
    public void setIds(String ids) {
        this.ids = ids;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setListid(String listid) {
        this.listid = listid;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public void setMail_num(String mail_num) {
        this.mail_num = mail_num;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public void setPost(String post) {
        this.post = post;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setSysid(String sysid) {
        this.sysid = sysid;
    }
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
    /**
     * Lists the fields in its own order, not declaration order. An unset String prints as null, so
     * a new contact given only the username "Li" prints username=Li, isSelect=false and null for
     * every other field. A field added to the class must be added here by hand before it appears.
     */
    @Override
    public String toString() {
		return "CrmContact [birthday=" + birthday + ", sex=" + sex
				+ ", updatetime=" + updatetime + ", remark=" + remark
				+ ", department=" + department + ", createtime=" + createtime
				+ ", title=" + title + ", username=" + username + ", weixin="
				+ weixin + ", province=" + province + ", longitude="
				+ longitude + ", listid=" + listid + ", sysid=" + sysid
				+ ", accountid=" + accountid + ", head_url=" + head_url
				+ ", post=" + post + ", ids=" + ids + ", hobbies=" + hobbies
				+ ", msg_num=" + msg_num + ", comduty=" + comduty + ", email="
				+ email + ", address=" + address + ", call_num=" + call_num
				+ ", mail_num=" + mail_num + ", latitude=" + latitude
				+ ", cusfrom=" + cusfrom + ", telephone=" + telephone
				+ ", delflag=" + delflag + ", comefrom=" + comefrom
				+ ", mobile=" + mobile + ", weibo=" + weibo + ", companyname="
				+ companyname + ", head_url_h100w100=" + head_url_h100w100
				+ ", owner=" + owner + ", customername=" + customername
				+ ", dutytime=" + dutytime + ", alerttype=" + alerttype
				+ ", isSelect=" + isSelect + "]";
	}
}
