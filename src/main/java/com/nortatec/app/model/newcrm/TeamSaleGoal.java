/*
 * Per-member goal row used in SaleGoalObj's userlist. It holds the member name, forecastid, the
 * monthly goal and cumulative target amounts. Every value is a String, so amounts must be parsed
 * before any comparison or sum.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class TeamSaleGoal extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String user_name;            //成员名称
	/**
	 * Kept separate from sysid, so a row can point to one forecast while carrying its own
	 * daily-goal id.
	 */
	private String forecastid;
	private String forecast;        // 月度目标
	private String returnmoney ;     // 累计目标回款
	private String chancemoney   ;   //  累计目标投资额
	private String sysid;     //  日目标id
	private String agreementmoney;     //累计目标合同额
	/**
	 * Stored as text with no relation enforced to forecast or to the other amounts; SaleGoalObj
	 * has a separate team-level shouldDo of its own.
	 */
	private String shouldDo;
	public String getAgreementmoney() {
		return agreementmoney;
	}
	public String getChancemoney() {
		return chancemoney;
	}
	public String getForecast() {
		return forecast;
	}
	public String getForecastid() {
		return forecastid;
	}
	public String getReturnmoney() {
		return returnmoney;
	}
	public String getShouldDo() {
		return shouldDo;
	}
	public String getSysid() {
		return sysid;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setAgreementmoney(String agreementmoney) {
		this.agreementmoney = agreementmoney;
	}
	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}
	public void setForecast(String forecast) {
		this.forecast = forecast;
	}
	public void setForecastid(String forecastid) {
		this.forecastid = forecastid;
	}
	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}
	public void setShouldDo(String shouldDo) {
		this.shouldDo = shouldDo;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * Prints fields in declaration order, and this is the text that appears inside SaleGoalObj's
	 * userlist when that object is printed.
	 */
	@Override
	public String toString() {
		return "TeamSaleGoal [user_name=" + user_name + ", forecastid="
				+ forecastid + ", forecast=" + forecast + ", returnmoney="
				+ returnmoney + ", chancemoney=" + chancemoney + ", sysid="
				+ sysid + ", agreementmoney=" + agreementmoney + ", shouldDo="
				+ shouldDo + "]";
	}
	
}
