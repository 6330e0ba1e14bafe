/*
 * Mutable bean for one stage: the string fields sysid, chancestate, chancerate and listid, plus a
 * list of StageTask entries in dutylist. There is no explicit constructor, so every field starts
 * null until a setter is called.
 */
package com.nortatec.app.model.newcrm;

import com.nortatec.core.model.BaseModel;

import java.util.List;

public class ChanceStage extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String sysid;
	private String chancestate;
	private String chancerate;
	private String listid;
	/**
	 * The setter stores the caller's list reference as given, and the getter returns that same
	 * reference, so any changes a caller makes to the list are seen by every holder of this
	 * object.
	 */
	private List<StageTask> dutylist;

	public String getChancerate() {
		return chancerate;
	}

	public String getChancestate() {
		return chancestate;
	}

	public List<StageTask> getDutylist() {
		return dutylist;
	}

	public String getListid() {
		return listid;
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

	public void setDutylist(List<StageTask> dutylist) {
		this.dutylist = dutylist;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}


	/**
	 * The dutylist part uses List.toString, so each StageTask's own toString appears inline; a
	 * null list prints as null.
	 */
	@Override
	public String toString() {
		return "ChanceStage{" +
				"sysid='" + sysid + '\'' +
				", chancestate='" + chancestate + '\'' +
				", chancerate='" + chancerate + '\'' +
				", listid='" + listid + '\'' +
				", dutylist=" + dutylist +
				'}';
	}
}
