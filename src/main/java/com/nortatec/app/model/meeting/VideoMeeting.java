/*
 * VideoMeeting holds the settings of one video meeting room and is what Meeting.videomeetingRoom
 * refers to. Every field is a string that is set and returned as is, with no parsing of the
 * capacity, the valid time or the creation time.
 */
package com.nortatec.app.model.meeting;

import com.nortatec.core.model.BaseModel;

public class VideoMeeting extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String createtime;
	private String email;
	private String listid;
	private String meeting_capacity;
	private String meetingno;
	private String name;
	/**
	 * Password and token are kept as given and returned unchanged by their getters. This class
	 * defines no toString of its own.
	 */
	private String password;
	private String sysid;
	private String token;
	private String validtime;
	/**
	 * Validtime and createtime are never compared here, so whether a room is still valid must be
	 * worked out by the code that reads them.
	 */
	private String zoomid;
	public String getCreatetime() {
		return createtime;
	}
	public String getEmail() {
		return email;
	}
	public String getListid() {
		return listid;
	}
	public String getMeeting_capacity() {
		return meeting_capacity;
	}
	public String getMeetingno() {
		return meetingno;
	}
	public String getName() {
		return name;
	}
	public String getPassword() {
		return password;
	}
	public String getSysid() {
		return sysid;
	}
	public String getToken() {
		return token;
	}
	public String getValidtime() {
		return validtime;
	}
	public String getZoomid() {
		return zoomid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setMeeting_capacity(String meeting_capacity) {
		this.meeting_capacity = meeting_capacity;
	}
	public void setMeetingno(String meetingno) {
		this.meetingno = meetingno;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}
	public void setZoomid(String zoomid) {
		this.zoomid = zoomid;
	}
	
}
