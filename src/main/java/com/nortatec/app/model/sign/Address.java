package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 逆地址解析的地址部件
 */
public class Address extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Only city is printed. A null city prints as "null".
		return "Address [city=" + city + "]";
	}
}
