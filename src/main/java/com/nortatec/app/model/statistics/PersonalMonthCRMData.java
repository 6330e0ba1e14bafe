/*
 * Holds one person's monthly CRM figures, with every counter and amount stored as a String,
 * including the ids, listid and sysid keys. The class does no parsing or arithmetic. A consumer
 * that adds newchancemoney values or compares counts must convert them itself, and a blank or
 * non-numeric string passes through untouched. toString reports only the ten figure fields.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * PersonalMonthCRMData<br/>
 * 个人CRM月统计
 * 
 */
public class PersonalMonthCRMData extends BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as a String, not an int, like listid below, so equality checks on these must use
	 * equals rather than ==.
	 */
	private String ids;
	private String listid;
	/**
	 * 新增机会
	 */
	private String newchance;
	/**
	 * 新增记录
	 */
	private String newrecord;
	/**
	 * 机会总金额
	 */
	private String newchancemoney;
	/**
	 * 新增回款金额
	 */
	private String newbackmoney;
	/**
	 * 男联系人
	 */
	private String newmancontact;
	/**
	 * 回款次数
	 */
	private String newbackmoneynum;
	/**
	 * 新签协议
	 */
	private String newagreement;
	/**
	 * 女联系人
	 */
	private String newwomancontact;
	/**
	 * 新签协议金额
	 */
	private String newagreementmoney;
	/**
	 * 新增客户
	 */
	private String newcustomer;
	/**
	 * 状态: 1:员工 2:主管 3:hr 4:老板 5:领导（与自主领导）6:离职
	 */
	private String sysid;
	/**
	 * 月份
	 */
	private String statisticsdate;

	public String getIds() {
		return ids;
	}

	public String getListid() {
		return listid;
	}

	public String getNewagreement() {
		return newagreement;
	}

	public String getNewagreementmoney() {
		return newagreementmoney;
	}

	public String getNewbackmoney() {
		return newbackmoney;
	}

	public String getNewbackmoneynum() {
		return newbackmoneynum;
	}

	public String getNewchance() {
		return newchance;
	}

	public String getNewchancemoney() {
		return newchancemoney;
	}

	public String getNewcustomer() {
		return newcustomer;
	}

	public String getNewmancontact() {
		return newmancontact;
	}

	public String getNewrecord() {
		return newrecord;
	}

	public String getNewwomancontact() {
		return newwomancontact;
	}

	public String getStatisticsdate() {
		return statisticsdate;
	}

	public String getSysid() {
		return sysid;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setNewagreement(String newagreement) {
		this.newagreement = newagreement;
	}

	public void setNewagreementmoney(String newagreementmoney) {
		this.newagreementmoney = newagreementmoney;
	}

	public void setNewbackmoney(String newbackmoney) {
		this.newbackmoney = newbackmoney;
	}

	public void setNewbackmoneynum(String newbackmoneynum) {
		this.newbackmoneynum = newbackmoneynum;
	}

	public void setNewchance(String newchance) {
		this.newchance = newchance;
	}

	public void setNewchancemoney(String newchancemoney) {
		this.newchancemoney = newchancemoney;
	}

	public void setNewcustomer(String newcustomer) {
		this.newcustomer = newcustomer;
	}

	public void setNewmancontact(String newmancontact) {
		this.newmancontact = newmancontact;
	}

	public void setNewrecord(String newrecord) {
		this.newrecord = newrecord;
	}

	public void setNewwomancontact(String newwomancontact) {
		this.newwomancontact = newwomancontact;
	}

	/**
	 * Month value kept as whatever string is given; no format is enforced.
	 */
	public void setStatisticsdate(String statisticsdate) {
		this.statisticsdate = statisticsdate;
	}

	/**
	 * Takes the role code as a string, so a caller meaning 2 must pass "2". No check rejects codes
	 * outside the documented set.
	 */
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	@Override
	public String toString() {
		// Leaves out ids, listid, sysid and statisticsdate, so rows for different people or months
		// can print identically. Each value is wrapped in single quotes, and a null prints as
		// newchance='null'.
		return "PersonalMonthCRMData{" +
				"newchance='" + newchance + '\'' +
				", newrecord='" + newrecord + '\'' +
				", newchancemoney='" + newchancemoney + '\'' +
				", newbackmoney='" + newbackmoney + '\'' +
				", newmancontact='" + newmancontact + '\'' +
				", newbackmoneynum='" + newbackmoneynum + '\'' +
				", newagreement='" + newagreement + '\'' +
				", newwomancontact='" + newwomancontact + '\'' +
				", newagreementmoney='" + newagreementmoney + '\'' +
				", newcustomer='" + newcustomer + '\'' +
				'}';
	}
}
