/*
 * Meeting is a plain data holder for one meeting, populated and read only through its getters and
 * setters and carrying no logic of its own. It keeps two views of the people and the room side by
 * side: raw id strings such as creator_ids, participant_ids, organizer_ids, recorder_ids and
 * room_id, and resolved objects such as Member, the list of other Members, MeetingRoom,
 * VideoMeeting and VideoMeetingDetail. No setter updates the paired field, so whoever fills the
 * object decides whether both views agree. toString is the only method that reads several fields
 * at once.
 */
package com.nortatec.app.model.meeting;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

public class Meeting extends BaseModel {
	/**
	 * Java serialization reads this constant; keeping it at 1 while fields are added lets older
	 * serialized forms still load, with the new fields left null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Flags such as isopen, isvideo, isemail, isnotified, isinner, ismobile and del_flag are held
	 * as text, not booleans, and nothing in this class parses or checks them, so any string the
	 * caller stores, null included, comes back unchanged.
	 */
	private String isopen;
	private String isvideo;
	/**
	 * Times are plain strings as well; the class never parses or compares them, so a begintime
	 * later than endtime is stored without complaint.
	 */
	private String createtime;
	private String endtime;
	private String summary;
	/**
	 * These comma-free names hold id text, while the Member fields further down hold resolved
	 * people; setting creator_ids does not touch user or createuser, setting organizer_ids does
	 * not touch organizer, and setting room_id does not touch meetingRoom.
	 */
	private String creator_ids;
	private String recorder_ids;
	private String isemail;
	private String isnotified;
	private String updatetime;
	private String status;
	private String begintime;
	private String theme;
	private String department_id;
	private String isinner;
	private String del_flag;
	private String user_ids;
	private String ismobile;
	private String record;
	private String participant_ids;
	private String organizer_ids;
	private String room_id;
	private String listid;
	private String sysid;
	private String join;   //是否参加会议
	private String reason;
	private String videoid;  //判断是否为转视频的会议
	/**
	 * Host has no matching id string in this class, unlike recorder (recorder_ids) and organizer
	 * (organizer_ids).
	 */
	private Member host;
	private Member recorder; 		//记录人
	private List<Member> users;  	//其它参与人
	private Member user;   //创建者
	private Member  createuser;
	private Member organizer;  //组织者
	/**
	 * A MeetingRoom can in turn hold a list of meetings, so a Meeting and its room may point at
	 * each other; toString below relies on the room side not printing that list.
	 */
	private MeetingRoom meetingRoom;
	private VideoMeeting videomeetingRoom;  //视频会议室
	private VideoMeetingDetail videomeeting;  //视频会议信息
	
	public String getIsopen() {
		return isopen;
	}
	public String getIsvideo() {
		return isvideo;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getSummary() {
		return summary;
	}
	public String getCreator_ids() {
		return creator_ids;
	}
	public String getRecorder_ids() {
		return recorder_ids;
	}
	public String getIsemail() {
		return isemail;
	}
	public String getIsnotified() {
		return isnotified;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getStatus() {
		return status;
	}
	public String getBegintime() {
		return begintime;
	}
	public String getTheme() {
		return theme;
	}
	public String getDepartment_id() {
		return department_id;
	}
	public String getIsinner() {
		return isinner;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public String getUser_ids() {
		return user_ids;
	}
	public String getIsmobile() {
		return ismobile;
	}
	public String getRecord() {
		return record;
	}
	public String getParticipant_ids() {
		return participant_ids;
	}
	public String getOrganizer_ids() {
		return organizer_ids;
	}
	public String getRoom_id() {
		return room_id;
	}
	public String getListid() {
		return listid;
	}
	public String getSysid() {
		return sysid;
	}
	public String getJoin() {
		return join;
	}
	public String getReason() {
		return reason;
	}
	public Member getHost() {
		return host;
	}
	public Member getRecorder() {
		return recorder;
	}
	public List<Member> getUsers() {
		return users;
	}
	public Member getUser() {
		return user;
	}
	public MeetingRoom getMeetingRoom() {
		return meetingRoom;
	}
	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
	public void setIsvideo(String isvideo) {
		this.isvideo = isvideo;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setCreator_ids(String creator_ids) {
		this.creator_ids = creator_ids;
	}
	public void setRecorder_ids(String recorder_ids) {
		this.recorder_ids = recorder_ids;
	}
	public void setIsemail(String isemail) {
		this.isemail = isemail;
	}
	public void setIsnotified(String isnotified) {
		this.isnotified = isnotified;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}
	public void setIsinner(String isinner) {
		this.isinner = isinner;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public void setUser_ids(String user_ids) {
		this.user_ids = user_ids;
	}
	public void setIsmobile(String ismobile) {
		this.ismobile = ismobile;
	}
	public void setRecord(String record) {
		this.record = record;
	}
	public void setParticipant_ids(String participant_ids) {
		this.participant_ids = participant_ids;
	}
	public void setOrganizer_ids(String organizer_ids) {
		this.organizer_ids = organizer_ids;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setJoin(String join) {
		this.join = join;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setHost(Member host) {
		this.host = host;
	}
	public void setRecorder(Member recorder) {
		this.recorder = recorder;
	}
	/**
	 * Stores the caller's list object itself, not a copy, so adding to that list afterwards also
	 * changes this meeting's users, and getUsers hands back that same object.
	 */
	public void setUsers(List<Member> users) {
		this.users = users;
	}
	public void setUser(Member user) {
		this.user = user;
	}
	public void setMeetingRoom(MeetingRoom meetingRoom) {
		this.meetingRoom = meetingRoom;
	}
	public Member getOrganizer() {
		return organizer;
	}
	public Member getCreateuser() {
		return createuser;
	}
	public void setOrganizer(Member organizer) {
		this.organizer = organizer;
	}
	public void setCreateuser(Member createuser) {
		this.createuser = createuser;
	}
	public String getVideoid() {
		return videoid;
	}
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
	public VideoMeeting getVideomeetingRoom() {
		return videomeetingRoom;
	}
	public void setVideomeetingRoom(VideoMeeting videomeetingRoom) {
		this.videomeetingRoom = videomeetingRoom;
	}
	public VideoMeetingDetail getVideomeeting() {
		return videomeeting;
	}
	public void setVideomeeting(VideoMeetingDetail videomeeting) {
		this.videomeeting = videomeeting;
	}
	/**
	 * Builds one line from the fields with string concatenation, so a null field prints as the
	 * word null, e.g. theme=null. Nested createuser, organizer, meetingRoom, host, recorder, users
	 * and user are printed through their own toString. videomeetingRoom and videomeeting are not
	 * included. The call into MeetingRoom.toString cannot recurse back here, because that method
	 * leaves out meetinglist.
	 */
	@Override
	public String toString() {
		return "Meeting [isopen=" + isopen + ", isvideo=" + isvideo + ", endtime=" + endtime + ", summary=" + summary + ", creator_ids=" + creator_ids
				+ ", recorder_ids=" + recorder_ids + ", isemail=" + isemail + ", isnotified=" + isnotified + ", updatetime=" + updatetime + ", status="
				+ status + ", begintime=" + begintime + ", theme=" + theme + ", department_id=" + department_id + ", isinner=" + isinner + ", del_flag="
				+ del_flag + ", user_ids=" + user_ids + ", createtime=" + createtime + ", ismobile=" + ismobile + ", record=" + record + ", createuser=" + createuser + ", participant_ids=" + participant_ids + ", organizer_ids=" + organizer_ids + ", organizer=" + organizer + ", room_id=" + room_id + ", listid=" + listid
				+ ", sysid=" + sysid + ", meetingRoom=" + meetingRoom + ", join=" + join + ", reason=" + reason + ", host=" + host + ", recorder=" + recorder
				+ ", users=" + users + ", videoid=" + videoid + ", user=" + user + "]";
	}
}
