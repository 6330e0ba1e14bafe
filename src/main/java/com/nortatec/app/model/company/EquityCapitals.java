/*
 * Describes one shareholder entry: four String identity fields, two String amounts, and two nested
 * lists of ShareholderContributions and ShareholderSubscribeds. OrgInfo holds a list of these
 * entries. No method computes anything, so rje and sje are stored as given and are not derived
 * from the lists.
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 股权、出资
 * 
 */
public class EquityCapitals extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String gdlxmc; // 股东类型
	private String gdmc; // 股东名称
	private String zjlx; // 证件类型
	private String zjhm; // 证件号码
	/**
	 * Both lists stay null until they are set, so readers get null rather than an empty list.
	 */
	private List<ShareholderContributions> shareholderContributions; //  股东出资列表
	private List<ShareholderSubscribeds> shareholderSubscribeds;// 股东认缴列表
	private String rje; // 认缴额
	private String sje; // 实缴额
	
	public String getGdlxmc() {
		return gdlxmc;
	}
	public String getGdmc() {
		return gdmc;
	}
	public String getRje() {
		return rje;
	}
	public List<ShareholderContributions> getShareholderContributions() {
		return shareholderContributions;
	}
	public List<ShareholderSubscribeds> getShareholderSubscribeds() {
		return shareholderSubscribeds;
	}
	public String getSje() {
		return sje;
	}
	public String getZjhm() {
		return zjhm;
	}
	public String getZjlx() {
		return zjlx;
	}
	public void setGdlxmc(String gdlxmc) {
		this.gdlxmc = gdlxmc;
	}
	public void setGdmc(String gdmc) {
		this.gdmc = gdmc;
	}
	public void setRje(String rje) {
		this.rje = rje;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through this
	 * object and through the getter.
	 */
	public void setShareholderContributions(
			List<ShareholderContributions> shareholderContributions) {
		this.shareholderContributions = shareholderContributions;
	}
	public void setShareholderSubscribeds(
			List<ShareholderSubscribeds> shareholderSubscribeds) {
		this.shareholderSubscribeds = shareholderSubscribeds;
	}
	public void setSje(String sje) {
		this.sje = sje;
	}
	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}
	public void setZjlx(String zjlx) {
		this.zjlx = zjlx;
	}
	
	
	@Override
	public String toString() {
		// Nests each list's own toString, which for standard lists prints every element's toString
		// in brackets; a list that was never set prints as "null".
		return "EquityCapitals [gdlxmc=" + gdlxmc + ", gdmc=" + gdmc
				+ ", zjlx=" + zjlx + ", zjhm=" + zjhm
				+ ", shareholderContributions=" + shareholderContributions
				+ ", shareholderSubscribeds=" + shareholderSubscribeds
				+ ", rje=" + rje + ", sje=" + sje + "]";
	}
	
	
}
