/*
 * Mutable holder for a position, kept as latitude and longitude strings plus a map type tag. Every
 * field starts empty, and reset returns the holder to that state.
 */
package com.garvidor.didi.openapi.location;

import android.text.TextUtils;

/**
 * Description: 地理位置模型
 */
public class Location {
	private String lat = "";

	private String lng = "";

	private String mapType = "";//地图类型 百度或gps等


	public Location(){}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getMapType() {
		return mapType;
	}

	/**
	 * A fix is usable only when all three fields are non-empty, so coordinates without a map type
	 * are rejected. TextUtils.isEmpty also treats null as empty.
	 */
	public boolean isAvail() {
		return !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(mapType);
	}

	public void reset() {
		lat = "";
		lng = "";
		mapType = "";
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	@Override public String toString() {
		return "Location{" +
			"lat='" + lat + '\'' +
			", lng='" + lng + '\'' +
			", mapType='" + mapType + '\'' +
			'}';
	}
}
