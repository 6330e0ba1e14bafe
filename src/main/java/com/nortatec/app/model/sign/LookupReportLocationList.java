/*
 * Holds one located report entry: content, createtime, customername, latitude, longitude,
 * location, relationstring and the picture fields filesize, picname, smallpic and originalpic. All
 * eleven fields are Strings reached through plain getters and setters that store and return values
 * unchanged, and toString lists every field for logging.
 */
package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 地图描点签到详情
 *
 */
public class LookupReportLocationList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String content;
	private String createtime;
	private String customername;
	/**
	 * filesize is a String as well, so no unit or numeric form is enforced.
	 */
	private String filesize;
	/**
	 * latitude and longitude are Strings, so the class neither parses nor range-checks them; an
	 * unset coordinate stays null and malformed text is kept as given.
	 */
	private String latitude;
	private String location;
	private String longitude;
	private String originalpic;
	private String picname;
	private String relationstring;
	private String smallpic;

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCustomername() {
		return customername;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocation() {
		return location;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getOriginalpic() {
		return originalpic;
	}

	public String getPicname() {
		return picname;
	}

	public String getRelationstring() {
		return relationstring;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOriginalpic(String originalpic) {
		this.originalpic = originalpic;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public void setRelationstring(String relationstring) {
		this.relationstring = relationstring;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}

	/**
	 * The output order differs from the declaration order, starting with content, createtime and
	 * filesize; null fields print as the text null, so a fresh object begins
	 * LookupReportLocationList [content=null, createtime=null.
	 */
	@Override
	public String toString() {
		return "LookupReportLocationList [content=" + content + ", createtime="
				+ createtime + ", filesize=" + filesize + ", relationstring="
				+ relationstring + ", location=" + location + ", longitude="
				+ longitude + ", smallpic=" + smallpic + ", latitude="
				+ latitude + ", picname=" + picname + ", customername="
				+ customername + ", originalpic=" + originalpic + "]";
	}

}
