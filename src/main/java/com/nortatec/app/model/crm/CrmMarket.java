/*
 * Holds one CRM marketing activity as a plain mutable data object extending BaseModel, read and
 * written through one getter and one setter per field. Costs, incomes, head counts and times are
 * all kept as Strings. The only non-String field is a Member reference for the related user. No
 * method validates or converts anything, and toString joins each of the twenty-four instance
 * fields into one line.
 */
package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * CRM市场活动对象
 */
public class CrmMarket extends BaseModel {
    /**
     * Fixed at 1L so that adding or removing fields does not change the declared serialization
     * version.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Realityincome and Remark start with a capital letter, unlike the other fields. Their
     * accessors are still getRealityincome and getRemark, so code that works through accessors
     * sees the usual names, while toString prints the capitalized field names.
     */
    private String Realityincome;	//实际收入
    private String Remark;			//备注
    /**
     * activitycost, realitycost, expectedincome and Realityincome are Strings, so comparing
     * expected amounts with actual ones needs parsing first; a null or non-numeric entry fails at
     * that parse.
     */
    private String activitycost;	//活动费用
    private String activitydesc;	//活动描述
    private String activityname;	//活动主题
    private String activitystatus;	//活动状态
    private String activitytype;	//活动类型
    private String address;			//活动地址
    private String createtime;		//创建时间
    private String endtime;			//结束时间
    private String expectedincome;	//预计收入
    private String expectedresponse;//预计响应数
    private String ids;				//市场活动ID
    private String inviteperson;	//受邀人员
    private String latitude;		//纬度
    private String listid;			//列表ID
    private String longitude;		//经度
    private String realitycost;		//实际费用
    private String realitynum;		//实际人数
    private String responseper;		//响应者
    private String starttime;		//开始时间
    private String sysid;			//市场活动与活动相关人的关联ID
    private String updatetime;		//更新时间
    /**
     * Holds a reference to a Member object, not a copy. setUser stores the argument as is, so
     * changes made to that Member elsewhere show through getUser.
     */
    private Member user;			//用户相关对象
    public String getActivitycost() {
        return activitycost;
    }
    public String getActivitydesc() {
        return activitydesc;
    }
    public String getActivityname() {
        return activityname;
    }
    public String getActivitystatus() {
        return activitystatus;
    }
    public String getActivitytype() {
        return activitytype;
    }
    public String getAddress() {
        return address;
    }
    public String getCreatetime() {
        return createtime;
    }
    public String getEndtime() {
        return endtime;
    }
    public String getExpectedincome() {
        return expectedincome;
    }
    public String getExpectedresponse() {
        return expectedresponse;
    }
    public String getIds() {
        return ids;
    }
    public String getInviteperson() {
        return inviteperson;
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
    public String getRealitycost() {
        return realitycost;
    }
    public String getRealityincome() {
        return Realityincome;
    }
    public String getRealitynum() {
        return realitynum;
    }
    public String getRemark() {
        return Remark;
    }
    public String getResponseper() {
        return responseper;
    }
    public String getStarttime() {
        return starttime;
    }
    public String getSysid() {
        return sysid;
    }
    public String getUpdatetime() {
        return updatetime;
    }
    public Member getUser() {
        return user;
    }
    public void setActivitycost(String activitycost) {
        this.activitycost = activitycost;
    }
    public void setActivitydesc(String activitydesc) {
        this.activitydesc = activitydesc;
    }
    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }
    public void setActivitystatus(String activitystatus) {
        this.activitystatus = activitystatus;
    }
    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
    public void setExpectedincome(String expectedincome) {
        this.expectedincome = expectedincome;
    }
    public void setExpectedresponse(String expectedresponse) {
        this.expectedresponse = expectedresponse;
    }
    public void setIds(String ids) {
        this.ids = ids;
    }
    public void setInviteperson(String inviteperson) {
        this.inviteperson = inviteperson;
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
    public void setRealitycost(String realitycost) {
        this.realitycost = realitycost;
    }
    /**
     * Assigns without "this." because the parameter is lowercase and the field is capitalized, so
     * the names differ and nothing is shadowed. Renaming the parameter to match the field would
     * make this line assign the parameter to itself.
     */
    public void setRealityincome(String realityincome) {
        Realityincome = realityincome;
    }
    public void setRealitynum(String realitynum) {
        this.realitynum = realitynum;
    }
    /**
     * Same case difference as in setRealityincome: Remark is the field, remark the parameter.
     */
    public void setRemark(String remark) {
        Remark = remark;
    }
    public void setResponseper(String responseper) {
        this.responseper = responseper;
    }
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
    public void setSysid(String sysid) {
        this.sysid = sysid;
    }
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    public void setUser(Member user) {
        this.user = user;
    }
    /**
     * String concatenation calls the user's own toString, so what this line shows for user depends
     * on Member. A null user prints as null, as does any unset String field.
     */
    @Override
    public String toString() {
		return "CrmMarket [endtime=" + endtime + ", starttime=" + starttime
				+ ", realitycost=" + realitycost + ", activitycost="
				+ activitycost + ", updatetime=" + updatetime
				+ ", expectedresponse=" + expectedresponse
				+ ", expectedincome=" + expectedincome + ", ids=" + ids
				+ ", activitydesc=" + activitydesc + ", activitystatus="
				+ activitystatus + ", activityname=" + activityname
				+ ", createtime=" + createtime + ", inviteperson="
				+ inviteperson + ", address=" + address + ", activitytype="
				+ activitytype + ", realitynum=" + realitynum
				+ ", responseper=" + responseper + ", longitude=" + longitude
				+ ", listid=" + listid + ", latitude=" + latitude
				+ ", Remark=" + Remark + ", sysid=" + sysid
				+ ", Realityincome=" + Realityincome + ", user=" + user + "]";
	}
}
