/*
 * Holds one track record: address, context, createtime, customerid, imageurl, lat and lon as
 * Strings plus a String array location, and the fields ids, listid, sysid, machineid, delflag,
 * type, comefrom and atlistuserids. Accessors store and return values unchanged, and toString
 * prints every field except the array. The class implements Serializable directly, so Java
 * serialization applies under the declared serialVersionUID of 1.
 */
package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

import java.io.Serializable;

/**
 * 签到轨迹Bean
 */
public class TrackList extends BaseModel implements Serializable {

	/**
	 * Changing serialVersionUID or making incompatible field changes makes earlier serialized
	 * TrackList streams fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String atlistuserids;
	private String comefrom;
	private String context;
	private String createtime;
	private String customerid;
	private String delflag;
	private String ids;
	private String imageurl;
	/**
	 * lat and lon are Strings with no parsing or range check, kept apart from the location array;
	 * nothing here keeps the two in step.
	 */
	private String lat;
	private String listid;
	/**
	 * getLocation and setLocation pass the same array object, so writes into the returned array
	 * change this record; the array's length and contents are not checked.
	 */
	private String[] location;
	private String lon;
	private String machineid;
	private String sysid;
	private String type;

	public String getAddress() {
		return address;
	}

	public String getAtlistuserids() {
		return atlistuserids;
	}

	public String getComefrom() {
		return comefrom;
	}

	public String getContext() {
		return context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getDelflag() {
		return delflag;
	}

	public String getIds() {
		return ids;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getLat() {
		return lat;
	}

	public String getListid() {
		return listid;
	}

	public String[] getLocation() {
		return location;
	}

	public String getLon() {
		return lon;
	}

	public String getMachineid() {
		return machineid;
	}

	public String getSysid() {
		return sysid;
	}

	public String getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAtlistuserids(String atlistuserids) {
		this.atlistuserids = atlistuserids;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setLocation(String[] location) {
		this.location = location;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setMachineid(String machineid) {
		this.machineid = machineid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "TrackList [atlistuserids=" + atlistuserids + ", lon=" + lon
				+ ", ids=" + ids + ", type=" + type + ", createtime="
				+ createtime + ", customerid=" + customerid + ", address="
				+ address + ", machineid=" + machineid + ", context=" + context
				+ ", listid=" + listid + ", imageurl=" + imageurl
				+ ", delflag=" + delflag + ", sysid=" + sysid + ", comefrom="
				+ comefrom + ", lat=" + lat + "]";
	}

}
