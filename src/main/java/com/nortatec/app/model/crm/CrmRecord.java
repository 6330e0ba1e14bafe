/*
 * Holds one CRM follow-up record as a plain mutable data object extending BaseModel, with a getter
 * and setter for each field and no validation. Every field is a String except creater, a Member
 * reference for the user who followed up. Counts such as commentnum and zannum, and the
 * coordinates, therefore arrive as text that the reader must parse. toString builds a single line
 * from the fields and calls the Member's own toString for creater.
 */
package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * CRM跟进记录对象
 */
public class CrmRecord extends BaseModel {
    /**
     * Fixed at 1L so that adding or removing fields does not change the declared serialization
     * version.
     */
    private static final long serialVersionUID = 1L;
    private String activetype;				//活动类型
    private String activityRecordEndTime;	//活动结束时间
    private String callrecordfrom;			//录音来源ID
    /**
     * candelete, sysid, zan and zanuserid carry no description here; each is only stored and
     * returned, so their meaning comes from the code that fills them.
     */
    private String candelete;
    private String chanceid; 				//关联的生意ID
    private String chancestartnode;			//生意开始阶段
    private String comefrom;				//数据来源
    /**
     * commentnum and zannum are text counters. For example, "3" must be parsed to 3 before it can
     * be incremented, and a null or empty string fails that parse.
     */
    private String commentnum;				//评论数
    /**
     * Stored as a reference, not a copy: setCreater keeps the given Member, so later changes to it
     * are visible through getCreater.
     */
    private Member creater;					//跟进用户
    private String createtime; 				//跟进时间
    private String crmtext;					//跟进内容
    private String crmtype;					//跟进记录类型
    private String crmtypeid; 				//行动归属对象的ID
    private String customid;				//客户ID
    /**
     * fycallid and callrecordfrom are separate fields, and nothing in this class links them to
     * each other or to the record's other ids; each is set on its own.
     */
    private String fycallid;				//callrecord电话会话ID
    private String fyversion;				//内部记录类型
    private String ids; 					//记录ID
    private String imageurl;				//图片链接URL
    /**
     * Latitude, longitude and location are set independently; nothing here derives location from
     * the coordinates or checks that both coordinates are present.
     */
    private String latitude; 				//纬度
    private String listid;					//列表ID
    private String location;				//定位地址
    private String longitude; 				//经度
    private String objname; 				//行动归属的名称
    private String publishtype; 			//跟进类型
    private String relationid; 				//记录关联ID
    private String sysid;
    private String videourl;				//视频链接
    private String zan;
    private String zannum; 					//点赞数
    private String zanuserid;
    public String getActivetype() {
        return activetype;
    }
    /**
     * activityRecordEndTime is the only camel-case field, and its accessors follow it exactly, so
     * accessor-based mapping sees the name activityRecordEndTime.
     */
    public String getActivityRecordEndTime() {
        return activityRecordEndTime;
    }
    public String getCallrecordfrom() {
        return callrecordfrom;
    }
    public String getCandelete() {
        return candelete;
    }
    public String getChanceid() {
        return chanceid;
    }
    public String getChancestartnode() {
        return chancestartnode;
    }
    public String getComefrom() {
        return comefrom;
    }
    public String getCommentnum() {
        return commentnum;
    }
    public Member getCreater() {
        return creater;
    }
    public String getCreatetime() {
        return createtime;
    }
    public String getCrmtext() {
        return crmtext;
    }
    public String getCrmtype() {
        return crmtype;
    }
    public String getCrmtypeid() {
        return crmtypeid;
    }
    public String getCustomid() {
        return customid;
    }
    public String getFycallid() {
        return fycallid;
    }
    public String getFyversion() {
        return fyversion;
    }
    public String getIds() {
        return ids;
    }
    public String getImageurl() {
        return imageurl;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getListid() {
        return listid;
    }
    public String getLocation() {
        return location;
    }
    public String getLongitude() {
        return longitude;
    }
    public String getObjname() {
        return objname;
    }
    public String getPublishtype() {
        return publishtype;
    }
    public String getRelationid() {
        return relationid;
    }
    public String getSysid() {
        return sysid;
    }
    public String getVideourl() {
        return videourl;
    }
    public String getZan() {
        return zan;
    }
    public String getZannum() {
        return zannum;
    }
    public String getZanuserid() {
        return zanuserid;
    }
    /**
     * Every setter assigns its argument without checks, so null or empty values are kept and
     * returned unchanged by the matching getter.
     */
    public void setActivetype(String activetype) {
        this.activetype = activetype;
    }
    public void setActivityRecordEndTime(String activityRecordEndTime) {
        this.activityRecordEndTime = activityRecordEndTime;
    }
    public void setCallrecordfrom(String callrecordfrom) {
        this.callrecordfrom = callrecordfrom;
    }
    public void setCandelete(String candelete) {
        this.candelete = candelete;
    }
    public void setChanceid(String chanceid) {
        this.chanceid = chanceid;
    }
    public void setChancestartnode(String chancestartnode) {
        this.chancestartnode = chancestartnode;
    }
    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }
    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }
    public void setCreater(Member creater) {
        this.creater = creater;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public void setCrmtext(String crmtext) {
        this.crmtext = crmtext;
    }
    public void setCrmtype(String crmtype) {
        this.crmtype = crmtype;
    }
    public void setCrmtypeid(String crmtypeid) {
        this.crmtypeid = crmtypeid;
    }
    public void setCustomid(String customid) {
        this.customid = customid;
    }
    public void setFycallid(String fycallid) {
        this.fycallid = fycallid;
    }
    public void setFyversion(String fyversion) {
        this.fyversion = fyversion;
    }
    public void setIds(String ids) {
        this.ids = ids;
    }
    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setListid(String listid) {
        this.listid = listid;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public void setObjname(String objname) {
        this.objname = objname;
    }
    public void setPublishtype(String publishtype) {
        this.publishtype = publishtype;
    }
    public void setRelationid(String relationid) {
        this.relationid = relationid;
    }
    public void setSysid(String sysid) {
        this.sysid = sysid;
    }
    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
    public void setZan(String zan) {
        this.zan = zan;
    }
    public void setZannum(String zannum) {
        this.zannum = zannum;
    }
    public void setZanuserid(String zanuserid) {
        this.zanuserid = zanuserid;
    }
    
    /**
     * Fields appear in their own order, not declaration order, and callrecordfrom is not part of
     * the output. An unset String prints as null, so a new record with only crmtext "call back"
     * shows crmtext=call back, creater=null and null for the rest.
     */
    @Override
    public String toString() {
		return "CrmRecord [crmtypeid=" + crmtypeid + ", activetype="
				+ activetype + ", relationid=" + relationid + ", location="
				+ location + ", ids=" + ids + ", activityRecordEndTime="
				+ activityRecordEndTime + ", creater=" + creater
				+ ", publishtype=" + publishtype + ", createtime=" + createtime
				+ ", commentnum=" + commentnum + ", customid=" + customid
				+ ", crmtext=" + crmtext + ", longitude=" + longitude
				+ ", listid=" + listid + ", crmtype=" + crmtype + ", latitude="
				+ latitude + ", imageurl=" + imageurl + ", sysid=" + sysid
				+ ", comefrom=" + comefrom + ", objname=" + objname + ", zan="
				+ zan + ", zannum=" + zannum + ", zanuserid=" + zanuserid
				+ ", candelete=" + candelete + ", chanceid=" + chanceid
				+ ", chancestartnode=" + chancestartnode + ", fycallid="
				+ fycallid + ", fyversion=" + fyversion + ", videourl="
				+ videourl + "]";
	}
}
