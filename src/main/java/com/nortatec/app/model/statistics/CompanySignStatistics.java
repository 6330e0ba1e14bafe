/*
 * Holds four integer attendance counts and a list of per-entry records. Each field is a plain
 * value set and read through its own accessor, with no totals or rates computed from the counts.
 * The nested record type matches the list records used by the apply and approval statistics,
 * except that it has no datetype field.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 公司CompanySignStatistics 考勤信息统计
 */
public class CompanySignStatistics extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * All four counts are int and start at 0.
	 */
	private int absence; //旷工
	private int zt; //早退
	private int attendance; // 出勤
	private int cd; //迟到

	/**
	 * Null until setLeastAttendances runs. The setter keeps the passed list by reference, so later
	 * edits to that list are visible here.
	 */
	private List<LeastAttendancesBean> leastAttendances;
	
	public int getAbsence() {
		return absence;
	}

	public int getAttendance() {
		return attendance;
	}

	public int getCd() {
		return cd;
	}

	public List<LeastAttendancesBean> getLeastAttendances() {
		return leastAttendances;
	}

	public int getZt() {
		return zt;
	}

	public void setAbsence(int absence) {
		this.absence = absence;
	}

	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public void setLeastAttendances(List<LeastAttendancesBean> leastAttendances) {
		this.leastAttendances = leastAttendances;
	}

	public void setZt(int zt) {
		this.zt = zt;
	}

	/**
	 * Static nested class without a BaseModel parent. Its int fields read 0 and its strings null
	 * until set, so a row with only typetext filled still reports ids 0.
	 */
	public static class LeastAttendancesBean {

		private String createtime;
		private int ids;
		private int listid;
		private String statisticsdate;
		private int sysid;
		private int type;
		private int typedata;
		private int typeid;
		private String typetext;

		public String getCreatetime() {
			return createtime;
		}

		public int getIds() {
			return ids;
		}

		public int getListid() {
			return listid;
		}

		public String getStatisticsdate() {
			return statisticsdate;
		}

		public int getSysid() {
			return sysid;
		}

		public int getType() {
			return type;
		}

		public int getTypedata() {
			return typedata;
		}

		public int getTypeid() {
			return typeid;
		}

		public String getTypetext() {
			return typetext;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setIds(int ids) {
			this.ids = ids;
		}

		public void setListid(int listid) {
			this.listid = listid;
		}

		public void setStatisticsdate(String statisticsdate) {
			this.statisticsdate = statisticsdate;
		}

		public void setSysid(int sysid) {
			this.sysid = sysid;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setTypedata(int typedata) {
			this.typedata = typedata;
		}

		public void setTypeid(int typeid) {
			this.typeid = typeid;
		}

		public void setTypetext(String typetext) {
			this.typetext = typetext;
		}
	}
}
