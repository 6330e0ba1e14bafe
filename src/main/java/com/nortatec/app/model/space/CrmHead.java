package com.nortatec.app.model.space;

import com.nortatec.core.model.BaseModel;

/**
 * 动态所带的CRM信息
 */
public class CrmHead extends BaseModel {

	/**
	 * No fields are declared, so parsing into this type keeps none of the response data.
	 */
	private static final long serialVersionUID = 1L;
}
