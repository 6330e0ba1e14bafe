/*
 * Holds one statistics record with the same ten id, code, date and text fields as the list records
 * nested in the apply and approval statistics, plus a Member reference in user. It is a top-level
 * BaseModel rather than a nested class. Every accessor simply reads or replaces one field.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

public class HonorWall extends BaseModel {
	private static final long serialVersionUID = 1L;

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
	/**
	 * Stored by reference: setUser keeps the passed Member and getUser returns that same object,
	 * so changes made through either side are shared. The field is null until set.
	 */
	private Member user;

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

	public Member getUser() {
		return user;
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

	public void setUser(Member user) {
		this.user = user;
	}
}
