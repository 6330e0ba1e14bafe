/*
 * Holds monthly customer, opportunity, agreement and payment figures for one report, all as
 * strings stored exactly as set. Nothing in the class computes one figure from another, so
 * recordsRate is not checked against existRecordsCustomerNum or customerTotalNum. Whatever
 * produced the values decides their format. toString lists all nine fields in declaration order.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

public class Statistics extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The counts are strings too, so sorting by them compares text: "10" sorts before "9".
	 */
	private String newCustomerNum; // 本月新增客户数
	private String newChanceNum; // 本月新增机会数
	private String notPayTotalMoney; // 本月未回款总金额
	private String agreementTotalMoney;// 本月新签协议总金额
	private String payTotayMoney; // 本月新回款金额
	private String existRecordsCustomerNum; // 本月有记录的客户数
	private String chanceTotalMoney; // 本月已得出机会总金额
	private String customerTotalNum;// 本月总客户数
    /**
     * The rate is held as text, so a value like 0.5 or 50% is passed on unchanged; a reader must
     * know which form the producer uses.
     */
    private String recordsRate;//本月跟进率
    
	public String getAgreementTotalMoney() {
		return agreementTotalMoney;
	}

	public String getChanceTotalMoney() {
		return chanceTotalMoney;
	}

	public String getCustomerTotalNum() {
		return customerTotalNum;
	}

	public String getExistRecordsCustomerNum() {
		return existRecordsCustomerNum;
	}

	public String getNewChanceNum() {
		return newChanceNum;
	}

	public String getNewCustomerNum() {
		return newCustomerNum;
	}

	public String getNotPayTotalMoney() {
		return notPayTotalMoney;
	}

	public String getPayTotayMoney() {
		return payTotayMoney;
	}

	public String getRecordsRate() {
		return recordsRate;
	}

	public void setAgreementTotalMoney(String agreementTotalMoney) {
		this.agreementTotalMoney = agreementTotalMoney;
	}

	public void setChanceTotalMoney(String chanceTotalMoney) {
		this.chanceTotalMoney = chanceTotalMoney;
	}

	public void setCustomerTotalNum(String customerTotalNum) {
		this.customerTotalNum = customerTotalNum;
	}

	public void setExistRecordsCustomerNum(String existRecordsCustomerNum) {
		this.existRecordsCustomerNum = existRecordsCustomerNum;
	}

	public void setNewChanceNum(String newChanceNum) {
		this.newChanceNum = newChanceNum;
	}

	public void setNewCustomerNum(String newCustomerNum) {
		this.newCustomerNum = newCustomerNum;
	}

	public void setNotPayTotalMoney(String notPayTotalMoney) {
		this.notPayTotalMoney = notPayTotalMoney;
	}

	public void setPayTotayMoney(String payTotayMoney) {
		this.payTotayMoney = payTotayMoney;
	}

	public void setRecordsRate(String recordsRate) {
		this.recordsRate = recordsRate;
	}

	public String toString() {
		return "Statistics [newCustomerNum=" + newCustomerNum
				+ ", newChanceNum=" + newChanceNum + ", notPayTotalMoney="
				+ notPayTotalMoney + ", agreementTotalMoney="
				+ agreementTotalMoney + ", payTotayMoney=" + payTotayMoney
				+ ", existRecordsCustomerNum=" + existRecordsCustomerNum
				+ ", chanceTotalMoney=" + chanceTotalMoney
				+ ", customerTotalNum=" + customerTotalNum + ", recordsRate="
				+ recordsRate + "]";
	}

}
