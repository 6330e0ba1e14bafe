package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * 产品类型
 */
public class ProductType extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * A free-form string; no allowed values are enforced here.
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
