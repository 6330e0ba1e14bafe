/*
 * Holds the detail form of one application request of any type. It does not extend Apply; it
 * repeats many of Apply's fields and adds approval_content, an int approvalnum, conclusion, a
 * Customer and a list of CrmAttachment files. The fields are protected, so subclasses and classes
 * in this package can read and write them directly without going through the setters. Accessors
 * store and return values unchanged.
 */
package com.nortatec.app.model.apply;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.core.model.BaseModel;

import java.util.List;

//申请详情(所有类型申请公用实体)
public class ApplyDetail extends BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Protected rather than private, as are all fields below, so any subclass shares direct access
	 * to this state.
	 */
	protected String apply_code; // 申请编号
	protected String apply_content; // 申请内容
	protected String apply_department; // 申请部门
	protected String apply_description; // 申请描述
	protected List<Member> approuser; // 审批人员
	protected String approval_content; // 批复内容
	protected String approval_processid; // 审批流程编号
	/**
	 * As an int it reads 0 when never set, while the String and object fields read null.
	 */
	protected int approvalnum; // 审批阶段编号
	protected Member approvaluser; // 审批人
	protected String comfrom; // 申请来源
	protected String conclusion; // 结论
	protected String createtime; // 创建时间
	/**
	 * Held only through its accessors and never printed by toString.
	 */
	protected Customer customer; // 客户
	protected String desc; // 审批描述
	protected String enddate; // 结束日期
	protected String endtime; // 结束时间
	/**
	 * Stores the caller's list reference as given. Like customer, it is left out of toString.
	 */
	protected List<CrmAttachment> files; // 附件
	protected String money; // 金额
	protected String startdate; // 开始日期
	protected String starttime; // 开始时间
	protected String state; // 状态
	protected String sysid; // 系统id
	protected String type; // 申请类型
	protected Member user; // 申请人
	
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
	public String getApproval_content() {
		return approval_content;
	}
	public String getApproval_processid() {
		return approval_processid;
	}
	public int getApprovalnum() {
		return approvalnum;
	}
	public Member getApprovaluser() {
		return approvaluser;
	}
	public String getComfrom() {
		return comfrom;
	}
	public String getConclusion() {
		return conclusion;
	}
	public String getCreatetime() {
		return createtime;
	}
	public Customer getCustomer() {
		return customer;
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
	public List<CrmAttachment> getFiles() {
		return files;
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
	public String getType() {
		return type;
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
	public void setApproval_content(String approval_content) {
		this.approval_content = approval_content;
	}
	public void setApproval_processid(String approval_processid) {
		this.approval_processid = approval_processid;
	}
	public void setApprovalnum(int approvalnum) {
		this.approvalnum = approvalnum;
	}
	public void setApprovaluser(Member approvaluser) {
		this.approvaluser = approvaluser;
	}
	public void setComfrom(String comfrom) {
		this.comfrom = comfrom;
	}
	public void setConclusion(String conclusion) {
		this.conclusion = conclusion;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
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
	public void setFiles(List<CrmAttachment> files) {
		this.files = files;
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
	public void setType(String type) {
		this.type = type;
	}
	public void setUser(Member user) {
		this.user = user;
	}
	
	/**
	 * Prints 22 of the 24 instance fields; customer and files are omitted. A null Member or list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "ApplyDetail{" +
				"apply_code='" + apply_code + '\'' +
				", endtime='" + endtime + '\'' +
				", approuser=" + approuser +
				", apply_department='" + apply_department + '\'' +
				", starttime='" + starttime + '\'' +
				", desc='" + desc + '\'' +
				", apply_content='" + apply_content + '\'' +
				", state='" + state + '\'' +
				", comfrom='" + comfrom + '\'' +
				", type='" + type + '\'' +
				", approval_content='" + approval_content + '\'' +
				", createtime='" + createtime + '\'' +
				", startdate='" + startdate + '\'' +
				", money='" + money + '\'' +
				", conclusion='" + conclusion + '\'' +
				", apply_description='" + apply_description + '\'' +
				", enddate='" + enddate + '\'' +
				", user=" + user +
				", sysid='" + sysid + '\'' +
				", approval_processid='" + approval_processid + '\'' +
				", approvaluser=" + approvaluser +
				", approvalnum=" + approvalnum +
				'}';
	}
}
