/*
 * Holds per-customer industry fields along with an aggregate count and a province. Values are set
 * through either constructor or the setters, and nothing is derived from them.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * 行业数据分析(IndustryData)
 * 
 */
public class IndustryData extends BaseModel {
	private static final long serialVersionUID = 1L;

	private String customername;
	private String state;
	private String customerindustry;
	private String industry;
	private int num;
	private String province;

	/**
	 * Declaring the three-argument constructor removes Java's implicit default one, so this empty
	 * form is what keeps new IndustryData() available.
	 */
	public IndustryData() {
	}

	/**
	 * Fills only the three customer fields; industry and province stay null and num stays 0 until
	 * their setters run.
	 */
	public IndustryData(String customername, String state,
			String customerindustry) {
		this.customername = customername;
		this.state = state;
		this.customerindustry = customerindustry;
	}

	public String getCustomerindustry() {
		return customerindustry;
	}

	public String getCustomername() {
		return customername;
	}

	public String getIndustry() {
		return industry;
	}

	public int getNum() {
		return num;
	}

	public String getProvince() {
		return province;
	}

	public String getState() {
		return state;
	}

	public void setCustomerindustry(String customerindustry) {
		this.customerindustry = customerindustry;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setState(String state) {
		this.state = state;
	}

}
