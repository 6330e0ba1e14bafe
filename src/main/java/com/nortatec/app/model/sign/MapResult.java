/*
 * Groups the data returned by a map request: an address String, a list of Pois, and single AdInfo,
 * Address, Formatted and Locations objects, each held by reference behind a plain getter and
 * setter.
 */
package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 地图提交获取的数据
 *
 */
public class MapResult extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Accessor names keep the field underscores, as in getAd_info and getAddress_component;
	 * renaming a field without its accessors breaks the property pairing.
	 */
	private AdInfo ad_info;
	private String address;
	private Address address_component;
	private Formatted formatted_addresses;
	private Locations location;
	private List<Pois> pois;

	public AdInfo getAd_info() {
		return ad_info;
	}

	public String getAddress() {
		return address;
	}

	public Address getAddress_component() {
		return address_component;
	}

	public Formatted getFormatted_addresses() {
		return formatted_addresses;
	}

	public Locations getLocation() {
		return location;
	}

	public List<Pois> getPois() {
		return pois;
	}

	public void setAd_info(AdInfo ad_info) {
		this.ad_info = ad_info;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddress_component(Address address_component) {
		this.address_component = address_component;
	}

	public void setFormatted_addresses(Formatted formatted_addresses) {
		this.formatted_addresses = formatted_addresses;
	}

	public void setLocation(Locations location) {
		this.location = location;
	}

	public void setPois(List<Pois> pois) {
		this.pois = pois;
	}

	/**
	 * The nested objects are concatenated, so their own toString output is embedded; pois prints
	 * through the list's toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "MapResult [location=" + location + ", address=" + address
				+ ", formatted_addresses=" + formatted_addresses
				+ ", address_component=" + address_component + ", ad_info="
				+ ad_info + ", pois=" + pois + "]";
	}

}
