/*
 * Wraps one Customer with three more values kept as Strings. The customer is stored by reference,
 * and toString nests the customer's full toString, so the output holds every Customer field.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * 功能: 客户详情BaseBean
 *
 */
public class CustomerDetail extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	private Customer customer;
	/**
	 * These values are separate from the Customer's own agreementNum and contactNum; setting one
	 * never updates the other.
	 */
	private String changeNum;
	private String agreementNum;
	private String contactNum;//从属联系人个数
	
	public String getAgreementNum() {
		return agreementNum;
	}
	public String getChangeNum() {
		return changeNum;
	}
	public String getContactNum() {
		return contactNum;
	}
	public Customer getCustomer() {
		return customer;
	}
	
	public void setAgreementNum(String agreementNum) {
		this.agreementNum = agreementNum;
	}
	public void setChangeNum(String changeNum) {
		this.changeNum = changeNum;
	}
	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	@Override
	public String toString() {
		return "CustomerDetail [customer=" + customer + ", changeNum=" + changeNum + ", agreementNum=" + agreementNum + ", contactNum=" + contactNum + "]";
	}
}
