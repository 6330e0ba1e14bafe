/*
 * Holds one contact's contactid and name together with the phonenum, callnum, emailnum and msgnum
 * strings, all given at once through the constructor.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class ContactInfo extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String contactid;
	private String name;
	private String phonenum;
	private String callnum;
	private String emailnum;
	private String msgnum;
	/**
	 * Declaring this constructor removes Java's implicit no-argument one, so every instance must
	 * be built with all six values in this order. None of them is checked, so nulls are accepted.
	 * All six parameters are Strings, so swapping two arguments still compiles.
	 */
	public ContactInfo(String contactid, String name, String phonenum,
			String callnum, String emailnum, String msgnum) {
		super();
		this.contactid = contactid;
		this.name = name;
		this.phonenum = phonenum;
		this.callnum = callnum;
		this.emailnum = emailnum;
		this.msgnum = msgnum;
	}
	public String getCallnum() {
		return callnum;
	}
	public String getContactid() {
		return contactid;
	}
	public String getEmailnum() {
		return emailnum;
	}
	public String getMsgnum() {
		return msgnum;
	}
	public String getName() {
		return name;
	}
	public String getPhonenum() {
		return phonenum;
	}
	public void setCallnum(String callnum) {
		this.callnum = callnum;
	}
	public void setContactid(String contactid) {
		this.contactid = contactid;
	}
	public void setEmailnum(String emailnum) {
		this.emailnum = emailnum;
	}
	public void setMsgnum(String msgnum) {
		this.msgnum = msgnum;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	/**
	 * Fields print in declaration order, and a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "ContactInfo [contactid=" + contactid + ", name=" + name
				+ ", phonenum=" + phonenum + ", callnum=" + callnum
				+ ", emailnum=" + emailnum + ", msgnum=" + msgnum + "]";
	}
	
}
