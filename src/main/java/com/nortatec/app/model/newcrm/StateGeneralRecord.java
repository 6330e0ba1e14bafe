/*
 * Record describing one stage of a chance, keyed by chanceid and chancestateid together with the
 * chancestate text. It also carries a follow-up summary, an interval string, a presentflag and
 * ids, listid, sysid and createtime. Every field is a String set only through setters, so nothing
 * here computes the interval or checks the flag.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class StateGeneralRecord extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String createtime;
	private String chanceid;
	private String stageRecordNums;//跟进概要
	private String chancestateid;
	private String chancestate;
	private String ids;
	private String listid;
	private String sysid;
	/**
	 * Holds an interval that has already been formatted. Because it is a String, this class
	 * neither computes nor validates it, and a caller must parse it to get numbers back.
	 */
	private String intervalDaysAndHours;
	/**
	 * Stored as a String with no fixed set of values enforced here.
	 */
	private String presentflag;
	
	
	public String getChanceid() {
		return chanceid;
	}
	public String getChancestate() {
		return chancestate;
	}
	public String getChancestateid() {
		return chancestateid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getIds() {
		return ids;
	}
	public String getIntervalDaysAndHours() {
		return intervalDaysAndHours;
	}
	public String getListid() {
		return listid;
	}
	public String getPresentflag() {
		return presentflag;
	}
	public String getStageRecordNums() {
		return stageRecordNums;
	}
	public String getSysid() {
		return sysid;
	}
	public void setChanceid(String chanceid) {
		this.chanceid = chanceid;
	}
	public void setChancestate(String chancestate) {
		this.chancestate = chancestate;
	}
	public void setChancestateid(String chancestateid) {
		this.chancestateid = chancestateid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setIntervalDaysAndHours(String intervalDaysAndHours) {
		this.intervalDaysAndHours = intervalDaysAndHours;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setPresentflag(String presentflag) {
		this.presentflag = presentflag;
	}
	public void setStageRecordNums(String stageRecordNums) {
		this.stageRecordNums = stageRecordNums;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	/**
	 * Prints fields in declaration order, with stageRecordNums third, and shows unset fields as
	 * null.
	 */
	@Override
	public String toString() {
		return "StateGeneralRecord [createtime=" + createtime + ", chanceid="
				+ chanceid + ", stageRecordNums=" + stageRecordNums
				+ ", chancestateid=" + chancestateid + ", chancestate="
				+ chancestate + ", ids=" + ids + ", listid=" + listid
				+ ", sysid=" + sysid + ", intervalDaysAndHours="
				+ intervalDaysAndHours + ", presentflag=" + presentflag + "]";
	}
	
}
