/*
 * Describes a calendar group: its name, ids, times, creator and member list, all held as set by
 * callers with no validation. The member count is a separate string field, and nothing here
 * derives it from the list. Code that edits userlist must also update usernum to keep the two in
 * step. toString prints every field, nesting each Member's own text.
 */
package com.nortatec.app.model.calendar;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

public class CalendarGroup extends BaseModel
{
	private static final long serialVersionUID = 1L;
	private String createtime;
	private String groupname;
	private String listid;
	private String sysid;
	private String updatetime;
	// 组创建者
	private Member user;
	// 组成员数
	private String usernum;
	/**
	 * The setter stores the list object passed in, not a copy, so later changes made through
	 * either reference show up here.
	 */
	private List<Member> userlist;

	public String getCreatetime()
	{
		return createtime;
	}

	public String getGroupname()
	{
		return groupname;
	}

	public String getListid()
	{
		return listid;
	}

	public String getSysid()
	{
		return sysid;
	}

	public String getUpdatetime()
	{
		return updatetime;
	}

	public Member getUser()
	{
		return user;
	}

	public List<Member> getUserlist()
	{
		return userlist;
	}

	public String getUsernum()
	{
		return usernum;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public void setGroupname(String groupname)
	{
		this.groupname = groupname;
	}

	public void setListid(String listid)
	{
		this.listid = listid;
	}

	public void setSysid(String sysid)
	{
		this.sysid = sysid;
	}

	public void setUpdatetime(String updatetime)
	{
		this.updatetime = updatetime;
	}

	public void setUser(Member user)
	{
		this.user = user;
	}

	public void setUserlist(List<Member> userlist)
	{
		this.userlist = userlist;
	}

	public void setUsernum(String usernum)
	{
		this.usernum = usernum;
	}

	@Override
	public String toString()
	{
		return "CalendarGroup [userlist=" + userlist + ", createtime=" + createtime + ", updatetime=" + updatetime
				+ ", groupname=" + groupname + ", listid=" + listid + ", user=" + user + ", usernum="
				+ usernum + ", sysid=" + sysid + "]";
	}

}
