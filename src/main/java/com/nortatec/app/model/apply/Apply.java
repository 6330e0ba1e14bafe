/*
 * Carries one application request of any type as flat fields: codes, content, department, start
 * and end dates and times, money, sending and process flags, and the members involved. Every
 * scalar value is a String, and three Member-typed fields hold the applicant, the approving member
 * and a list of approvers. Accessors pass values through untouched, and toString prints all 32
 * instance fields.
 */
package com.nortatec.app.model.apply;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

// 申请(所有类型申请公用实体)
public class Apply extends BaseModel {
	/**
	 * A specific serialization id; changing it makes copies serialized with the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 260517154831257542L;
	private String apply_code; // 申请编号
	private String apply_content; // 申请内容
	private String apply_department; // 申请部门
	private String apply_description; // 申请描述
	/**
	 * Stored as the caller's list reference. Null and an empty list are both possible, and
	 * toString prints them as null and [] respectively.
	 */
	private List<Member> approuser; // 审批人员
	private String approval_processid; // 审批流程编号
	private Member approvaluser; // 审批人
	private String comfrom; // 申请来源
	private String createtime; // 创建时间
	/**
	 * Kept as text and never interpreted here, so the meaning of its values is up to callers.
	 */
	private String delflag; // 删除标示
	private String desc; // 审批描述
	private String enddate; // 结束日期
	private String endtime; // 结束时间
	/**
	 * Has no source comment; it is a single plain String and nothing here splits or checks it.
	 */
	private String ids;
	/**
	 * Capital M, so the accessors are getIsModel and setIsModel, unlike isemail or isnotice.
	 */
	private String isModel;
	/**
	 * These yes/no flags are strings, so "1", "true" or any other text is stored as given, and
	 * callers must agree on the values.
	 */
	private String isemail; // 是否发送Email
	private String ismessage; // 是否发送短信
	private String isnotice; // 是否发送通知
	private String isprocess; // 是否发起流程
	private String listid; // 主键Id
	/**
	 * Kept verbatim as text. For example, "12.50" stays "12.50" with no rounding or currency
	 * handling.
	 */
	private String money; // 金额
	/**
	 * Dates and times are separate strings, and nothing here checks that the end comes after the
	 * start.
	 */
	private String startdate; // 开始日期
	private String starttime; // 开始时间
	private String state; // 状态
	private String sysid; // 系统id
	private String tofile; // 发送文件
	/**
	 * Has no source comment and is stored unchecked, independent of tofile.
	 */
	private String tofile_userid;
	private String tofiledesc;
	private String type; // 申请类型
	/**
	 * Has no source comment; it is a plain id string, separate from the user Member object.
	 */
	private String update_userid;
	private String updatetime; // 修改时间
	/**
	 * A Member separate from approvaluser and from the approver list; a null value prints as
	 * user=null.
	 */
	private Member user;
	
	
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
	public List<Member> getApprouser() {
		return approuser;
	}
	public String getApproval_processid() {
		return approval_processid;
	}
	public Member getApprovaluser() {
		return approvaluser;
	}
	public String getComfrom() {
		return comfrom;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getDelflag() {
		return delflag;
	}
	public String getDesc() {
		return desc;
	}
	public String getEnddate() {
		return enddate;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getIds() {
		return ids;
	}
	public String getIsModel() {
		return isModel;
	}
	public String getIsemail() {
		return isemail;
	}
	public String getIsmessage() {
		return ismessage;
	}
	public String getIsnotice() {
		return isnotice;
	}
	public String getIsprocess() {
		return isprocess;
	}
	public String getListid() {
		return listid;
	}
	public String getMoney() {
		return money;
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
	public String getSysid() {
		return sysid;
	}
	public String getTofile() {
		return tofile;
	}
	public String getTofile_userid() {
		return tofile_userid;
	}
	public String getTofiledesc() {
		return tofiledesc;
	}
	public String getType() {
		return type;
	}
	public String getUpdate_userid() {
		return update_userid;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public Member getUser() {
		return user;
	}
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
	public void setApprouser(List<Member> approuser) {
		this.approuser = approuser;
	}
	public void setApproval_processid(String approval_processid) {
		this.approval_processid = approval_processid;
	}
	public void setApprovaluser(Member approvaluser) {
		this.approvaluser = approvaluser;
	}
	public void setComfrom(String comfrom) {
		this.comfrom = comfrom;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setIsModel(String isModel) {
		this.isModel = isModel;
	}
	public void setIsemail(String isemail) {
		this.isemail = isemail;
	}
	public void setIsmessage(String ismessage) {
		this.ismessage = ismessage;
	}
	public void setIsnotice(String isnotice) {
		this.isnotice = isnotice;
	}
	public void setIsprocess(String isprocess) {
		this.isprocess = isprocess;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setMoney(String money) {
		this.money = money;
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
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setTofile(String tofile) {
		this.tofile = tofile;
	}
	public void setTofile_userid(String tofile_userid) {
		this.tofile_userid = tofile_userid;
	}
	public void setTofiledesc(String tofiledesc) {
		this.tofiledesc = tofiledesc;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdate_userid(String update_userid) {
		this.update_userid = update_userid;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setUser(Member user) {
		this.user = user;
	}
	
	
	
	/**
	 * Prints all fields in an order unlike their declarations. Text fields are single-quoted; the
	 * list and Member fields use their own toString.
	 */
	@Override
	public String toString() {
		return "Apply{apply_code='" + apply_code + "', approuser=" + approuser
				+ ", updatetime='" + updatetime + "', apply_content='"
				+ apply_content + "', tofile='" + tofile + "', state='" + state
				+ "', type='" + type + "', isprocess='" + isprocess
				+ "', createtime='" + createtime + "', ismessage='" + ismessage
				+ "', approval_processid='" + approval_processid
				+ "', update_userid='" + update_userid + "', listid='" + listid
				+ "', sysid='" + sysid + "', apply_department='"
				+ apply_department + "', isemail='" + isemail + "', ids='" + ids
				+ "', tofile_userid='" + tofile_userid + "', tofiledesc='"
				+ tofiledesc + "', isnotice='" + isnotice
				+ "', apply_description='" + apply_description + "', delflag='"
				+ delflag + "', user=" + user + ", isModel='" + isModel
				+ "', money='" + money + "', desc='" + desc + "', starttime='"
				+ starttime + "', startdate='" + startdate + "', enddate='"
				+ enddate + "', endtime='" + endtime + "', comfrom='" + comfrom
				+ "', approvaluser=" + approvaluser + "}";
	}
}
