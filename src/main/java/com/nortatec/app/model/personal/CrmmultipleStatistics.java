/*
 * Holds the figures for a personal CRM home page: counts of new customers, agreements and
 * follow-up records, two money totals, a follow-up rate and a goal amount. Every figure is kept as
 * a String exactly as set, with no parsing, arithmetic or check, so a caller that needs numbers
 * must convert them itself.
 */
package com.nortatec.app.model.personal;

import com.nortatec.core.model.BaseModel;

/**
 * 
* @ClassName: CrmmultipleStatistics
* @Description: 个人crm主页数据统计类 *
 */
public class CrmmultipleStatistics extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String newCustomerNum;//新增客户数
	private String newAgreementNum;//新增合同数
	private String returnTotayMoney;//回款总额
	private String agreementTotalMoney;//合同总额
	private String newRecordNum;//新增跟进记录数
	private String existRecordsCustomerNum;//有跟进记录的客户数
	/**
	 * recordRate is not derived from newRecordNum or existRecordsCustomerNum here; it holds
	 * whatever string the caller set.
	 */
	private String recordRate;//跟进率
	private String goalMoney;//目标签约额
	
	
	
	/**
	 * Declared explicitly so a no-argument constructor stays available even if another constructor
	 * is added later; it sets nothing, so every field starts as null.
	 */
	public CrmmultipleStatistics() {
	}

	public String getAgreementTotalMoney() {
		return agreementTotalMoney;
	}

	public String getExistRecordsCustomerNum() {
		return existRecordsCustomerNum;
	}

	public String getGoalMoney() {
		return goalMoney;
	}

	public String getNewAgreementNum() {
		return newAgreementNum;
	}

	public String getNewCustomerNum() {
		return newCustomerNum;
	}

	public String getNewRecordNum() {
		return newRecordNum;
	}

	public String getRecordRate() {
		return recordRate;
	}

	public String getReturnTotayMoney() {
		return returnTotayMoney;
	}

	public void setAgreementTotalMoney(String agreementTotalMoney) {
		this.agreementTotalMoney = agreementTotalMoney;
	}

	public void setExistRecordsCustomerNum(String existRecordsCustomerNum) {
		this.existRecordsCustomerNum = existRecordsCustomerNum;
	}

	public void setGoalMoney(String goalMoney) {
		this.goalMoney = goalMoney;
	}

	public void setNewAgreementNum(String newAgreementNum) {
		this.newAgreementNum = newAgreementNum;
	}

	public void setNewCustomerNum(String newCustomerNum) {
		this.newCustomerNum = newCustomerNum;
	}

	public void setNewRecordNum(String newRecordNum) {
		this.newRecordNum = newRecordNum;
	}

	public void setRecordRate(String recordRate) {
		this.recordRate = recordRate;
	}

	public void setReturnTotayMoney(String returnTotayMoney) {
		this.returnTotayMoney = returnTotayMoney;
	}

	@Override
	public String toString() {
		// Lists the fields in declaration order, and string concatenation turns any null field
		// into the text null.
		return "CrmmultipleStatistics [newCustomerNum=" + newCustomerNum + ", newAgreementNum=" + newAgreementNum + ", returnTotayMoney=" + returnTotayMoney + ", agreementTotalMoney=" + agreementTotalMoney
				+ ", newRecordNum=" + newRecordNum + ", existRecordsCustomerNum=" + existRecordsCustomerNum + ", recordRate=" + recordRate + ", goalMoney=" + goalMoney + "]";
	}
	
}
