package com.nortatec.app.model.sign;

import com.nortatec.core.model.BaseModel;

/**
 * 逆地址解析的推荐地址描述
 */
public class Formatted extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String recommend;

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	@Override
	public String toString() {
		// Only recommend is printed. A null value shows as recommend=null through string
		// concatenation.
		return "Formatted [recommend=" + recommend + "]";
	}
}
