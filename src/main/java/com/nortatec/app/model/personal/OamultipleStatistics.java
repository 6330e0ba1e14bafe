/*
 * Holds the figures for a personal OA home page, named for attendance, leave, business trips,
 * approval times and work logs. All twelve are Strings stored and returned unchanged, with no
 * parsing or arithmetic, so relations such as actual versus expected work are left to the caller.
 */
package com.nortatec.app.model.personal;

import com.nortatec.core.model.BaseModel;

/**
 * 
* @ClassName: OamultipleStatistics
* @Description: 个人oa主页数据统计类 *
 */
public class OamultipleStatistics extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * actualWork and shouldWork are independent strings; no rate or difference between them is
	 * computed here.
	 */
	private String actualWork;//实际上班
	private String approvalAverageCostTime;//审批平均用时
	/**
	 * Kept apart from approvalAverageCostTime; nothing here compares the personal value with this
	 * one.
	 */
	private String approvalAverageCostTimeForCompany;//审批平均用时范围值
	private String eventNum;//行政事件数
	private String lateNum;//迟到次数
	private String leaveNum;//请假次数
	/**
	 * leaveTime and workOutTime pair with leaveNum and workOutNum in name only; setting a count
	 * never updates its time value.
	 */
	private String leaveTime;//请假时间
	private String shouldWork;//应上班
	private String workLogAverage;//日志平均字数
	/**
	 * workLogTimelyRate is a string as set; it is not derived from workLogAverage or any count
	 * here.
	 */
	private String workLogTimelyRate;//日志及时率
	private String workOutNum;//出差次数
	private String workOutTime;//出差时间

	
	/**
	 * Explicit no-argument constructor that sets nothing, so all twelve fields start as null.
	 */
	public OamultipleStatistics() {
	}





	
	public String getActualWork() {
		return actualWork;
	}






	public String getApprovalAverageCostTime() {
		return approvalAverageCostTime;
	}






	public String getApprovalAverageCostTimeForCompany() {
		return approvalAverageCostTimeForCompany;
	}






	public String getEventNum() {
		return eventNum;
	}






	public String getLateNum() {
		return lateNum;
	}






	public String getLeaveNum() {
		return leaveNum;
	}






	public String getLeaveTime() {
		return leaveTime;
	}






	public String getShouldWork() {
		return shouldWork;
	}






	public String getWorkLogAverage() {
		return workLogAverage;
	}






	public String getWorkLogTimelyRate() {
		return workLogTimelyRate;
	}






	public String getWorkOutNum() {
		return workOutNum;
	}






	public String getWorkOutTime() {
		return workOutTime;
	}






	public void setActualWork(String actualWork) {
		this.actualWork = actualWork;
	}






	public void setApprovalAverageCostTime(String approvalAverageCostTime) {
		this.approvalAverageCostTime = approvalAverageCostTime;
	}






	public void setApprovalAverageCostTimeForCompany(
			String approvalAverageCostTimeForCompany) {
		this.approvalAverageCostTimeForCompany = approvalAverageCostTimeForCompany;
	}






	public void setEventNum(String eventNum) {
		this.eventNum = eventNum;
	}






	public void setLateNum(String lateNum) {
		this.lateNum = lateNum;
	}






	public void setLeaveNum(String leaveNum) {
		this.leaveNum = leaveNum;
	}






	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}






	public void setShouldWork(String shouldWork) {
		this.shouldWork = shouldWork;
	}






	public void setWorkLogAverage(String workLogAverage) {
		this.workLogAverage = workLogAverage;
	}






	public void setWorkLogTimelyRate(String workLogTimelyRate) {
		this.workLogTimelyRate = workLogTimelyRate;
	}






	public void setWorkOutNum(String workOutNum) {
		this.workOutNum = workOutNum;
	}






	public void setWorkOutTime(String workOutTime) {
		this.workOutTime = workOutTime;
	}






	@Override
	public String toString() {
		// Prints fields in a different order from their declarations, starting with
		// approvalAverageCostTime, so output order says nothing about field order; null values
		// print as null.
		return "OamultipleStatistics [approvalAverageCostTime="
				+ approvalAverageCostTime + ", workLogAverage="
				+ workLogAverage + ", eventNum=" + eventNum + ", leaveTime="
				+ leaveTime + ", workOutNum=" + workOutNum + ", leaveNum="
				+ leaveNum + ", actualWork=" + actualWork
				+ ", approvalAverageCostTimeForCompany="
				+ approvalAverageCostTimeForCompany + ", shouldWork="
				+ shouldWork + ", lateNum=" + lateNum + ", workLogTimelyRate="
				+ workLogTimelyRate + ", workOutTime=" + workOutTime + "]";
	}


	

}
