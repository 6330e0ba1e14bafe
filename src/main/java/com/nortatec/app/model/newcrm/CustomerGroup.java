/*
 * Bean describing a customer group: groupname, groupcount, comefrom, ids, createtime, listid and
 * sysid. Every field is a String with no checks, and all fields start null.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class CustomerGroup extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String sysid;
	private String createtime;
	private String listid;
	private String ids;
	private String groupname;
	/**
	 * Kept as a String, so a count like "12" is stored as text and is not recalculated from ids or
	 * any member list here.
	 */
	private String groupcount;
	private String comefrom;
	public String getComefrom() {
		return comefrom;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getGroupcount() {
		return groupcount;
	}
	public String getGroupname() {
		return groupname;
	}
	public String getIds() {
		return ids;
	}
	public String getListid() {
		return listid;
	}
	public String getSysid() {
		return sysid;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setGroupcount(String groupcount) {
		this.groupcount = groupcount;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	/**
	 * comefrom is printed first, and the remaining fields follow declaration order.
	 */
	@Override
	public String toString() {
		return "CustomerGroup [comefrom=" + comefrom + ", sysid=" + sysid
				+ ", createtime=" + createtime + ", listid=" + listid
				+ ", ids=" + ids + ", groupname=" + groupname + ", groupcount="
				+ groupcount + "]";
	}
	
}
