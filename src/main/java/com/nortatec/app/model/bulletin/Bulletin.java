/*
 * Holds one bulletin as plain text fields plus the posting user. Callers fill it through setters
 * and read it back through getters, with no parsing or checks, so any value, null included, is
 * kept as given. toString gathers all six data fields into one line for logs.
 */
package com.nortatec.app.model.bulletin;

import com.nortatec.app.model.personal.UserInfo;
import com.nortatec.core.model.BaseModel;

public class Bulletin extends BaseModel
{

	private static final long serialVersionUID = 1L;
	private String content;
	private String createtime;
	private String level;
	private String sysid;
	private String title;
	private UserInfo user;

	public String getContent()
	{
		return content;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public String getLevel()
	{
		return level;
	}

	public String getSysid()
	{
		return sysid;
	}

	public String getTitle()
	{
		return title;
	}

	public UserInfo getUser()
	{
		return user;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public void setSysid(String sysid)
	{
		this.sysid = sysid;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUser(UserInfo user)
	{
		this.user = user;
	}

	@Override
	public String toString()
	{
		// Null fields print as "null", and user is rendered through its own toString.
		return "Bulletin [createtime=" + createtime + ", content=" + content + ", title=" + title + ", level="
				+ level + ", sysid=" + sysid + ", user=" + user + "]";
	}

}
