/*
 * Carries one department's data, including the list of Member objects belonging to it, as plain
 * bean properties. Every value other than the list is a string with no validation or conversion.
 * The list is stored and returned by reference, so changes made through getUserlist show up in
 * this object and in every holder of that list.
 */
package com.nortatec.app.model.contacts;

import com.nortatec.core.model.BaseModel;

import java.util.List;

public class DepartmentMember extends BaseModel {
	private static final long serialVersionUID = 1L;

	/**
	 * 部门ID
	 */
	private String departmentid;
	
	/**
	 * 部门名字
	 */
	private String departmentname;
	
	/**
	 * 部门职员信息
	 */
	private List<Member> userlist;
	
	/**
	 * 部门分组名
	 */
	private String groupname;
	
	/**
	 * 部门SYSID
	 */
	private String sysid;
	
	/**
	 * 部门创建时间
	 */
	private String createtime;
	
	/**
	 * 部门ID
	 */
	private String ids;
	
	/**
	 * 部门分组前缀
	 */
	private String groupcount;
	
	/**
	 * listid
	 */
	private String listid;
	
	/**
	 * 公司标志
	 */
	private String comefrom;

	public String getComefrom() {
		return comefrom;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDepartmentid() {
		return departmentid;
	}

	public String getDepartmentname() {
		return departmentname;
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

	public List<Member> getUserlist() {
		return userlist;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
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
	 * Keeps the caller's list itself rather than a copy, so later adds or removes by the caller
	 * change this department's members; null is accepted.
	 */
	public void setUserlist(List<Member> userlist) {
		this.userlist = userlist;
	}

	@Override
	public String toString() {
		// The userlist part uses the list's own toString, which for the standard collections calls
		// Member.toString on each entry, so the output grows with the member count and every
		// member's fields.
		return "DepartmentMember [departmentid=" + departmentid
				+ ", departmentname=" + departmentname + ", userlist="
				+ userlist + ", groupname=" + groupname + ", sysid=" + sysid
				+ ", createtime=" + createtime + ", ids=" + ids
				+ ", groupcount=" + groupcount + ", listid=" + listid
				+ ", comefrom=" + comefrom + "]";
	}
}
