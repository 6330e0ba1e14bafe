/*
 * Bean that pairs a c_key with a c_value under a customerid, and also carries c_keyid, delflag,
 * listid and sysid. Every field is a String with no checks, and all fields start null.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class Custom extends BaseModel{
	private static final long serialVersionUID = 1L;
	
	private String customerid;
	private String c_key;
	private String c_value;
	private String sysid;
	private String c_keyid;
	/**
	 * Stored as a plain String, so whatever marker values callers use are neither checked nor
	 * converted here.
	 */
	private String delflag;
	private String listid;
	public String getC_key() {
		return c_key;
	}
	public String getC_keyid() {
		return c_keyid;
	}
	public String getC_value() {
		return c_value;
	}
	public String getCustomerid() {
		return customerid;
	}
	public String getDelflag() {
		return delflag;
	}
	public String getListid() {
		return listid;
	}
	public String getSysid() {
		return sysid;
	}
	public void setC_key(String c_key) {
		this.c_key = c_key;
	}
	public void setC_keyid(String c_keyid) {
		this.c_keyid = c_keyid;
	}
	public void setC_value(String c_value) {
		this.c_value = c_value;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	/**
	 * Unlike the declaration order, fields print alphabetically by name: c_key, c_keyid, c_value,
	 * customerid, delflag, listid, sysid.
	 */
	@Override
	public String toString() {
		return "Custom [c_key=" + c_key + ", c_keyid=" + c_keyid + ", c_value="
				+ c_value + ", customerid=" + customerid + ", delflag="
				+ delflag + ", listid=" + listid + ", sysid=" + sysid + "]";
	}
}
