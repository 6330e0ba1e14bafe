/*
 * Stores one user's daily OA figures for a statistics date. Counters and ids are int, while the
 * date and the sign-in and sign-out times, both actual and configured, are Strings. The class only
 * holds values set through its setters and returns them, and toString lists all 20 fields.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * The counters are primitive int, so an unset counter reads as 0 and cannot be told apart from a
 * real zero.
 */
public class UserOADayData extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户OA日报
	 */
	//用户id
	private int listid;
	//统计id
	private int ids;
	//今日新增工作日志
	private int newworklog;
	//今日签到
	private int attendance;
	//今日工作统计
	private int worklog;
	//今日新增销售机会
	private int newbusiness;
	//今日新增客户
	private int newcd;
	//今日新增事件
	private int newevent;
	/**
	 * This field has no label; it is an int here but a String in UserOAMonthData.
	 */
	private int newzt;
	//今日新增请假
	private int newleave;
	//今日完成任务数量
	private int newfinishduty;
	//今日工作时长
	private int workhours;
	//今日新增任务
	private int newduty;
	//当前工作日数
	private int workday;
	//当日日期
	private String statisticdate;
	//签到时间
	private String qdtime;
	//签退时间
	private String qttime;
	//设定的签到时间
	private String setqdtime;
	//设定的签退时间
	private String setqttime;
	//系统id
	private int sysid;
	
	/**
	 * attendance is an int count here, while UserOAMonthData keeps attendance as a String.
	 */
	public int getAttendance() {
		return attendance;
	}
	public int getIds() {
		return ids;
	}
	public int getListid() {
		return listid;
	}
	public int getNewbusiness() {
		return newbusiness;
	}
	public int getNewcd() {
		return newcd;
	}
	public int getNewduty() {
		return newduty;
	}
	public int getNewevent() {
		return newevent;
	}
	public int getNewfinishduty() {
		return newfinishduty;
	}
	public int getNewleave() {
		return newleave;
	}
	public int getNewworklog() {
		return newworklog;
	}
	public int getNewzt() {
		return newzt;
	}
	/**
	 * qdtime and qttime are free text, so comparing them with setqdtime and setqttime needs all
	 * four in one time format first.
	 */
	public String getQdtime() {
		return qdtime;
	}
	public String getQttime() {
		return qttime;
	}
	public String getSetqdtime() {
		return setqdtime;
	}
	public String getSetqttime() {
		return setqttime;
	}
	public String getStatisticdate() {
		return statisticdate;
	}
	public int getSysid() {
		return sysid;
	}
	public int getWorkday() {
		return workday;
	}
	/**
	 * An int holds whole units only, so a duration of 7.5 cast to int is stored as 7.
	 */
	public int getWorkhours() {
		return workhours;
	}
	public int getWorklog() {
		return worklog;
	}
	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}
	public void setIds(int ids) {
		this.ids = ids;
	}
	public void setListid(int listid) {
		this.listid = listid;
	}
	public void setNewbusiness(int newbusiness) {
		this.newbusiness = newbusiness;
	}
	public void setNewcd(int newcd) {
		this.newcd = newcd;
	}
	public void setNewduty(int newduty) {
		this.newduty = newduty;
	}
	public void setNewevent(int newevent) {
		this.newevent = newevent;
	}
	public void setNewfinishduty(int newfinishduty) {
		this.newfinishduty = newfinishduty;
	}
	public void setNewleave(int newleave) {
		this.newleave = newleave;
	}
	public void setNewworklog(int newworklog) {
		this.newworklog = newworklog;
	}
	public void setNewzt(int newzt) {
		this.newzt = newzt;
	}
	public void setQdtime(String qdtime) {
		this.qdtime = qdtime;
	}
	public void setQttime(String qttime) {
		this.qttime = qttime;
	}
	public void setSetqdtime(String setqdtime) {
		this.setqdtime = setqdtime;
	}
	public void setSetqttime(String setqttime) {
		this.setqttime = setqttime;
	}
	public void setStatisticdate(String statisticdate) {
		this.statisticdate = statisticdate;
	}
	/**
	 * Any int is accepted, including 0 or negative values.
	 */
	public void setSysid(int sysid) {
		this.sysid = sysid;
	}
	public void setWorkday(int workday) {
		this.workday = workday;
	}
	public void setWorkhours(int workhours) {
		this.workhours = workhours;
	}
	public void setWorklog(int worklog) {
		this.worklog = worklog;
	}
	@Override
	public String toString() {
		// String fields are wrapped in single quotes and ints are not, so an unset time prints as
		// 'null' while a zero count prints as 0.
		return "UserOADayData{" +
				"workday=" + workday +
				", newbusiness=" + newbusiness +
				", newworklog=" + newworklog +
				", ids=" + ids +
				", attendance=" + attendance +
				", qttime='" + qttime + '\'' +
				", newduty=" + newduty +
				", newfinishduty=" + newfinishduty +
				", newevent=" + newevent +
				", setqdtime='" + setqdtime + '\'' +
				", workhours=" + workhours +
				", newzt=" + newzt +
				", setqttime='" + setqttime + '\'' +
				", qdtime='" + qdtime + '\'' +
				", newleave=" + newleave +
				", statisticdate='" + statisticdate + '\'' +
				", listid=" + listid +
				", sysid=" + sysid +
				", worklog=" + worklog +
				", newcd=" + newcd +
				'}';
	}

}
