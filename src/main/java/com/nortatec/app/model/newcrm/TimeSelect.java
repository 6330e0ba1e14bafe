/*
 * Holds a selectable year and month pair along with a show string. All three are Strings with no
 * range check, so a month such as "13" is accepted.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class TimeSelect extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String yearvalue;//年份
	private String show;
	private String monthvalue;//月份
	public String getMonthvalue() {
		return monthvalue;
	}
	public String getShow() {
		return show;
	}
	public String getYearvalue() {
		return yearvalue;
	}
	public void setMonthvalue(String monthvalue) {
		this.monthvalue = monthvalue;
	}
	public void setShow(String show) {
		this.show = show;
	}
	public void setYearvalue(String yearvalue) {
		this.yearvalue = yearvalue;
	}
	/**
	 * Prints show between the year and the month, unlike the declaration order.
	 */
	@Override
	public String toString() {
		return "TimeSelect [yearvalue=" + yearvalue + ", show=" + show
				+ ", monthvalue=" + monthvalue + "]";
	}
	
}
