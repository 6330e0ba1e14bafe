/*
 * Holds one row of money figures keyed by a creation date: opportunity, returned and agreement
 * amounts. All are kept as strings exactly as set, with plain getters and setters and no parsing
 * or arithmetic.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * 协议金额(AgreementMoney)
 * 
 */
public class AgreementMoney extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String createdate;
	private String chancemoney;
	private String returnmoney;
	private String agreementmoney;

	public String getAgreementmoney() {
		return agreementmoney;
	}

	public String getChancemoney() {
		return chancemoney;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getReturnmoney() {
		return returnmoney;
	}

	public void setAgreementmoney(String agreementmoney) {
		this.agreementmoney = agreementmoney;
	}

	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}

	/**
	 * Overrides the inherited toString. Unset fields print as null, so a row with only createdate
	 * set shows chancemoney=null, returnmoney=null and agreementmoney=null.
	 */
	public String toString() {
		return "AgreementMoney [createdate=" + createdate + ", chancemoney="
				+ chancemoney + ", returnmoney=" + returnmoney
				+ ", agreementmoney=" + agreementmoney + "]";
	}

	

}
