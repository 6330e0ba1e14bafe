/*
 * Holds one message record: its text, a read flag, a notice type and the ids of the member,
 * organization, record and sending side, plus a nested Sender for the sender's profile. Every
 * value is set and read through plain accessors with no checks or conversion, and toString joins
 * them all into one line.
 */
package com.nortatec.app.model.ceo;

import com.nortatec.core.model.BaseModel;

/**
 * 消息对象
 * 
 */
public class CeoMineInformation extends BaseModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Nested profile object; toString prints it through Sender.toString, or as null when unset.
	 */
	private Sender sender; // 用户对象sender
	private String content; // 内容
	private String memberid; // 成员id
	/**
	 * Kept as text rather than boolean, and no allowed values are enforced here.
	 */
	private String isread; // 是否已读
	private String notice_type; // 通知类型
	private String organizeid; // 组织机构id
	private String sysid;
	private String sendid;
	public String getContent()
	{
		return content;
	}

	public String getIsread()
	{
		return isread;
	}

	public String getMemberid()
	{
		return memberid;
	}

	public String getNotice_type()
	{
		return notice_type;
	}

	public String getOrganizeid()
	{
		return organizeid;
	}

	public Sender getSender()
	{
		return sender;
	}

	public String getSendid()
	{
		return sendid;
	}

	public String getSysid()
	{
		return sysid;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setIsread(String isread)
	{
		this.isread = isread;
	}

	public void setMemberid(String memberid)
	{
		this.memberid = memberid;
	}

	public void setNotice_type(String notice_type)
	{
		this.notice_type = notice_type;
	}

	public void setOrganizeid(String organizeid)
	{
		this.organizeid = organizeid;
	}

	public void setSender(Sender sender)
	{
		this.sender = sender;
	}

	public void setSendid(String sendid)
	{
		this.sendid = sendid;
	}

	public void setSysid(String sysid)
	{
		this.sysid = sysid;
	}

	@Override
	public String toString()
	{
		return "CeoMineInformation [sender=" + sender + ", content=" + content + ", memberid=" + memberid + ", isread=" + isread + ", notice_type=" + notice_type + ", organizeid=" + organizeid + ", sysid=" + sysid + ", sendid=" + sendid + "]";
	}
}
