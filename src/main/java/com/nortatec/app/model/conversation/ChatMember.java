/*
 * Mutable holder that pairs one Member with two flags, isAdd and isDelete, both false until set;
 * the setters assign without checks, so both flags can be true at once.
 */
package com.nortatec.app.model.conversation;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * 群组成员
 */
public class ChatMember extends BaseModel{
	private static final long serialVersionUID = 1L;
	private Member user;
	private boolean isAdd = false;
	private boolean isDelete = false;
	public Member getUser() {
		return user;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public boolean isDelete() {
		return isDelete;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	public void setUser(Member user) {
		this.user = user;
	}
	@Override
	public String toString() {
		// A fresh instance prints "ChatMember [isAdd=false, isDelete=false, user=null]", because
		// string concatenation writes a null user as null.
		return "ChatMember [isAdd=" + isAdd + ", isDelete=" + isDelete
				+ ", user=" + user + "]";
	}
	
	

}
