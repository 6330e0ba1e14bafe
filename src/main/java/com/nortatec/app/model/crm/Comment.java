/*
 * Plain data record for one comment: eleven text fields plus a Member, each read and written
 * through its own getter and setter with no checks or conversions. The author is kept twice, as
 * the user object and as the separate user_head and user_name strings. No method links these, so
 * setting one leaves the others as they were.
 */
package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

public class Comment extends BaseModel{

	private static final long serialVersionUID = 1L;
	private String comefrom;
	private String content;
	/**
	 * Held as the text it was given; nothing here parses or orders it as a date.
	 */
	private String createtime;
	private String ids;
	private String listid;
	private String sysid;
	private String toids;
	private String type;
	private String typeid;
	private String user_head;
	private String user_name;
	/**
	 * Assigned by reference; setUser(null) is accepted, and toString then prints user=null.
	 */
	private Member user;

	public String getComefrom() {
		return this.comefrom;
	}

	public String getContent() {
		return this.content;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public String getIds() {
		return this.ids;
	}

	public String getListid() {
		return this.listid;
	}

	public String getSysid() {
		return this.sysid;
	}

	public String getToids() {
		return this.toids;
	}

	public String getType() {
		return this.type;
	}

	public String getTypeid() {
		return this.typeid;
	}

	public Member getUser() {
		return this.user;
	}

	public String getUser_head() {
		return this.user_head;
	}

	public String getUser_name() {
		return this.user_name;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public void setToids(String toids) {
		this.toids = toids;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setUser(Member user) {
		this.user = user;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@Override
	public String toString() {
		// Prints all twelve fields in an order unlike their declaration, with content first and
		// user last; null fields appear as null.
		return "Comment [content=" + this.content + ", createtime=" + this.createtime + ", user_name=" + this.user_name
				+ ", ids=" + this.ids + ", typeid=" + this.typeid + ", user_head=" + this.user_head + ", listid="
				+ this.listid + ", toids=" + this.toids + ", type=" + this.type + ", sysid=" + this.sysid
				+ ", comefrom=" + this.comefrom + ", user=" + this.user + "]";
	}

}
