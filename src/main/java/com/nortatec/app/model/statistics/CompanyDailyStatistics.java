/*
 * Holds company log counts as ints and the on-time rate as a string. Nothing here derives
 * intimerate from intimelog and filluplog, so the two can disagree if set separately.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * CompanyDailyStatistics 公司日志情况
 *
 */
public class CompanyDailyStatistics extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The int fields start at 0, so an object built but never filled reports zero logs rather than
	 * null.
	 */
	private int filluplog; // 已填日志
	private int intimelog; // 及时日志
	private String intimerate; // 及时率
	private int blanklog;//空白日志
	
	public int getBlanklog() {
		return blanklog;
	}
	public int getFilluplog() {
		return filluplog;
	}
	public int getIntimelog() {
		return intimelog;
	}
	public String getIntimerate() {
		return intimerate;
	}
	public void setBlanklog(int blanklog) {
		this.blanklog = blanklog;
	}
	public void setFilluplog(int filluplog) {
		this.filluplog = filluplog;
	}
	public void setIntimelog(int intimelog) {
		this.intimelog = intimelog;
	}
	public void setIntimerate(String intimerate) {
		this.intimerate = intimerate;
	}
}
