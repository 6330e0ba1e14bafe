/*
 * Holds one chat group or one-to-one conversation as a flat set of String fields on top of
 * BaseModel, with a getter and a setter for each field and a toString that prints all ten. No
 * method checks, converts or links the values. Each setter stores exactly what it is given and
 * each getter returns it, so any format rules for ids, member lists or images live with the
 * callers.
 */
package com.nortatec.app.model.im;

import com.nortatec.core.model.BaseModel;

public class RongGroup extends BaseModel {
	private static final long serialVersionUID = 1L;
	//群名
	private String groupname;
	/** 创建群的人 */
	private String createuserid;
	/**
	 * 0 单独聊天
	 * 1 群聊
	 * */
	private String grouptype;
	/** 组员 */
	private String groupuserlist;
	/** group在系统的ID */
	private String sysid;
	/**
	 * The icon is only a String; nothing in this class resolves or checks it.
	 */
	private String groupicon;
	
	
	/**
	 * The creator's display name and head image are stored apart from createuserid. Changing the
	 * id leaves these two as they were until their own setters run.
	 */
	private String createusername;
	private String createheadurl;
	
	/**
	 * The other party's name and head image are independent fields too; no method here derives
	 * them from groupuserlist or grouptype.
	 */
	private String otherusername;
	private String otherheadurl;
	
	
	public String getCreateheadurl() {
		return createheadurl;
	}
	public String getCreateuserid() {
		return createuserid;
	}
	public String getCreateusername() {
		return createusername;
	}
	public String getGroupicon() {
		return groupicon;
	}
	public String getGroupname() {
		return groupname;
	}
	public String getGrouptype() {
		return grouptype;
	}
	public String getGroupuserlist() {
		return groupuserlist;
	}
	public String getOtherheadurl() {
		return otherheadurl;
	}
	
	public String getOtherusername() {
		return otherusername;
	}
	public String getSysid() {
		return sysid;
	}
	public void setCreateheadurl(String createheadurl) {
		this.createheadurl = createheadurl;
	}
	public void setCreateuserid(String createuserid) {
		this.createuserid = createuserid;
	}
	public void setCreateusername(String createusername) {
		this.createusername = createusername;
	}
	public void setGroupicon(String groupicon) {
		this.groupicon = groupicon;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}
	public void setGroupuserlist(String groupuserlist) {
		this.groupuserlist = groupuserlist;
	}
	public void setOtherheadurl(String otherheadurl) {
		this.otherheadurl = otherheadurl;
	}
	public void setOtherusername(String otherusername) {
		this.otherusername = otherusername;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	@Override
	public String toString() {
		// Concatenates every field in declaration order, so any field never set prints as "null".
		return "RongGroup [groupname=" + groupname + ", createuserid="
				+ createuserid + ", grouptype=" + grouptype + ", groupuserlist="
				+ groupuserlist + ", sysid=" + sysid + ", groupicon="
				+ groupicon + ", createusername=" + createusername
				+ ", createheadurl=" + createheadurl + ", otherusername="
				+ otherusername + ", otherheadurl=" + otherheadurl + "]";
	}
}
