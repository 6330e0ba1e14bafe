package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 地图坐标（纬度、经度）
 */
public class Locations extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Primitive doubles default to 0.0, so an unset location reads as 0,0 rather than null.
	 */
	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	@Override
	public String toString() {
		return "Locations [lat=" + lat + ", lng=" + lng + "]";
	}
}
