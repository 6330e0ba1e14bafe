/*
 * Holds five String fields that are read and written through plain accessors; OrgInfo keeps a list
 * of these. toString prints all five in declaration order and shows any unset field as "null".
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 企业法定代表人信息
 * 
 */
public class Managers extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String xm;
	private String xb;
	private String zw;
	/**
	 * zjlx and zjh are separate fields, and nothing here checks one against the other.
	 */
	private String zjlx;
	private String zjh;
	
	public String getXb() {
		return xb;
	}
	public String getXm() {
		return xm;
	}
	public String getZjh() {
		return zjh;
	}
	public String getZjlx() {
		return zjlx;
	}
	public String getZw() {
		return zw;
	}
	public void setXb(String xb) {
		this.xb = xb;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public void setZjh(String zjh) {
		this.zjh = zjh;
	}
	public void setZjlx(String zjlx) {
		this.zjlx = zjlx;
	}
	public void setZw(String zw) {
		this.zw = zw;
	}
	
	@Override
	public String toString() {
		return "Managers [xm=" + xm + ", xb=" + xb + ", zw=" + zw + ", zjlx="
				+ zjlx + ", zjh=" + zjh + "]";
	}
	
	
	

}
