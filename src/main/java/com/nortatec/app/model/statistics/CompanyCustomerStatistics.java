/*
 * Wraps a list of per-date customer rows, each giving a statistics date string with integer counts
 * of new customers and new records. The outer object adds nothing but the list.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 企业客户CompanyCustomerStatistics
 * 
 */
public class CompanyCustomerStatistics extends BaseModel {

	private static final long serialVersionUID = 1L;
	private List<CrmlistBean> crmlist;

	public List<CrmlistBean> getCrmlist() {
		return crmlist;
	}

	public void setCrmlist(List<CrmlistBean> crmlist) {
		this.crmlist = crmlist;
	}

	/**
	 * Unlike the same-named class in CompanyMoneyStatistics, this one carries no money fields.
	 */
	public static class CrmlistBean {

		private String statisticsdate;
		private int newcustomer;
		private int newrecord;

		public int getNewcustomer() {
			return newcustomer;
		}

		public int getNewrecord() {
			return newrecord;
		}

		public String getStatisticsdate() {
			return statisticsdate;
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
