/*
 * Carries one project record as a mutable bean: plain String fields, two lists of Member and one
 * field typed Object, each read and written through a matching getter and setter that copies
 * nothing and checks nothing. Time, level, progress, score and isfinish values are all kept as
 * Strings, so any ordering or arithmetic on them needs parsing by the caller. The class declares
 * no toString, equals or hashCode of its own.
 */
package com.nortatec.app.model.projectmanger;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
* 项目Bean对象
*/
public class Project extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String appid;
	private String apptypeid;
	private String comfrom;
	private String createtime;
	private String endtime;
	private String finish_ids;
	/**
	 * finishtime is typed Object, unlike the String starttime and endtime, so it can hold any
	 * value, including null; code reading it has to check the runtime type before casting.
	 */
	private Object finishtime;
	private String ids;
	private String idshead;
	private String idsname;
	/**
	 * isfinish is a String rather than a boolean, so callers compare its text; an unset value is
	 * null.
	 */
	private String isfinish;
	private String level;
	private String listid;
	private String milestoneid;
	/**
	 * The Member lists are stored by reference: the getter hands back the same list the setter
	 * received, so changes made through either side show up in this object, and the field is null
	 * until set.
	 */
	private List<Member> partnerslist;
	/**
	 * progress and score are Strings, and comparing them as text puts "9" after "10", so numeric
	 * use needs parsing first.
	 */
	private String progress;
	/**
	 * project_title and finish_ids keep their underscores in the accessor names getProject_title
	 * and getFinish_ids; renaming a field without its accessors changes the bean property name
	 * seen by reflection.
	 */
	private String project_title;
	private String projectdesc;
	private List<Member> responsibilitylist;
	private String score;
	private String starttime;
	private String sysid;
	private String updatetime;
	private String userid;
	
	public String getAppid() {
		return appid;
	}

	public String getApptypeid() {
		return apptypeid;
	}

	public String getComfrom() {
		return comfrom;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getFinish_ids() {
		return finish_ids;
	}

	public Object getFinishtime() {
		return finishtime;
	}

	public String getIds() {
		return ids;
	}

	public String getIdshead() {
		return idshead;
	}

	public String getIdsname() {
		return idsname;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public String getLevel() {
		return level;
	}

	public String getListid() {
		return listid;
	}

	public String getMilestoneid() {
		return milestoneid;
	}

	public List<Member> getPartnerslist() {
		return partnerslist;
	}

	public String getProgress() {
		return progress;
	}

	public String getProject_title() {
		return project_title;
	}

	public String getProjectdesc() {
		return projectdesc;
	}

	public List<Member> getResponsibilitylist() {
		return responsibilitylist;
	}

	public String getScore() {
		return score;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getSysid() {
		return sysid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getUserid() {
		return userid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setApptypeid(String apptypeid) {
		this.apptypeid = apptypeid;
	}

	public void setComfrom(String comfrom) {
		this.comfrom = comfrom;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setFinish_ids(String finish_ids) {
		this.finish_ids = finish_ids;
	}

	public void setFinishtime(Object finishtime) {
		this.finishtime = finishtime;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setIdshead(String idshead) {
		this.idshead = idshead;
	}

	public void setIdsname(String idsname) {
		this.idsname = idsname;
	}

	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setMilestoneid(String milestoneid) {
		this.milestoneid = milestoneid;
	}

	public void setPartnerslist(List<Member> partnerslist) {
		this.partnerslist = partnerslist;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setProject_title(String project_title) {
		this.project_title = project_title;
	}

	public void setProjectdesc(String projectdesc) {
		this.projectdesc = projectdesc;
	}


	public void setResponsibilitylist(List<Member> responsibilitylist) {
		this.responsibilitylist = responsibilitylist;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
