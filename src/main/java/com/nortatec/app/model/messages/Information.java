/*
 * A mutable data holder for message-center records: approval requests, bulletins, tasks, system
 * notices, clarification messages and home-page unread counts all share this one class. Nothing
 * here ties a field to a message kind, so any field may be null whatever the message is. Each
 * field has a plain getter and setter with no checks or conversion. Values are text except four
 * Member references, and toString prints every instance field for logging.
 */
package com.nortatec.app.model.messages;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * 消息中心Model
 * 
 */
public class Information extends BaseModel {

	/**
	 * Under Java serialization this fixed value is used instead of a computed class hash, so
	 * adding or removing fields keeps older streams readable, with absent fields left at their
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;

	/*************************** 审批 ***************************/
	private String apply_department;// 所属部门
	private String apply_code;// 申请编号
	private String apply_content;// 申明内容
	private String apply_description;// 申请理由
	private String approval_result;// 审批结果
	/**
	 * Held as text with no numeric parsing here, so a caller that adds or compares amounts must
	 * parse it and handle null or a malformed value itself.
	 */
	private String money;// 报销金额
	/**
	 * Set only through setApprouser, which keeps the caller's Member instance, so later changes
	 * made through either reference show up in this message too.
	 */
	private Member approuser;// 审批人信息

	/*************************** 公告 ***************************/
	private String notetype;// 公告类型1,重要通知,2,今日简报

	/*************************** 任务 ***************************/
	private String desc;// 任务描述
	/**
	 * Dates in this section are free text; no format or ordering against startdate is enforced, so
	 * an end date earlier than the start date is stored as given.
	 */
	private String enddate;// 任务结束日期
	private String state;// 任务状态
	/**
	 * The codes are strings, so a check for a distributed task must compare with "2" by string
	 * equality, not by number.
	 */
	private String type;// 任务类型,1-责任任务，2-派发任务
	private String startdate;// 任务开始日期
	private String typeid;// 类型对应的id
	private String progress;// 任务进度
	private String level;// 紧急程度
	/**
	 * isfinish and finish_ids are set independently; nothing in this class keeps the flag and the
	 * id list consistent with each other.
	 */
	private String isfinish;// 是否完成，0-未完成，1-已完成
	/**
	 * Kept as one joined string; this class offers no splitting, and an empty string or null both
	 * mean no ids have been stored.
	 */
	private String finish_ids;// 完成人id，以逗号分隔
	private String dutydesc;// 责任描述
	private String score;// 评分
	private String markstatus;// 评分状态
	/**
	 * The three short-phrase switches (shortnotestatus, shortstatus, shortsummarystatus) are
	 * separate fields, and setting one leaves the others untouched.
	 */
	private String shortnotestatus;// 心得短语开关 0:关闭，1:开启
	private String markcontent;// 评分内容
	private String shortstatus;// 点评短语开关0:关闭，1:开启
	/**
	 * Stored and printed like its neighbours; the class attaches no meaning or allowed values to
	 * it.
	 */
	private String shortsummarystatus;

	/*************************** 系统通知（被评、被释等） ***************************/
	private String eventtype;// 系统通知(responsibilitymem厘清 /
								// responsibilitysub责任被释)

	/*************************** 厘清模块消息 ***************************/
	private String content;// 厘清内容
	private String contentdata;// 描述文字
	/**
	 * The existing note ties this field to the change state; the class itself stores whatever name
	 * it is given without looking at any status.
	 */
	private String old_resp_username;// 改责状态：change（对应原责任人）
	private String logtype;// 数据标示符
	private String note;// 心得
	private String noteshort;// 心得短语
	private String plan;// 计划
	private String planshort;// 计划短语
	private String summary;// 点评
	private String summaryshort;// 点评短语
	private String appstring;// 加V认证

	/*************************** 是否显示厘清模块新的消息 ***************************/
	private String ismessage;// 1：表示有新的消息；0：表示没有

	/*************************** 首页统计新消息 ***************************/
	private String unreadbulletin;// 系统公告新消息,如果有新消息返回新消息数，否则返回0
	private String unreadat;// 圈内@新消息,如果有新消息返回新消息数，否则返回0
	private String unreadsystem;// 系统简报新消息，如果有新消息返回新消息数，否则返回0

	/*************************** 共用 ***************************/
	private String listid;// 厘清、责任任务、派发任务、评论ID
	private String sysid;// 心得ID
	private String isemail;// 是否要通知到邮箱 1:通知，0：不通知
	private Member user;// 接收人信息
	/**
	 * comfrom and comefrom (further down) are two separate fields with their own accessors, and
	 * both appear in toString. Writing one never changes the other, so callers must pick the one
	 * the rest of the code reads.
	 */
	private String comfrom;
	private String notice_subtype;// 公告子类型1下达任务,2评分任务,3评论任务,4改变责任人信息
	private String noticeid;// 公告ID
	private String isread;// 是否已读
	/*************************** 共用 ***************************/
	private String responsibility_ids;// 责任任务对应的用户id，以逗号隔开
	private String title;// 任务标题
	private String createtime;// 任务创建时间
	private String starttime;// 任务开始时间
	private String finishtime;// 任务完成时间
	private String updatetime;// 任务更新时间
	private String endtime;// 任务截止时间
	/**
	 * A single String despite the plural name; the class does no splitting or validation of its
	 * content.
	 */
	private String ids;// 任务id
	private String status;// 任务状态，0-无效，1-有效
	private String departid;// 任务所属部门id
	private String iscolleced;// 当前用户是否收藏
	private String ismyself;// 查询当前登录用户是否为计划发布人，0-不是，1-是
	private String iszan;// 当前登录用户是否以赞
	private String isforward;// 是否转发
	/**
	 * Because String.split takes a regular expression, the pipe separator must be escaped:
	 * "Sales|Manager".split("\\|") gives two parts, while split("|") splits between every
	 * character.
	 */
	private String duty_title;// 责任人所属部门及职位，以|隔开
	private String zanuserids;// 赞用户id，有数据，表示已经赞过
	/**
	 * Independent of comfrom above, with its own getter and setter.
	 */
	private String comefrom;// 平台参数
	private String zannum;// 点赞数
	private String discussnum;// 评论数
	private String sharenum;// 分享数
	private String collectnum;// 收藏数
	private String relaynum;// 转发数
	/**
	 * Storing this flag does nothing else; discussnum keeps its value until a caller sets it.
	 */
	private String delstatus;// 是否删除，会根据删除状态更改评论数
	private String labeltext;// 创建人发的文字消息

	/**
	 * Like approuser, user and responseuser, this keeps the Member reference handed to its setter
	 * rather than a copy.
	 */
	private Member markuser;// 评分人员信息
	private Member responseuser;// 责任人

	/**
	 * A static accessor for the serial version constant, always returning 1; it reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Getters return the field exactly as last set, or null if the setter was never called.
	 * Members are ordered alphabetically, not by the sections the fields are grouped in.
	 */
	public String getApply_code() {
		return apply_code;
	}

	public String getApply_content() {
		return apply_content;
	}

	public String getApply_department() {
		return apply_department;
	}

	public String getApply_description() {
		return apply_description;
	}

	/**
	 * Returns the stored Member itself, so a caller that modifies it modifies this message's
	 * approver as well.
	 */
	public Member getApprouser() {
		return approuser;
	}

	public String getApproval_result() {
		return approval_result;
	}

	public String getAppstring() {
		return appstring;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public String getComefrom() {
		return comefrom;
	}

	public String getComfrom() {
		return comfrom;
	}

	public String getContent() {
		return content;
	}

	public String getContentdata() {
		return contentdata;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDelstatus() {
		return delstatus;
	}

	public String getDepartid() {
		return departid;
	}

	public String getDesc() {
		return desc;
	}

	public String getDiscussnum() {
		return discussnum;
	}

	public String getDuty_title() {
		return duty_title;
	}

	public String getDutydesc() {
		return dutydesc;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getEventtype() {
		return eventtype;
	}

	public String getFinish_ids() {
		return finish_ids;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public String getIds() {
		return ids;
	}

	public String getIscolleced() {
		return iscolleced;
	}

	public String getIsemail() {
		return isemail;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public String getIsforward() {
		return isforward;
	}

	public String getIsmessage() {
		return ismessage;
	}

	public String getIsmyself() {
		return ismyself;
	}

	public String getIsread() {
		return isread;
	}

	public String getIszan() {
		return iszan;
	}

	public String getLabeltext() {
		return labeltext;
	}

	public String getLevel() {
		return level;
	}

	public String getListid() {
		return listid;
	}

	public String getLogtype() {
		return logtype;
	}

	public String getMarkcontent() {
		return markcontent;
	}

	public String getMarkstatus() {
		return markstatus;
	}

	public Member getMarkuser() {
		return markuser;
	}

	public String getMoney() {
		return money;
	}

	public String getNote() {
		return note;
	}

	public String getNoteshort() {
		return noteshort;
	}

	public String getNotetype() {
		return notetype;
	}

	public String getNotice_subtype() {
		return notice_subtype;
	}

	public String getNoticeid() {
		return noticeid;
	}

	public String getOld_resp_username() {
		return old_resp_username;
	}

	public String getPlan() {
		return plan;
	}

	public String getPlanshort() {
		return planshort;
	}

	public String getProgress() {
		return progress;
	}

	public String getRelaynum() {
		return relaynum;
	}

	public Member getResponseuser() {
		return responseuser;
	}

	public String getResponsibility_ids() {
		return responsibility_ids;
	}

	public String getScore() {
		return score;
	}

	public String getSharenum() {
		return sharenum;
	}

	public String getShortnotestatus() {
		return shortnotestatus;
	}

	public String getShortstatus() {
		return shortstatus;
	}

	public String getShortsummarystatus() {
		return shortsummarystatus;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getState() {
		return state;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getSummaryshort() {
		return summaryshort;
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

	public String getUnreadat() {
		return unreadat;
	}

	public String getUnreadbulletin() {
		return unreadbulletin;
	}

	public String getUnreadsystem() {
		return unreadsystem;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public Member getUser() {
		return user;
	}

	public String getZannum() {
		return zannum;
	}

	public String getZanuserids() {
		return zanuserids;
	}

	/**
	 * Setters overwrite the field with no validation: null, empty strings and values outside the
	 * documented codes are all accepted and kept as given.
	 */
	public void setApply_code(String apply_code) {
		this.apply_code = apply_code;
	}

	public void setApply_content(String apply_content) {
		this.apply_content = apply_content;
	}

	public void setApply_department(String apply_department) {
		this.apply_department = apply_department;
	}

	public void setApply_description(String apply_description) {
		this.apply_description = apply_description;
	}

	/**
	 * Replacing the approver only swaps the reference; the previous Member object is left as it
	 * was.
	 */
	public void setApprouser(Member approuser) {
		this.approuser = approuser;
	}

	public void setApproval_result(String approval_result) {
		this.approval_result = approval_result;
	}

	public void setAppstring(String appstring) {
		this.appstring = appstring;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	/**
	 * Writes comefrom only; the similarly named comfrom is set through setComfrom.
	 */
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	/**
	 * Writes comfrom only, leaving comefrom unchanged.
	 */
	public void setComfrom(String comfrom) {
		this.comfrom = comfrom;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentdata(String contentdata) {
		this.contentdata = contentdata;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDelstatus(String delstatus) {
		this.delstatus = delstatus;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDiscussnum(String discussnum) {
		this.discussnum = discussnum;
	}

	public void setDuty_title(String duty_title) {
		this.duty_title = duty_title;
	}

	public void setDutydesc(String dutydesc) {
		this.dutydesc = dutydesc;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setEventtype(String eventtype) {
		this.eventtype = eventtype;
	}

	public void setFinish_ids(String finish_ids) {
		this.finish_ids = finish_ids;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setIscolleced(String iscolleced) {
		this.iscolleced = iscolleced;
	}

	public void setIsemail(String isemail) {
		this.isemail = isemail;
	}

	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}

	public void setIsforward(String isforward) {
		this.isforward = isforward;
	}

	public void setIsmessage(String ismessage) {
		this.ismessage = ismessage;
	}

	public void setIsmyself(String ismyself) {
		this.ismyself = ismyself;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}

	public void setLabeltext(String labeltext) {
		this.labeltext = labeltext;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setLogtype(String logtype) {
		this.logtype = logtype;
	}

	public void setMarkcontent(String markcontent) {
		this.markcontent = markcontent;
	}

	public void setMarkstatus(String markstatus) {
		this.markstatus = markstatus;
	}

	public void setMarkuser(Member markuser) {
		this.markuser = markuser;
	}

	/**
	 * No format check is applied, so "12.50", "12,50" or "abc" are all stored as given.
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNoteshort(String noteshort) {
		this.noteshort = noteshort;
	}

	public void setNotetype(String notetype) {
		this.notetype = notetype;
	}

	public void setNotice_subtype(String notice_subtype) {
		this.notice_subtype = notice_subtype;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public void setOld_resp_username(String old_resp_username) {
		this.old_resp_username = old_resp_username;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public void setPlanshort(String planshort) {
		this.planshort = planshort;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setRelaynum(String relaynum) {
		this.relaynum = relaynum;
	}

	public void setResponseuser(Member responseuser) {
		this.responseuser = responseuser;
	}

	public void setResponsibility_ids(String responsibility_ids) {
		this.responsibility_ids = responsibility_ids;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}

	public void setShortnotestatus(String shortnotestatus) {
		this.shortnotestatus = shortnotestatus;
	}

	public void setShortstatus(String shortstatus) {
		this.shortstatus = shortstatus;
	}

	public void setShortsummarystatus(String shortsummarystatus) {
		this.shortsummarystatus = shortsummarystatus;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSummaryshort(String summaryshort) {
		this.summaryshort = summaryshort;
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

	public void setUnreadat(String unreadat) {
		this.unreadat = unreadat;
	}

	public void setUnreadbulletin(String unreadbulletin) {
		this.unreadbulletin = unreadbulletin;
	}

	public void setUnreadsystem(String unreadsystem) {
		this.unreadsystem = unreadsystem;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setUser(Member user) {
		this.user = user;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	public void setZanuserids(String zanuserids) {
		this.zanuserids = zanuserids;
	}

	/**
	 * Builds one line by string concatenation: a null field prints as the text null, and Member
	 * fields print through Member's own toString. The order follows no section or alphabet. The
	 * superclass's toString is not called, so inherited state is left out, and the static serial
	 * version is not included. A new field appears only if it is added to this expression by hand.
	 */
	@Override
	public String toString() {
		return "Information [unreadsystem=" + unreadsystem + ", unreadbulletin=" + unreadbulletin + ", unreadat=" + unreadat + ", approuser=" + approuser + ", apply_department=" + apply_department + ", desc=" + desc + ", noticeid=" + noticeid + ", isemail=" + isemail + ", apply_content=" + apply_content + ", isread=" + isread + ", ids=" + ids + ", state=" + state + ", type=" + type + ", logtype=" + logtype + ", comfrom=" + comfrom + ", ismessage=" + ismessage + ", startdate=" + startdate + ", apply_code=" + apply_code + ", money=" + money + ", notetype=" + notetype + ", approval_result=" + approval_result + ", apply_description=" + apply_description + ", listid=" + listid + ", enddate=" + enddate + ", user=" + user + ", sysid=" + sysid + ", duty_title=" + duty_title + ", ismyself=" + ismyself + ", responsibility_ids=" + responsibility_ids + ", updatetime=" + updatetime + ", starttime=" + starttime + ", createtime=" + createtime + ", endtime=" + endtime + ", finishtime=" + finishtime + ", typeid=" + typeid + ", progress=" + progress + ", level=" + level + ", isfinish=" + isfinish + ", finish_ids=" + finish_ids + ", dutydesc=" + dutydesc + ", comefrom=" + comefrom + ", score=" + score + ", markstatus=" + markstatus + ", delstatus=" + delstatus + ", summary=" + summary + ", shortnotestatus=" + shortnotestatus + ", contentdata=" + contentdata + ", markcontent=" + markcontent + ", shortstatus=" + shortstatus + ", title=" + title + ", appstring=" + appstring + ", discussnum=" + discussnum + ", labeltext=" + labeltext + ", zanuserids=" + zanuserids + ", zannum=" + zannum + ", summaryshort=" + summaryshort + ", planshort=" + planshort + ", sharenum=" + sharenum + ", note=" + note + ", collectnum=" + collectnum + ", isforward=" + isforward + ", relaynum=" + relaynum + ", markuser=" + markuser + ", departid=" + departid + ", status=" + status + ", shortsummarystatus=" + shortsummarystatus + ", content=" + content + ", iscolleced=" + iscolleced + ", iszan=" + iszan + ", plan=" + plan + ", noteshort=" + noteshort + ", eventtype=" + eventtype + ", notice_subtype=" + notice_subtype + ", old_resp_username=" + old_resp_username + ", responseuser=" + responseuser + "]";
	}

}
