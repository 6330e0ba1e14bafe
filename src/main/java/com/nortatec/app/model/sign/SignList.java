/*
 * Holds one sign-in list entry as nine String fields: lat, lon, overtime, comefrom and five fields
 * prefixed qd, each stored and returned unchanged by its setter and getter.
 */
package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 签到列表
 *
 */
public class SignList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String comefrom;
	/**
	 * lat and lon are Strings, so no numeric parsing or range check happens here; an unset
	 * coordinate is null.
	 */
	private String lat;
	private String lon;
	private String overtime;
	private String qd;
	private String qdaddress;
	private String qdid;
	private String qdstatus;
	private String qdtime;

	public String getComefrom() {
		return comefrom;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getOvertime() {
		return overtime;
	}

	public String getQd() {
		return qd;
	}

	public String getQdaddress() {
		return qdaddress;
	}

	public String getQdid() {
		return qdid;
	}

	public String getQdstatus() {
		return qdstatus;
	}

	public String getQdtime() {
		return qdtime;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

	public void setQd(String qd) {
		this.qd = qd;
	}

	public void setQdaddress(String qdaddress) {
		this.qdaddress = qdaddress;
	}

	public void setQdid(String qdid) {
		this.qdid = qdid;
	}

	public void setQdstatus(String qdstatus) {
		this.qdstatus = qdstatus;
	}

	public void setQdtime(String qdtime) {
		this.qdtime = qdtime;
	}

	/**
	 * Fields print in an order unlike their declaration, starting with qdaddress, lon and
	 * qdstatus; this text also appears inside SigninData's toString, which prints its list of
	 * SignList entries.
	 */
	@Override
	public String toString() {
		return "SignList [qdaddress=" + qdaddress + ", lon=" + lon
				+ ", qdstatus=" + qdstatus + ", qdid=" + qdid + ", qdtime="
				+ qdtime + ", overtime=" + overtime + ", comefrom=" + comefrom
				+ ", lat=" + lat + ", qd=" + qd + "]";
	}

}
