/*
 * Summary bean for one customer: four counts, the customer name, two dates and two amounts. All of
 * them are kept as Strings, so any summing or comparing needs parsing by the caller. An instance
 * can be built empty and filled through setters, or filled in one call through the nine-argument
 * constructor.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class CustomerDetailNew extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Counts and amounts are Strings, so a value like "3" or "1200.50" is kept exactly as
	 * supplied, with no numeric check.
	 */
	private String agreementNum;   //合同数量
	private String contactNum;    //联系人数量
	private String todoNum;    //待办数量
	private String recordNum;     //跟进数量
	private String customerName;   //客户名称
	private String createtime;    //创建日期
	private String recordtime;     //跟进日期
	private String chancemoney ;   //投资金额
	private String agreementMoney;  //合同金额
	
	/**
	 * Written out explicitly because declaring the nine-argument constructor would otherwise
	 * remove the implicit no-argument one, and code that creates an empty instance and then calls
	 * setters needs it.
	 */
	public CustomerDetailNew(){
		
	}
	
	/**
	 * Parameters follow field declaration order, not the alphabetical order of the getters.
	 * Because all nine are Strings, passing chancemoney and agreementMoney in the wrong order
	 * still compiles and silently swaps the two amounts.
	 */
	public CustomerDetailNew(String agreementNum, String contactNum,
			String todoNum, String recordNum, String customerName,
			String createtime, String recordtime, String chancemoney,
			String agreementMoney) {
		super();
		this.agreementNum = agreementNum;
		this.contactNum = contactNum;
		this.todoNum = todoNum;
		this.recordNum = recordNum;
		this.customerName = customerName;
		this.createtime = createtime;
		this.recordtime = recordtime;
		this.chancemoney = chancemoney;
		this.agreementMoney = agreementMoney;
	}
	public String getAgreementMoney() {
		return agreementMoney;
	}
	public String getAgreementNum() {
		return agreementNum;
	}
	public String getChancemoney() {
		return chancemoney;
	}
	public String getContactNum() {
		return contactNum;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getRecordNum() {
		return recordNum;
	}
	public String getRecordtime() {
		return recordtime;
	}
	public String getTodoNum() {
		return todoNum;
	}
	public void setAgreementMoney(String agreementMoney) {
		this.agreementMoney = agreementMoney;
	}
	public void setAgreementNum(String agreementNum) {
		this.agreementNum = agreementNum;
	}
	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}
	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	public void setTodoNum(String todoNum) {
		this.todoNum = todoNum;
	}
	/**
	 * Prints fields in declaration order, with null fields shown as null.
	 */
	@Override
	public String toString() {
		return "CustomerDetailNew [agreementNum=" + agreementNum
				+ ", contactNum=" + contactNum + ", todoNum=" + todoNum
				+ ", recordNum=" + recordNum + ", customerName=" + customerName
				+ ", createtime=" + createtime + ", recordtime=" + recordtime
				+ ", chancemoney=" + chancemoney + ", agreementMoney="
				+ agreementMoney + "]";
	}

	
}
