/*
 * Bean for one task entry: dutyname, finishindays, chancestateid, ids, createtime, updatetime,
 * listid and sysid. ChanceStage keeps a list of these in its dutylist. Every field is a String
 * that starts null.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

public class StageTask extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String listid;
	private String ids;
	private String createtime;
	private String chancestateid;
	private String dutyname;
	/**
	 * finishindays is text, so a day count such as "7" must be parsed before any date arithmetic.
	 * createtime and updatetime are also Strings, with no format enforced here.
	 */
	private String finishindays;
	private String updatetime;
	private String sysid;

	public String getChancestateid() {
		return chancestateid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDutyname() {
		return dutyname;
	}

	public String getFinishindays() {
		return finishindays;
	}

	public String getIds() {
		return ids;
	}

	public String getListid() {
		return listid;
	}

	public String getSysid() {
		return sysid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setChancestateid(String chancestateid) {
		this.chancestateid = chancestateid;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDutyname(String dutyname) {
		this.dutyname = dutyname;
	}

	public void setFinishindays(String finishindays) {
		this.finishindays = finishindays;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * Uses the same quoted-value style as ChanceStage, so a stage printed with its tasks reads
	 * consistently. A null field prints as null without quotes.
	 */
	@Override
	public String toString() {
		return "StageTask{" +
				"listid='" + listid + '\'' +
				", ids='" + ids + '\'' +
				", createtime='" + createtime + '\'' +
				", chancestateid='" + chancestateid + '\'' +
				", dutyname='" + dutyname + '\'' +
				", finishindays='" + finishindays + '\'' +
				", updatetime='" + updatetime + '\'' +
				", sysid='" + sysid + '\'' +
				'}';
	}
}
