/*
 * Holds one to-do task as string fields, plus a Member for the account it belongs to. Flags, times
 * and types are all kept as text and passed through unchanged. Every getter and setter only reads
 * or writes its own field. The separate user_name and user_head strings are not derived from or
 * kept in step with the Member object, so each has to be set on its own. toString lists every
 * field, the Member included.
 */
package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * Description:待处理事项
 */
public class TodoThing extends BaseModel{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Begin and end times are separate strings, and nothing checks that endtime comes after
	 * begintime.
	 */
	private String begintime;  //string	开始执行时间
	private String createtime; //  string	创建时间
	private String endtime;   //string	结束执行时间
	private String ids;   //string	任务id
	/**
	 * The "1"/"0" meaning holds only by convention; the setter accepts any string, and null counts
	 * as neither.
	 */
	private String isemail;   //string	发邮件提醒(1:发邮件提醒,0:不发邮件提醒)
	/**
	 * Like the other is* fields, this is a text flag rather than a boolean, so callers have to
	 * compare the string value.
	 */
	private String isinner;
	private String ismobile;   //string	手机提醒
	private String isnotified;   //string	任务提醒
	private String listid;   //string	企业id
	private String repeattype;   //string	重复类型
	private String summary;   //string	备注
	private String sysid;   //string	ID
	private String title;   //string	事项名称
	private String type;   //string	任务类型
	/**
	 * type and typeid are set separately, so a caller that changes one must keep the other
	 * consistent.
	 */
	private String typeid;   //string	任务类型id
	private String updatetime;   //string	修改时间
	/**
	 * Holds a Member reference as given, not a copy.
	 */
	private Member user;  //账号
	/**
	 * Kept apart from the user field, so it may differ from the Member's own data if only one side
	 * is updated.
	 */
	private String user_head;   //string	人员头像
	private String user_name;   //string	账号名
	
	
	
	public String getBegintime() {
		return begintime;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getIds() {
		return ids;
	}
	public String getIsemail() {
		return isemail;
	}
	public String getIsinner() {
		return isinner;
	}
	public String getIsmobile() {
		return ismobile;
	}
	public String getIsnotified() {
		return isnotified;
	}
	public String getListid() {
		return listid;
	}
	public String getRepeattype() {
		return repeattype;
	}
	public String getSummary() {
		return summary;
	}
	public String getSysid() {
		return sysid;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getTypeid() {
		return typeid;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public Member getUser() {
		return user;
	}
	public String getUser_head() {
		return user_head;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setIsemail(String isemail) {
		this.isemail = isemail;
	}
	public void setIsinner(String isinner) {
		this.isinner = isinner;
	}
	public void setIsmobile(String ismobile) {
		this.ismobile = ismobile;
	}
	public void setIsnotified(String isnotified) {
		this.isnotified = isnotified;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setRepeattype(String repeattype) {
		this.repeattype = repeattype;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setUser(Member user) {
		this.user = user;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	@Override
	public String toString() {
		// The user part of this string comes from Member's own toString, and a null user prints as
		// "null".
		return "TodoThing [summary=" + summary + ", endtime=" + endtime
				+ ", isnotified=" + isnotified + ", isemail=" + isemail
				+ ", updatetime=" + updatetime + ", begintime=" + begintime
				+ ", ids=" + ids + ", isinner=" + isinner + ", type=" + type
				+ ", createtime=" + createtime + ", ismobile=" + ismobile
				+ ", user_name=" + user_name + ", title=" + title + ", typeid="
				+ typeid + ", user_head=" + user_head + ", listid=" + listid
				+ ", sysid=" + sysid + ", user=" + user + ", repeattype="
				+ repeattype + "]";
	}
	
	



	
	
}
