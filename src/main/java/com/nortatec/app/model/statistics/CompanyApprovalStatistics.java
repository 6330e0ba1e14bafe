/*
 * Carries company-wide approval-period figures, all as strings kept exactly as set: attendance and
 * leave rates, hour totals and a leave count. It also holds a list of per-entry records. No method
 * computes or validates; each getter returns the stored value and each setter replaces it. The
 * nested record type has the same ten fields as the leave-list record in CompanyApplyStatistics
 * but is a separate class, so values must be copied field by field to move between them.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 *CompanyApprovalStatistics 公司审批情况统计

 */
public class CompanyApprovalStatistics extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String attendancerate; // 出勤率
	private String leavehours; // 已用假期 时长
	private String workhours; // 已用加班 时长
	private String attendancehours; // 实际上班 时长
	private String leaverate; // 请假率
	/**
	 * Held as a string, not an int, so a caller must parse it before counting with it; it is null
	 * until set.
	 */
	private String leavenums;// 请假次数
	private List<FastApprovalsBean> fastApprovals;// 最快结束审批人员
	
	public String getAttendancehours() {
		return attendancehours;
	}
	public String getAttendancerate() {
		return attendancerate;
	}
	public List<FastApprovalsBean> getFastApprovals() {
		return fastApprovals;
	}
	public String getLeavehours() {
		return leavehours;
	}
	public String getLeavenums() {
		return leavenums;
	}
	public String getLeaverate() {
		return leaverate;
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
	/**
	 * Keeps the caller's list itself, so adding to that list later also changes what
	 * getFastApprovals returns. The field is null until this runs.
	 */
	public void setFastApprovals(List<FastApprovalsBean> fastApprovals) {
		this.fastApprovals = fastApprovals;
	}
	public void setLeavehours(String leavehours) {
		this.leavehours = leavehours;
	}
	public void setLeavenums(String leavenums) {
		this.leavenums = leavenums;
	}
	public void setLeaverate(String leaverate) {
		this.leaverate = leaverate;
	}
	public void setWorkhours(String workhours) {
		this.workhours = workhours;
	}
	/**
	 * Static nested class with no BaseModel parent. Its ints start at 0 and its strings at null
	 * until their setters run.
	 */
	public static class FastApprovalsBean {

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
