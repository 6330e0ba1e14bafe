/*
 * MeetingRoom is a data holder for one room, filled and read through getters and setters with no
 * checks. Besides its descriptive text fields it can carry the list of Meeting objects held in it,
 * and each of those Meetings can point back to a room, so the two types may form a cycle. toString
 * prints only the scalar fields.
 */
package com.nortatec.app.model.meeting;

import com.nortatec.core.model.BaseModel;

import java.util.List;

public class MeetingRoom extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String address;
	/**
	 * Capacity is kept as text, so any numeric check must parse it first; compared as strings, "9"
	 * sorts after "10".
	 */
	private String capacity;
	private String createtime;
	private String del_flag;
	private String ids;
	private String inuse;
	private String listid;
	private String name;
	private String sysid;
	private String meetingtype;
	private String room_img;
	private String room_theme;
	/**
	 * Stores the list reference it is given, so the setter does not copy it and the getter returns
	 * that same object.
	 */
	private List<Meeting> meetinglist;
	
	public String getAddress() {
		return address;
	}
	public String getCapacity() {
		return capacity;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public String getIds() {
		return ids;
	}
	public String getInuse() {
		return inuse;
	}
	public String getListid() {
		return listid;
	}
	public String getName() {
		return name;
	}
	public String getSysid() {
		return sysid;
	}
	public String getMeetingtype() {
		return meetingtype;
	}
	public String getRoom_img() {
		return room_img;
	}
	public String getRoom_theme() {
		return room_theme;
	}
	public List<Meeting> getMeetinglist() {
		return meetinglist;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setInuse(String inuse) {
		this.inuse = inuse;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setMeetingtype(String meetingtype) {
		this.meetingtype = meetingtype;
	}
	public void setRoom_img(String room_img) {
		this.room_img = room_img;
	}
	public void setRoom_theme(String room_theme) {
		this.room_theme = room_theme;
	}
	public void setMeetinglist(List<Meeting> meetinglist) {
		this.meetinglist = meetinglist;
	}
	
	
	/**
	 * Leaves out inuse, meetingtype and meetinglist. Leaving out meetinglist keeps this from
	 * calling Meeting.toString, which in turn prints its meetingRoom and would otherwise loop
	 * between the two.
	 */
	@Override
	public String toString() {
		return "MeetingRoom [createtime=" + createtime + ", room_theme=" + room_theme + ", ids=" + ids + ", name=" + name + ", capacity=" + capacity
				+ ", del_flag=" + del_flag + ", listid=" + listid + ", sysid=" + sysid + ", room_img=" + room_img + ", address=" + address + "]";
	}
}
