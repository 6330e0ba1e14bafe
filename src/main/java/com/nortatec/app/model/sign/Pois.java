/*
 * Describes one point of interest from a map search: id, title, address, category, a Locations
 * position, the String _dir_desc and the numeric _distance, all behind plain getters and setters.
 */
package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 地图搜索poi
 *
 */
public class Pois extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String address;
	private String category;
	private String id;
	private Locations location;
	private String title;
	private String _dir_desc;
	/**
	 * _distance is a primitive double, so an unset value reads 0.0 rather than null and cannot be
	 * told apart from a real distance of zero.
	 */
	private double _distance;

	public String getAddress() {
		return address;
	}

	public String getCategory() {
		return category;
	}

	public String getId() {
		return id;
	}

	public Locations getLocation() {
		return location;
	}

	public String getTitle() {
		return title;
	}

	public String get_dir_desc() {
		return _dir_desc;
	}

	public double get_distance() {
		return _distance;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(Locations location) {
		this.location = location;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void set_dir_desc(String _dir_desc) {
		this._dir_desc = _dir_desc;
	}

	public void set_distance(double _distance) {
		this._distance = _distance;
	}

	/**
	 * _distance uses Java's double formatting, so 12.5 prints as 12.5 and an unset value as 0.0.
	 */
	@Override
	public String toString() {
		return "Pois [id=" + id + ", title=" + title + ", address=" + address
				+ ", category=" + category + ", _dir_desc=" + _dir_desc
				+ ", location=" + location + ", _distance=" + _distance + "]";
	}

}
