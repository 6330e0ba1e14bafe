/*
 * Holds one weekly log record with the same reviewed plan-and-summary String fields as LogDate,
 * minus last and current, plus a boolean selection flag. Getters and setters pass values through
 * unchanged, with no parsing of dates or status text. The selection flag is the only non-String
 * field and the only one with an explicit starting value, false. A newly built WeekLog therefore
 * reads as unselected until setSelect(true) is called. toString prints the flag first and then the
 * String fields.
 */
package com.nortatec.app.model.log;

import com.nortatec.core.model.BaseModel;

public class WeekLog extends BaseModel {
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
	/** 唯一的id */
	private String ids;
	/* 是否是发布日志类型 */
	private String logtype;
	/* 总结 */
	private String summarys;
	/* 标题 */
	private String logtitle;
	/** 点评的内容  */
	private String mark;
	/** 点评人的id  */
	private String markuserid;
	/** 创建时间  */
	private String createtime;
	/** 完成时间  */
	private String fillup;
	
	/**
	 * Because the field is named isSelect, its accessors are isSelect() and setSelect(boolean),
	 * which under JavaBean naming expose a property called select rather than isSelect.
	 */
	private boolean isSelect = false;
	/** 点评的状态，点没有点过评，点过评  */
	private String markstatus;
	/** 想秘书说点什么  */
	private String perceptions;
	/** 日志日期的id  */
	private String listid;
	/** 日志的id  */
	private String sysid;
	/**
	 * Kept as free text; no set of allowed origins is enforced.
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
	/**
	 * Returns the flag, which is false unless setSelect(true) was called after construction.
	 */
	public boolean isSelect() {
		return isSelect;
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
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	/**
	 * Accepts any string, so a week end before its start is not rejected here.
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
	/**
	 * Overwrites only the flag, with no effect on other fields; calling it twice with the same
	 * value changes nothing.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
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
	public void setVisible(String visible) {
		this.visible = visible;
	}
	@Override
	public String toString() {
		// Every field appears, isSelect first and the rest in declaration order; unset String
		// fields print as "null".
		return "WeekLog [isSelect=" + isSelect + ", commentid=" + commentid
				+ ", endtime=" + endtime + ", plans=" + plans + ", departid="
				+ departid + ", starttime=" + starttime + ", updatetime="
				+ updatetime + ", visible=" + visible + ", ids=" + ids
				+ ", logtype=" + logtype + ", summarys=" + summarys
				+ ", logtitle=" + logtitle + ", mark=" + mark + ", markuserid="
				+ markuserid + ", createtime=" + createtime + ", fillup="
				+ fillup + ", markstatus=" + markstatus + ", perceptions="
				+ perceptions + ", listid=" + listid + ", sysid=" + sysid
				+ ", comefrom=" + comefrom + "]";
	}
	
	
}
