package com.nortatec.app.global;

/**
 * 页面间传值所用的键
 */
public class StaticField {

	/** 销售机会（CrmChance）在 Intent 中的键，详情页按 "chance" 读取 */
	public static final String CHANCE_ITEM = "chance";
}
