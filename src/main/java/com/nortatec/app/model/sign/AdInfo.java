package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 逆地址解析的行政区划信息
 */
public class AdInfo extends BaseModel {

	/**
	 * No fields are declared, so parsing into this type keeps none of the response data.
	 */
	private static final long serialVersionUID = 1L;
}
