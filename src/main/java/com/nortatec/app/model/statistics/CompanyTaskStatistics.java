/*
 * Holds two int task counts, new and newly finished. Both start at 0, and nothing here checks that
 * the finished count stays within the new count.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * 公司任务统计CompanyTaskStatistics
 * 
 */
public class CompanyTaskStatistics extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	private int newdutys;
	private int newfinishdutys;
	
	public int getNewdutys() {
		return newdutys;
	}
	public int getNewfinishdutys() {
		return newfinishdutys;
	}
	public void setNewdutys(int newdutys) {
		this.newdutys = newdutys;
	}
	public void setNewfinishdutys(int newfinishdutys) {
		this.newfinishdutys = newfinishdutys;
	}
}
