/*
 * Three String fields for one contribution entry, held in the shareholderContributions list of
 * EquityCapitals; no method parses the date or the amount.
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 股东出资
 */
public class ShareholderContributions extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private String sjczrq;//实际出资日期
	private String sjczfs;//实际出资方式
	private String sjcez;//实际出资额
	
	public String getSjcez() {
		return sjcez;
	}
	public String getSjczfs() {
		return sjczfs;
	}
	public String getSjczrq() {
		return sjczrq;
	}
	public void setSjcez(String sjcez) {
		this.sjcez = sjcez;
	}
	public void setSjczfs(String sjczfs) {
		this.sjczfs = sjczfs;
	}
	public void setSjczrq(String sjczrq) {
		this.sjczrq = sjczrq;
	}
	
	
	@Override
	public String toString() {
		// Prints the fields in reverse declaration order, sjcez first and sjczrq last, with any
		// unset field shown as "null".
		return "ShareholderContributions [sjcez=" + sjcez + ", sjczfs="
				+ sjczfs + ", sjczrq=" + sjczrq + "]";
	}
	
	
	

}
