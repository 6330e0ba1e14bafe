/*
 * Holds company money totals and a per-date breakdown list. The top-level totals are strings,
 * while each CrmlistBean row keeps its amounts as float and its counts as int. Comparing a total
 * with the sum of rows therefore needs parsing on one side, and this class does neither the
 * parsing nor the summing.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 *CompanyMoneyStatistics 公司的金额统计
 */
public class CompanyMoneyStatistics extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String chancemoney; // 机会总金额
	private String newagreementmoney; //新签协议金额
	private String newbackmoney; // 新增回款金额
	private List<CrmlistBean> crmlist;

	public String getChancemoney() {
		return chancemoney;
	}

	public List<CrmlistBean> getCrmlist() {
		return crmlist;
	}

	public String getNewagreementmoney() {
		return newagreementmoney;
	}

	public String getNewbackmoney() {
		return newbackmoney;
	}

	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}

	/**
	 * Keeps the given list by reference, not a copy.
	 */
	public void setCrmlist(List<CrmlistBean> crmlist) {
		this.crmlist = crmlist;
	}

	public void setNewagreementmoney(String newagreementmoney) {
		this.newagreementmoney = newagreementmoney;
	}

	public void setNewbackmoney(String newbackmoney) {
		this.newbackmoney = newbackmoney;
	}

	/**
	 * Nested row type distinct from CompanyCustomerStatistics.CrmlistBean despite the shared name,
	 * so imports must pick the right one.
	 */
	public static class CrmlistBean {

		/**
		 * A float keeps about seven significant digits: 12345678.9 is stored as 12345679.0,
		 * because floats between 2^23 and 2^24 are spaced 1 apart.
		 */
		private float chancemoney; //机会总金额
		private int newcustomer; // 新增客户
		private int newrecord; //新增记录
		private float newagreementmoney; //新签协议金额
		private String statisticsdate; // 统计时间
		private float newbackmoney; //新增回款金额

		public float getChancemoney() {
			return chancemoney;
		}

		public float getNewagreementmoney() {
			return newagreementmoney;
		}

		public float getNewbackmoney() {
			return newbackmoney;
		}

		public int getNewcustomer() {
			return newcustomer;
		}

		public int getNewrecord() {
			return newrecord;
		}

		public String getStatisticsdate() {
			return statisticsdate;
		}

		public void setChancemoney(float chancemoney) {
			this.chancemoney = chancemoney;
		}

		public void setNewagreementmoney(float newagreementmoney) {
			this.newagreementmoney = newagreementmoney;
		}

		public void setNewbackmoney(float newbackmoney) {
			this.newbackmoney = newbackmoney;
		}

		public void setNewcustomer(int newcustomer) {
			this.newcustomer = newcustomer;
		}

		public void setNewrecord(int newrecord) {
			this.newrecord = newrecord;
		}

		public void setStatisticsdate(String statisticsdate) {
			this.statisticsdate = statisticsdate;
		}
	}
}
