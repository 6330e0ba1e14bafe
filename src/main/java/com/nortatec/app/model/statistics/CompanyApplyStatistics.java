/*
 * Carries company-wide attendance and leave figures together with a list of per-entry records. The
 * rates and hour totals are strings stored exactly as set, so no field is parsed, summed or
 * checked against another here. The nested record type holds integer ids and codes plus string
 * dates and a text label. It is linked to the outer object only through the list reference.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * CompanyApplyStatistics 公司考勤情况统计
 *
 */
public class CompanyApplyStatistics extends BaseModel {

	/**
	 * Explicit Java serialization version id, so it does not change when fields are added or
	 * reordered.
	 */
	private static final long serialVersionUID = 1L;
	private String attendancerate; // 出勤率
	private String businesshours;// 已用出差时长
	private String leavehours; // 已用假期 时长
	private String workhours; // 已用加班 时长
	private String leaverate; //请假率
	private String attendancehours; //实际上班 时长
	
	/**
	 * Null until setMostLeaves is called. Nothing here sorts the list or limits its size, so any
	 * order or ranking comes from whoever fills it.
	 */
	private List<MostLeavesBean> mostLeaves;//请假最多人数
	
	public String getAttendancehours() {
		return attendancehours;
	}
	public String getAttendancerate() {
		return attendancerate;
	}
	public String getBusinesshours() {
		return businesshours;
	}
	public String getLeavehours() {
		return leavehours;
	}
	public String getLeaverate() {
		return leaverate;
	}
	public List<MostLeavesBean> getMostLeaves() {
		return mostLeaves;
	}
	public String getWorkhours() {
		return workhours;
	}
	public void setAttendancehours(String attendancehours) {
		this.attendancehours = attendancehours;
	}
	public void setAttendancerate(String attendancerate) {
		this.attendancerate = attendancerate;
	}
	public void setBusinesshours(String businesshours) {
		this.businesshours = businesshours;
	}
	public void setLeavehours(String leavehours) {
		this.leavehours = leavehours;
	}
	public void setLeaverate(String leaverate) {
		this.leaverate = leaverate;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getMostLeaves.
	 */
	public void setMostLeaves(List<MostLeavesBean> mostLeaves) {
		this.mostLeaves = mostLeaves;
	}
	public void setWorkhours(String workhours) {
		this.workhours = workhours;
	}
	/**
	 * Static nested record that does not extend BaseModel. Its int fields default to 0 when not
	 * set, so an unset typedata cannot be told apart from a real zero.
	 */
	public static class MostLeavesBean {

		private String createtime;
		private int datetype;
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

		public int getDatetype() {
			return datetype;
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

		public void setDatetype(int datetype) {
			this.datetype = datetype;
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
