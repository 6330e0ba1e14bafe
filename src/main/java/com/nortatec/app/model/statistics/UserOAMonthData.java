/*
 * Holds one user's monthly OA summary. Counts, durations and day tallies are Strings, while the
 * daily, weekly and monthly log counts and rates are ints. Values go in through the setters and
 * come out unchanged through the getters, with no computation between fields. toString prints 25
 * of the 32 fields.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * int fields default to 0 and String fields to null, so an unset rate reads as 0 while an unset
 * count reads as null.
 */
public class UserOAMonthData extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户OA月报
	 */
	
	// 新增工作日数
	private String workday;
	//请假时长
	private String newzt;
	//新增工作日志
	private String newworklog;
	
	//日志完成率
	private int dailyfillup;
	//日志准时率
	private int dailyintime;
	
	//月志完成率
	private int monthlyfillup;
	
	//周志未填写率
	private int weeklyblank;
	
	//总工作时长
	private String totalworkhours;
	//工作日志
	private String worklog;
	
	//日志未填写率
	private int dailyblank;
	
	//周志完成率
	private int weeklyfillup;
	
	//月志准时率
	private int monthlyintime;
	//月志未填写率
	private int monthlyblank;
	//签到天数
	private String attendance;
	
	//周志准时率
	private int weeklyintime;
	//新增事件数量
	private String newevent;
	//日志数量
	private int dailylog;
	//上报工作时长
	private String workhours;
	//月志数量
	private int monthlylog;
	//新增客户数量
	private String newcd;
	//新增请假记录
	private String newleave;
	//新增任务数量
	private String newduty;
	//周志数量
	private int weeklylog;
	// 日 月 周 准时率
	private int daily;
	/**
	 * monthly and weekly share the comment above with daily; they are independent ints, and
	 * nothing ties them to monthlyintime or weeklyintime.
	 */
	private int monthly;
	private int weekly;

	// 完成任务数
	private String newfinishduty;
	// 新增机会
	private String newbusiness;
	// 未完成任务数
	private String newunfinishduty;
	// 出勤天数
	private String attendancedays;
	// 准时率
	private String intimerate;
	// 外出天数
	private String blankdays;
	
	/**
	 * attendance and attendancedays are separate Strings that nothing here keeps consistent.
	 */
	public String getAttendance() {
		return attendance;
	}
	public String getAttendancedays() {
		return attendancedays;
	}
	public String getBlankdays() {
		return blankdays;
	}
	/**
	 * Rate getters return whole numbers only: a ratio such as 17/20 = 0.85 cast to int becomes 0,
	 * so only a scaled value like 85 keeps its meaning.
	 */
	public int getDaily() {
		return daily;
	}
	public int getDailyblank() {
		return dailyblank;
	}
	public int getDailyfillup() {
		return dailyfillup;
	}
	public int getDailyintime() {
		return dailyintime;
	}
	public int getDailylog() {
		return dailylog;
	}
	/**
	 * intimerate is a String while dailyintime, weeklyintime and monthlyintime are ints, so the
	 * two kinds cannot be compared without parsing.
	 */
	public String getIntimerate() {
		return intimerate;
	}
	public int getMonthly() {
		return monthly;
	}
	public int getMonthlyblank() {
		return monthlyblank;
	}
	public int getMonthlyfillup() {
		return monthlyfillup;
	}
	public int getMonthlyintime() {
		return monthlyintime;
	}
	public int getMonthlylog() {
		return monthlylog;
	}
	public String getNewbusiness() {
		return newbusiness;
	}
	public String getNewcd() {
		return newcd;
	}
	public String getNewduty() {
		return newduty;
	}
	public String getNewevent() {
		return newevent;
	}
	public String getNewfinishduty() {
		return newfinishduty;
	}
	public String getNewleave() {
		return newleave;
	}
	/**
	 * newunfinishduty is stored on its own and is not derived here from newduty and newfinishduty.
	 */
	public String getNewunfinishduty() {
		return newunfinishduty;
	}
	public String getNewworklog() {
		return newworklog;
	}
	public String getNewzt() {
		return newzt;
	}
	/**
	 * totalworkhours and workhours are both Strings, set separately, and no sum or check links
	 * them.
	 */
	public String getTotalworkhours() {
		return totalworkhours;
	}
	public int getWeekly() {
		return weekly;
	}
	public int getWeeklyblank() {
		return weeklyblank;
	}
	public int getWeeklyfillup() {
		return weeklyfillup;
	}
	public int getWeeklyintime() {
		return weeklyintime;
	}
	public int getWeeklylog() {
		return weeklylog;
	}
	/**
	 * workday is a String here but an int in UserOADayData, so moving a value between them needs a
	 * parse that fails on non-numeric text.
	 */
	public String getWorkday() {
		return workday;
	}
	public String getWorkhours() {
		return workhours;
	}
	public String getWorklog() {
		return worklog;
	}
	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}
	public void setAttendancedays(String attendancedays) {
		this.attendancedays = attendancedays;
	}
	public void setBlankdays(String blankdays) {
		this.blankdays = blankdays;
	}
	public void setDaily(int daily) {
		this.daily = daily;
	}
	public void setDailyblank(int dailyblank) {
		this.dailyblank = dailyblank;
	}
	/**
	 * The fill-up, blank and on-time setters accept any int, including values above 100 or below
	 * 0.
	 */
	public void setDailyfillup(int dailyfillup) {
		this.dailyfillup = dailyfillup;
	}
	public void setDailyintime(int dailyintime) {
		this.dailyintime = dailyintime;
	}
	public void setDailylog(int dailylog) {
		this.dailylog = dailylog;
	}
	public void setIntimerate(String intimerate) {
		this.intimerate = intimerate;
	}
	public void setMonthly(int monthly) {
		this.monthly = monthly;
	}
	public void setMonthlyblank(int monthlyblank) {
		this.monthlyblank = monthlyblank;
	}
	public void setMonthlyfillup(int monthlyfillup) {
		this.monthlyfillup = monthlyfillup;
	}
	public void setMonthlyintime(int monthlyintime) {
		this.monthlyintime = monthlyintime;
	}
	public void setMonthlylog(int monthlylog) {
		this.monthlylog = monthlylog;
	}
	public void setNewbusiness(String newbusiness) {
		this.newbusiness = newbusiness;
	}
	public void setNewcd(String newcd) {
		this.newcd = newcd;
	}
	public void setNewduty(String newduty) {
		this.newduty = newduty;
	}
	public void setNewevent(String newevent) {
		this.newevent = newevent;
	}
	public void setNewfinishduty(String newfinishduty) {
		this.newfinishduty = newfinishduty;
	}
	public void setNewleave(String newleave) {
		this.newleave = newleave;
	}
	public void setNewunfinishduty(String newunfinishduty) {
		this.newunfinishduty = newunfinishduty;
	}
	public void setNewworklog(String newworklog) {
		this.newworklog = newworklog;
	}
	public void setNewzt(String newzt) {
		this.newzt = newzt;
	}
	public void setTotalworkhours(String totalworkhours) {
		this.totalworkhours = totalworkhours;
	}
	public void setWeekly(int weekly) {
		this.weekly = weekly;
	}
	public void setWeeklyblank(int weeklyblank) {
		this.weeklyblank = weeklyblank;
	}
	public void setWeeklyfillup(int weeklyfillup) {
		this.weeklyfillup = weeklyfillup;
	}
	public void setWeeklyintime(int weeklyintime) {
		this.weeklyintime = weeklyintime;
	}
	/**
	 * Log counts such as weeklylog are ints, unlike String activity counts such as newduty, so
	 * they read 0 rather than null when unset.
	 */
	public void setWeeklylog(int weeklylog) {
		this.weeklylog = weeklylog;
	}
	public void setWorkday(String workday) {
		this.workday = workday;
	}
	public void setWorkhours(String workhours) {
		this.workhours = workhours;
	}
	public void setWorklog(String worklog) {
		this.worklog = worklog;
	}
	/**
	 * toString leaves out daily, monthly, weekly, newunfinishduty, attendancedays, intimerate and
	 * blankdays, so these never appear in its output.
	 */
	@Override
	public String toString() {
		// String fields are wrapped in single quotes and ints are not, so an unset count prints as
		// 'null' and an unset rate as 0.
		return "UserOAMonthData{" +
				"newbusiness='" + newbusiness + '\'' +
				", newworklog='" + newworklog + '\'' +
				", dailyfillup=" + dailyfillup +
				", dailyintime=" + dailyintime +
				", monthlyfillup=" + monthlyfillup +
				", weeklyblank=" + weeklyblank +
				", totalworkhours='" + totalworkhours + '\'' +
				", worklog='" + worklog + '\'' +
				", dailyblank=" + dailyblank +
				", workday='" + workday + '\'' +
				", weeklyfillup=" + weeklyfillup +
				", monthlyintime=" + monthlyintime +
				", monthlyblank=" + monthlyblank +
				", attendance='" + attendance + '\'' +
				", weeklylog=" + weeklylog +
				", newduty='" + newduty + '\'' +
				", newfinishduty='" + newfinishduty + '\'' +
				", weeklyintime=" + weeklyintime +
				", newevent='" + newevent + '\'' +
				", dailylog=" + dailylog +
				", workhours='" + workhours + '\'' +
				", monthlylog=" + monthlylog +
				", newzt='" + newzt + '\'' +
				", newleave='" + newleave + '\'' +
				", newcd='" + newcd + '\'' +
				'}';
	}

}
