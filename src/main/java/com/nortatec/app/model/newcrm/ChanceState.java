/*
 * Bean with the same sysid, chancestate, chancerate and listid strings as ChanceStage, plus
 * requeridfinish. Its dutylist holds Task objects from the task model package instead of StageTask
 * entries. Fields start null and change only through setters.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.app.model.task.Task;
import com.nortatec.core.model.BaseModel;

import java.util.List;

public class ChanceState extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String sysid;
	private String chancestate;
	private String chancerate;
	private String listid;
	private String requeridfinish;
	/**
	 * The reference is stored and returned unchanged, so callers share one list rather than each
	 * getting a copy.
	 */
	private List<Task> dutylist;

	public String getChancerate() {
		return chancerate;
	}

	public String getChancestate() {
		return chancestate;
	}

	public List<Task> getDutylist() {
		return dutylist;
	}

	public String getListid() {
		return listid;
	}

	public String getRequeridfinish() {
		return requeridfinish;
	}

	public String getSysid() {
		return sysid;
	}

	public void setChancerate(String chancerate) {
		this.chancerate = chancerate;
	}

	public void setChancestate(String chancestate) {
		this.chancestate = chancestate;
	}

	public void setDutylist(List<Task> dutylist) {
		this.dutylist = dutylist;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setRequeridfinish(String requeridfinish) {
		this.requeridfinish = requeridfinish;
	}

	/**
	 * No toString override is declared here, so printing an instance falls back to the
	 * superclass's form, unlike the sibling stage bean.
	 */
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

}
