/*
 * Aggregate for a team's sales goals. It combines a per-member TeamSaleGoal list, running totals
 * kept as Strings and a team-level Forecast. Nothing here derives the totals from userlist, so
 * keeping the totals consistent with the members falls to whoever fills the object.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.app.model.market.Forecast;
import com.nortatec.core.model.BaseModel;

import java.util.List;

public class SaleGoalObj extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The list reference is stored and returned as given, so a null list stays null, and callers
	 * share the same list instead of getting a copy.
	 */
	private List<TeamSaleGoal> userlist;   //团队成员目标
	private String totalcast;              //累计花费
	private String totalagreementmoney;     //累计合同额
	/**
	 * The stray spacing before the semicolons on these declarations has no effect; each field is
	 * still a plain String that starts null.
	 */
	private String totalchancemoney ;       //累计投资额
	private String doDayNum     ;                //本日已做数
	private String totalreturnmoney  ;         // 累计目标回款
	private String forecastDayNum      ;        //累计目标天数
	private String shouldDo    ;              //累计应做
	/**
	 * Held as a Forecast object, unlike the String totals, so its contents depend on that class
	 * and are not copied here.
	 */
	private Forecast teamgoal   ;	//团队目标

	public String getDoDayNum() {
		return doDayNum;
	}

	public String getForecastDayNum() {
		return forecastDayNum;
	}

	public String getShouldDo() {
		return shouldDo;
	}

	public Forecast getTeamgoal() {
		return teamgoal;
	}

	public String getTotalagreementmoney() {
		return totalagreementmoney;
	}

	public String getTotalcast() {
		return totalcast;
	}

	public String getTotalchancemoney() {
		return totalchancemoney;
	}

	public String getTotalreturnmoney() {
		return totalreturnmoney;
	}

	public List<TeamSaleGoal> getUserlist() {
		return userlist;
	}

	public void setDoDayNum(String doDayNum) {
		this.doDayNum = doDayNum;
	}

	public void setForecastDayNum(String forecastDayNum) {
		this.forecastDayNum = forecastDayNum;
	}

	public void setShouldDo(String shouldDo) {
		this.shouldDo = shouldDo;
	}

	public void setTeamgoal(Forecast teamgoal) {
		this.teamgoal = teamgoal;
	}

	public void setTotalagreementmoney(String totalagreementmoney) {
		this.totalagreementmoney = totalagreementmoney;
	}

	public void setTotalcast(String totalcast) {
		this.totalcast = totalcast;
	}

	public void setTotalchancemoney(String totalchancemoney) {
		this.totalchancemoney = totalchancemoney;
	}

	public void setTotalreturnmoney(String totalreturnmoney) {
		this.totalreturnmoney = totalreturnmoney;
	}

	public void setUserlist(List<TeamSaleGoal> userlist) {
		this.userlist = userlist;
	}

	/**
	 * Embeds userlist through List.toString, so each TeamSaleGoal's own toString appears inline.
	 * teamgoal is printed through Forecast's toString, and both print as null when unset.
	 */
	@Override
	public String toString() {
		return "SaleGoalObj [userlist=" + userlist + ", totalcast="
				+ totalcast + ", totalagreementmoney=" + totalagreementmoney
				+ ", totalchancemoney=" + totalchancemoney + ", doDayNum="
				+ doDayNum + ", totalreturnmoney=" + totalreturnmoney
				+ ", forecastDayNum=" + forecastDayNum + ", shouldDo="
				+ shouldDo + ", teamgoal=" + teamgoal + "]";
	}
	
	

}
