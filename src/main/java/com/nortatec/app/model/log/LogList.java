/*
 * Represents one entry in a log feed. It combines the log's own text (plan, summary, note and
 * their short versions), its review data, its share, favourite and like counters, and two Member
 * objects for the author and the reviewer. Every member is a plain property: setters store what
 * they receive and getters return it, with no parsing, defaulting or cross-field updates. Several
 * pairs look alike but are separate storage, such as summary and summarys, plan and plans, title
 * and logtitle, and mark and markcontent. A caller that fills one and reads the other gets null.
 * Counts and yes/no flags are Strings, so any arithmetic or boolean test needs parsing by the
 * caller.
 */
package com.nortatec.app.model.log;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

public class LogList extends BaseModel {
	private static final long serialVersionUID = 1L;
	//微博总结短文本
	private String shortsummarystatus;
	//留言状态
	private String shortnotestatus;
	//唯一的id
	private String ids;
	
	//日志是哪种类型的：单独的评论，计划，总结，留言
	private String logtype;
	//部门的id
	private String departid;
	//当前完成日志的百分比
	private String current;
	//公开或者不公开
	private String visible;
	//当前日志日期的id
	private String listid;
	//工作总结
	private String summary;
	/**
	 * Sits beside summary with no link between them; the two are set and read independently.
	 */
	private String summarys;
	//日志的id
	private String sysid;
	/**
	 * Creation and update times are Strings with no format enforced, and nothing here keeps
	 * updatetime at or after createtime.
	 */
	private String createtime;
	private String updatetime;
	
	//所有回复的名字
	private String appstring;
	
	
	//标题
	private String title;
	//计划
	private String plan;
	//留言
	private String note;
	//转发日志的id
	private String typeid;
	//工作总结短文本
	private String summaryshort;
	//计划时间的短文本
	private String planshort;
	//计划
	private String plans;
	//留言
	private String noteshort;
	
	
	
	//分享数
	private String sharenum;
	//收藏数
	private String collectnum;
	//转发数
	private String relaynum;
	/**
	 * markuser and user hold Member references. The setters keep the object passed in rather than
	 * a copy, so later changes to that Member show through this entry.
	 */
	private Member markuser;
	private Member user;
	//日志的状态，0代表正常，1当前日志已经转为转发日志
	private String status;
	//留言的内容
	private String contentdata;
	//标签的内容
	private String labeltext;
	
	//内容
	private String  content;
	//点赞总数
	private String  zannum;
	//评论总数
	private String  discussnum;
	//点赞的用户
	private String  zanuserids;
	//是否被点赞
	private String  iszan;


	//点评内容
	private String  markcontent;
	
	
	//显示转发短文本类型
	private String shortstatus;
	/**
	 * Favourite and forward markers are textual flags; no method turns them into booleans or ties
	 * them to collectnum or relaynum.
	 */
	private String iscolleced;
	private String isforward;
	
	
	//结束日期
	private String endtime;
	//开始日期
	private String starttime;
	/**
	 * Has no comment and no checked range here; any string set is returned as is.
	 */
	private String eventtype;
	/** 日志标题  */
	private String logtitle;
	/** 点评人的id */
	private String commentid;
	/** 点评的状态 */
	private String markstatus;
	/**
	 * These review fields match names in LogDate and WeekLog, but no method here copies between
	 * those classes; a LogList is filled field by field.
	 */
	private String comefrom;
	private String mark;
	private String markuserid;
	private String perceptions;
	//完成日期
	private String fillup;
	public String getAppstring() {
		return appstring;
	}
	public String getCollectnum() {
		return collectnum;
	}
	public String getComefrom() {
		return comefrom;
	}
	public String getCommentid() {
		return commentid;
	}
	public String getContent() {
		return content;
	}
	public String getContentdata() {
		return contentdata;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getCurrent() {
		return current;
	}
	public String getDepartid() {
		return departid;
	}
	/**
	 * Returns the comment count as stored text, e.g. "3". To add one, the caller must parse it
	 * first, and Integer.parseInt would throw on null or non-digit text.
	 */
	public String getDiscussnum() {
		return discussnum;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getEventtype() {
		return eventtype;
	}
	public String getFillup() {
		return fillup;
	}
	public String getIds() {
		return ids;
	}
	public String getIscolleced() {
		return iscolleced;
	}
	public String getIsforward() {
		return isforward;
	}
	public String getIszan() {
		return iszan;
	}
	public String getLabeltext() {
		return labeltext;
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
	public String getMarkcontent() {
		return markcontent;
	}
	public String getMarkstatus() {
		return markstatus;
	}
	/**
	 * Returns the same Member object last set, or null if none was.
	 */
	public Member getMarkuser() {
		return markuser;
	}
	public String getMarkuserid() {
		return markuserid;
	}
	public String getNote() {
		return note;
	}
	public String getNoteshort() {
		return noteshort;
	}
	public String getPerceptions() {
		return perceptions;
	}
	public String getPlan() {
		return plan;
	}
	public String getPlans() {
		return plans;
	}
	public String getPlanshort() {
		return planshort;
	}
	public String getRelaynum() {
		return relaynum;
	}
	public String getSharenum() {
		return sharenum;
	}
	public String getShortnotestatus() {
		return shortnotestatus;
	}
	public String getShortstatus() {
		return shortstatus;
	}
	public String getShortsummarystatus() {
		return shortsummarystatus;
	}
	public String getStarttime() {
		return starttime;
	}
	/**
	 * Returns the status text as stored; nothing here checks it against the values named in the
	 * field comment.
	 */
	public String getStatus() {
		return status;
	}
	public String getSummary() {
		return summary;
	}
	public String getSummarys() {
		return summarys;
	}
	public String getSummaryshort() {
		return summaryshort;
	}
	public String getSysid() {
		return sysid;
	}
	public String getTitle() {
		return title;
	}
	public String getTypeid() {
		return typeid;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public Member getUser() {
		return user;
	}
	public String getVisible() {
		return visible;
	}
	public String getZannum() {
		return zannum;
	}
	/**
	 * The liking users arrive as one String rather than a list, and no splitting happens here.
	 * zannum is not derived from it, so the two can disagree when set separately.
	 */
	public String getZanuserids() {
		return zanuserids;
	}
	public void setAppstring(String appstring) {
		this.appstring = appstring;
	}
	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentdata(String contentdata) {
		this.contentdata = contentdata;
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
	public void setDiscussnum(String discussnum) {
		this.discussnum = discussnum;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setEventtype(String eventtype) {
		this.eventtype = eventtype;
	}
	public void setFillup(String fillup) {
		this.fillup = fillup;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setIscolleced(String iscolleced) {
		this.iscolleced = iscolleced;
	}
	public void setIsforward(String isforward) {
		this.isforward = isforward;
	}
	public void setIszan(String iszan) {
		this.iszan = iszan;
	}
	public void setLabeltext(String labeltext) {
		this.labeltext = labeltext;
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
	public void setMarkcontent(String markcontent) {
		this.markcontent = markcontent;
	}
	
	/**
	 * Any string is accepted; review state is not validated here.
	 */
	public void setMarkstatus(String markstatus) {
		this.markstatus = markstatus;
	}
	/**
	 * Stores the reference; passing null clears the reviewer, and toString then prints "null" for
	 * it.
	 */
	public void setMarkuser(Member markuser) {
		this.markuser = markuser;
	}
	public void setMarkuserid(String markuserid) {
		this.markuserid = markuserid;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setNoteshort(String noteshort) {
		this.noteshort = noteshort;
	}
	public void setPerceptions(String perceptions) {
		this.perceptions = perceptions;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public void setPlans(String plans) {
		this.plans = plans;
	}
	public void setPlanshort(String planshort) {
		this.planshort = planshort;
	}
	public void setRelaynum(String relaynum) {
		this.relaynum = relaynum;
	}
	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}
	public void setShortnotestatus(String shortnotestatus) {
		this.shortnotestatus = shortnotestatus;
	}
	public void setShortstatus(String shortstatus) {
		this.shortstatus = shortstatus;
	}
	public void setShortsummarystatus(String shortsummarystatus) {
		this.shortsummarystatus = shortsummarystatus;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setSummarys(String summarys) {
		this.summarys = summarys;
	}
	public void setSummaryshort(String summaryshort) {
		this.summaryshort = summaryshort;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	/**
	 * Same rule as setMarkuser: the author Member is kept by reference, not copied.
	 */
	public void setUser(Member user) {
		this.user = user;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}
	public void setZannum(String zannum) {
		this.zannum = zannum;
	}
	public void setZanuserids(String zanuserids) {
		this.zanuserids = zanuserids;
	}
	@Override
	public String toString() {
		// Lists all fifty fields, not in declaration order. The two Member fields are rendered by
		// concatenation through Member's own toString, so their part of the output depends on that
		// class.
		return "LogList [summary=" + summary + ", shortnotestatus="
				+ shortnotestatus + ", contentdata=" + contentdata
				+ ", markcontent=" + markcontent + ", shortstatus="
				+ shortstatus + ", createtime=" + createtime + ", title="
				+ title + ", appstring=" + appstring + ", discussnum="
				+ discussnum + ", labeltext=" + labeltext + ", typeid="
				+ typeid + ", zanuserids=" + zanuserids + ", zannum=" + zannum
				+ ", summaryshort=" + summaryshort + ", planshort="
				+ planshort + ", sharenum=" + sharenum + ", sysid=" + sysid
				+ ", note=" + note + ", collectnum=" + collectnum
				+ ", isforward=" + isforward + ", relaynum=" + relaynum
				+ ", markuser=" + markuser + ", departid=" + departid
				+ ", status=" + status + ", logtype=" + logtype
				+ ", shortsummarystatus=" + shortsummarystatus + ", content="
				+ content + ", iscolleced=" + iscolleced + ", iszan=" + iszan
				+ ", plan=" + plan + ", noteshort=" + noteshort + ", user="
				+ user + ", eventtype=" + eventtype + ", comefrom=" + comefrom
				+ ", commentid=" + commentid + ", endtime=" + endtime
				+ ", plans=" + plans + ", starttime=" + starttime
				+ ", updatetime=" + updatetime + ", visible=" + visible
				+ ", ids=" + ids + ", summarys=" + summarys + ", logtitle="
				+ logtitle + ", mark=" + mark + ", markuserid=" + markuserid
				+ ", fillup=" + fillup + ", markstatus=" + markstatus
				+ ", perceptions=" + perceptions + ", listid=" + listid
				+ ", current=" + current + "]";
	}

	
	
	
}
