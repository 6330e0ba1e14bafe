/*
 * Holds three shareholder subscription values as plain strings with getters, setters and a
 * toString; nothing is parsed or checked, so amounts and dates keep whatever text the caller set,
 * and unset values stay null.
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 股东认缴
 *
 */
public class ShareholderSubscribeds extends BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	    * 认缴出资额
	    */
	private String rjcze;

	public String getRjcze() {
		return rjcze;
	}

	public String getRjczfs() {
		return rjczfs;
	}

	public String getRjczrq() {
		return rjczrq;
	}

	public void setRjcze(String rjcze) {
		this.rjcze = rjcze;
	}

	public void setRjczfs(String rjczfs) {
		this.rjczfs = rjczfs;
	}

	public void setRjczrq(String rjczrq) {
		this.rjczrq = rjczrq;
	}

	/**
	    * 出资方式
	    */
	private String rjczfs;

	/**
	    * 认缴出资日期
	    */
	private String rjczrq;

	@Override
	public String toString() {
		// Prints the fields as rjcze, rjczfs, rjczrq in that order, with null shown for any value
		// never set.
		return "ShareholderSubscribeds [rjcze=" + rjcze + ", rjczfs=" + rjczfs
				+ ", rjczrq=" + rjczrq + "]";
	}

}
