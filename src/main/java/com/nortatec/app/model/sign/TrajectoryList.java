/*
 * Holds one trajectory record with sixteen String fields, the same set as TrackList except that it
 * adds customername and has no location array. Accessors store and return values unchanged, and
 * toString prints every field, ending with customername.
 */
package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 我的轨迹(签到)
 *
 */
public class TrajectoryList extends BaseModel {

	/**
	 * Copying a record between TrackList and TrajectoryList has to handle customername and
	 * location by hand, since each class has a field the other lacks.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String atlistuserids;
	private String comefrom;
	private String context;
	private String createtime;
	private String customerid;
	private String customername;
	/**
	 * delflag is a String, so any flag test compares text; an unset value is null.
	 */
	private String delflag;
	private String ids;
	private String imageurl;
	/**
	 * lat and lon are Strings with no parsing or range check; an unset coordinate stays null and
	 * malformed text is kept as given.
	 */
	private String lat;
	private String listid;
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

	public String getCustomername() {
		return customername;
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

	public void setCustomername(String customername) {
		this.customername = customername;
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

	/**
	 * Field order matches TrackList's toString up to lat and then appends customername; null
	 * fields print as null, so a fresh object begins TrajectoryList [atlistuserids=null, lon=null.
	 */
	@Override
	public String toString() {
		return "TrajectoryList [atlistuserids=" + atlistuserids + ", lon="
				+ lon + ", ids=" + ids + ", type=" + type + ", createtime="
				+ createtime + ", customerid=" + customerid + ", address="
				+ address + ", machineid=" + machineid + ", context=" + context
				+ ", listid=" + listid + ", imageurl=" + imageurl
				+ ", delflag=" + delflag + ", sysid=" + sysid + ", comefrom="
				+ comefrom + ", lat=" + lat + ", customername=" + customername
				+ "]";
	}

}
