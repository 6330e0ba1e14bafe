/*
 * VideoMeetingDetail holds the per-meeting video session data that Meeting.videomeeting refers to:
 * ids, status and over flags, password, and the URLs for starting and joining. Unlike the other
 * model classes in this package it extends no base class. It only stores and returns strings
 * through its accessors, with no checks.
 */
package com.nortatec.app.model.meeting;

public class VideoMeetingDetail {

	private static final long serialVersionUID = 1L;
	private String dreammeetingid;
	private String ids;
	private String isover;
	/**
	 * The join and start URLs are stored as separate fields and returned as given; nothing here
	 * builds, checks or ties them to each other or to the password.
	 */
	private String join_url;
	private String listid;
	private String password;
	private String start_url;
	/**
	 * Status, isover and type are free text; setting one never changes another, so keeping them
	 * consistent is up to the caller.
	 */
	private String status;
	private String sysid;
	private String type;
	private String zoommeetingid;
	private String zoomuuid;
	public String getDreammeetingid() {
		return dreammeetingid;
	}
	public String getIds() {
		return ids;
	}
	public String getIsover() {
		return isover;
	}
	public String getJoin_url() {
		return join_url;
	}
	public String getListid() {
		return listid;
	}
	public String getPassword() {
		return password;
	}
	public String getStart_url() {
		return start_url;
	}
	public String getStatus() {
		return status;
	}
	public String getSysid() {
		return sysid;
	}
	public String getType() {
		return type;
	}
	public String getZoommeetingid() {
		return zoommeetingid;
	}
	public String getZoomuuid() {
		return zoomuuid;
	}
	public void setDreammeetingid(String dreammeetingid) {
		this.dreammeetingid = dreammeetingid;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setIsover(String isover) {
		this.isover = isover;
	}
	public void setJoin_url(String join_url) {
		this.join_url = join_url;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setStart_url(String start_url) {
		this.start_url = start_url;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setZoommeetingid(String zoommeetingid) {
		this.zoommeetingid = zoommeetingid;
	}
	public void setZoomuuid(String zoomuuid) {
		this.zoomuuid = zoomuuid;
	}
	
}
