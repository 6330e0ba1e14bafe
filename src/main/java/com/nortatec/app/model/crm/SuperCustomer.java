/*
 * Wraps one Customer together with a selection flag that starts false. The customer reference is
 * stored and returned as given, so changes made through it show in the wrapper.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * Description: 包装客户，添加了是否选中的标志位
 * 
 */
public class SuperCustomer extends BaseModel{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public Customer getCustomer() {
		return customer;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public String toString() {
		return "SuperCustomer [isSelect=" + isSelect + ", customer="
				+ customer + "]";
	}



	/**
	 * The wrapper holds no customer until setCustomer is called, so getCustomer returns null
	 * before that.
	 */
	private boolean isSelect=false;   //是否选中
	private Customer customer;   //客户
	
	
	
}
