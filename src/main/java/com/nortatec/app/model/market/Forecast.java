/*
 * Holds one forecast record as a plain mutable bean. It has twelve month-named fields, four
 * quarter-named fields, two year fields, a company goal and several id-named and other fields, all
 * kept as strings and read or written only through matching getter and setter pairs. No method
 * parses, checks or relates the values, so a quarter is never derived from its months and any
 * string, empty string or null is stored exactly as given.
 */
package com.nortatec.app.model.market;

import com.nortatec.core.model.BaseModel;

public class Forecast extends BaseModel {
	/**
	 * Fixed version id for Java serialization; changing it makes data serialized under the old
	 * value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Month values are Strings, so callers must parse them before any arithmetic, and nothing here
	 * rejects non-numeric text.
	 */
	private String april;
	private String comefrom;
	private String december;
	private String february;
	private String forecastyear;
	private String fourquarter;
	private String ids;
	private String january;
	private String july;
	private String june;
	private String listid;
	private String march;
	private String may;
	private String november;
	private String octobor;
	/**
	 * The quarter fields are independent of the month fields; setting months never updates a
	 * quarter, so both must be set by the caller to stay consistent.
	 */
	private String onequarter;
	private String parentid;
	private String september;
	private String sysid;
	private String threequarter;
	private String twoquarter;
	private String type;
	/**
	 * The year and forecastyear fields are separate and unrelated in code; setting one leaves the
	 * other unchanged.
	 */
	private String year;
	private String august;
	private String companyGoal;

	/**
	 * Each getter returns the stored reference as is, giving null for any field never set.
	 */
	public String getApril() {
		return april;
	}

	public String getAugust() {
		return august;
	}

	public String getComefrom() {
		return comefrom;
	}

	public String getCompanyGoal() {
		return companyGoal;
	}

	public String getDecember() {
		return december;
	}

	public String getFebruary() {
		return february;
	}

	public String getForecastyear() {
		return forecastyear;
	}

	public String getFourquarter() {
		return fourquarter;
	}

	public String getIds() {
		return ids;
	}

	public String getJanuary() {
		return january;
	}

	public String getJuly() {
		return july;
	}

	public String getJune() {
		return june;
	}

	public String getListid() {
		return listid;
	}

	public String getMarch() {
		return march;
	}

	public String getMay() {
		return may;
	}

	public String getNovember() {
		return november;
	}

	public String getOctobor() {
		return octobor;
	}

	public String getOnequarter() {
		return onequarter;
	}

	public String getParentid() {
		return parentid;
	}

	public String getSeptember() {
		return september;
	}

	public String getSysid() {
		return sysid;
	}

	public String getThreequarter() {
		return threequarter;
	}

	public String getTwoquarter() {
		return twoquarter;
	}

	public String getType() {
		return type;
	}

	public String getYear() {
		return year;
	}

	/**
	 * Each setter overwrites its field with no validation, so null or empty input is accepted and
	 * replaces the previous value.
	 */
	public void setApril(String april) {
		this.april = april;
	}

	public void setAugust(String august) {
		this.august = august;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setCompanyGoal(String companyGoal) {
		this.companyGoal = companyGoal;
	}

	public void setDecember(String december) {
		this.december = december;
	}

	public void setFebruary(String february) {
		this.february = february;
	}

	public void setForecastyear(String forecastyear) {
		this.forecastyear = forecastyear;
	}

	public void setFourquarter(String fourquarter) {
		this.fourquarter = fourquarter;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setJanuary(String january) {
		this.january = january;
	}

	public void setJuly(String july) {
		this.july = july;
	}

	public void setJune(String june) {
		this.june = june;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setMarch(String march) {
		this.march = march;
	}

	public void setMay(String may) {
		this.may = may;
	}

	public void setNovember(String november) {
		this.november = november;
	}

	public void setOctobor(String octobor) {
		this.octobor = octobor;
	}

	public void setOnequarter(String onequarter) {
		this.onequarter = onequarter;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setSeptember(String september) {
		this.september = september;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setThreequarter(String threequarter) {
		this.threequarter = threequarter;
	}

	public void setTwoquarter(String twoquarter) {
		this.twoquarter = twoquarter;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setYear(String year) {
		this.year = year;
	}

	@Override
	public String toString() {
		// Fields print in alphabetical order of their names, with companyGoal appended last,
		// rather than in declaration order; a null field prints as null, and a newly added field
		// appears here only if written in by hand.
		return "Forecast [april=" + april + ", august=" + august
				+ ", comefrom=" + comefrom + ", december=" + december
				+ ", february=" + february + ", forecastyear=" + forecastyear
				+ ", fourquarter=" + fourquarter + ", ids=" + ids
				+ ", january=" + january + ", july=" + july + ", june=" + june
				+ ", listid=" + listid + ", march=" + march + ", may=" + may
				+ ", november=" + november + ", octobor=" + octobor
				+ ", onequarter=" + onequarter + ", parentid=" + parentid
				+ ", september=" + september + ", sysid=" + sysid
				+ ", threequarter=" + threequarter + ", twoquarter="
				+ twoquarter + ", type=" + type + ", year=" + year
				+ ", companyGoal=" + companyGoal + "]";
	}
}
