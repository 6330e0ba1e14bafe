/*
 * Carries one dated work-log entry (its plan, summary, period, visibility and review fields) as
 * String properties on BaseModel. Each setter stores the value it is given and each getter hands
 * it back, with no parsing or validation. Dates such as starttime and endtime are therefore not
 * checked for format or order here. Both commentid and markuserid are described as the reviewer's
 * id, yet they are separate fields, and setting one does not change the other. toString joins all
 * twenty-two fields into one line for logging.
 */
package com.nortatec.app.model.log;

import com.nortatec.core.model.BaseModel;

public class LogDate extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 点评人的id */
	private String commentid;
	/** 结束日期  */
	private String endtime;
	/** 计划  */
	private String plans;
	/** 部门的id  */
	private String departid;
	/** 开始时间  */
	private String starttime;
	/** 更新时间  */
	private String updatetime;
	/** 是否对下级公开  */
	private String visible;
	/** 下次日期  */
	private String last;
	/** 下次日期的id  */
	private String ids;
	/** 发布日志类型  */
	private String logtype;
	/** 总结  */
	private String summarys;
	/** 日志标题  */
	private String logtitle;
	/** 点评的内容  */
	private String mark;
	/** 点评人的id  */
	private String markuserid;
	/** 创建时间  */
	private String createtime;
	/** 完成时间  */
	private String fillup;
	/** 点评的状态，点没有点过评，点过评  */
	private String markstatus;
	/** 想秘书说点什么  */
	private String perceptions;
	/** 当前操作日志日期  */
	private String current;
	/** 日志日期的id  */
	private String listid;
	/** 日志的id  */
	private String sysid;
	/**
	 * Records where the entry came from, as free text; no fixed set of values is enforced here.
	 */
	private String comefrom;
	
	public String getComefrom() {
		return comefrom;
	}
	public String getCommentid() {
		return commentid;
	}
	public String getCreatetime() {
		return createtime;
	}
	/**
	 * Returns the stored string unchanged; this class never compares it with starttime or endtime.
	 */
	public String getCurrent() {
		return current;
	}
	public String getDepartid() {
		return departid;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getFillup() {
		return fillup;
	}
	public String getIds() {
		return ids;
	}
	/**
	 * The next date and its id (last and ids) are stored as given; neither is computed from
	 * endtime or listid here.
	 */
	public String getLast() {
		return last;
	}
	public String getListid() {
		return listid;
	}
	public String getLogtitle() {
		return logtitle;
	}
	public String getLogtype() {
		return logtype;
	}
	public String getMark() {
		return mark;
	}
	/**
	 * markstatus is text, not a flag, so callers must compare strings to tell reviewed from
	 * unreviewed entries.
	 */
	public String getMarkstatus() {
		return markstatus;
	}
	public String getMarkuserid() {
		return markuserid;
	}
	public String getPerceptions() {
		return perceptions;
	}
	public String getPlans() {
		return plans;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getSummarys() {
		return summarys;
	}
	public String getSysid() {
		return sysid;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getVisible() {
		return visible;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	/**
	 * Accepts any string, including one earlier than starttime; ordering is left to the caller.
	 */
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setFillup(String fillup) {
		this.fillup = fillup;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setLast(String last) {
		this.last = last;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setLogtitle(String logtitle) {
		this.logtitle = logtitle;
	}
	public void setLogtype(String logtype) {
		this.logtype = logtype;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public void setMarkstatus(String markstatus) {
		this.markstatus = markstatus;
	}
	public void setMarkuserid(String markuserid) {
		this.markuserid = markuserid;
	}
	public void setPerceptions(String perceptions) {
		this.perceptions = perceptions;
	}
	public void setPlans(String plans) {
		this.plans = plans;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setSummarys(String summarys) {
		this.summarys = summarys;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	/**
	 * Any string is accepted; the public/not-public choice is not limited to fixed values in this
	 * class.
	 */
	public void setVisible(String visible) {
		this.visible = visible;
	}
	@Override
	public String toString() {
		// Fields appear in declaration order with comefrom last, and an unset field prints as
		// "null" through string concatenation.
		return "LogDate [commentid=" + commentid + ", endtime=" + endtime
				+ ", plans=" + plans + ", departid=" + departid
				+ ", starttime=" + starttime + ", updatetime=" + updatetime
				+ ", visible=" + visible + ", last=" + last + ", ids=" + ids
				+ ", logtype=" + logtype + ", summarys=" + summarys
				+ ", logtitle=" + logtitle + ", mark=" + mark + ", markuserid="
				+ markuserid + ", createtime=" + createtime + ", fillup="
				+ fillup + ", markstatus=" + markstatus + ", perceptions="
				+ perceptions + ", current=" + current + ", listid=" + listid
				+ ", sysid=" + sysid + ", comefrom=" + comefrom + "]";
	}
	
	
}
