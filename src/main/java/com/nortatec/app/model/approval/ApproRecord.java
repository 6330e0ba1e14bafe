/*
 * Holds one approval entry as a mutable bean with fifteen instance fields, each read and written
 * only through its own getter and setter, with no validation, defaults or conversion. Every field
 * starts as null, and each setter stores whatever it receives, null included. All values except
 * the approver are plain Strings, including flags, timestamps and ids, so their formats are set by
 * whoever fills the object. toString renders every instance field on one line.
 */
package com.nortatec.app.model.approval;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * 审批记录列表
 */
public class ApproRecord extends BaseModel {
    /**
     * Java serialization compares this value when an instance is read back, so changing it stops
     * instances serialized earlier from being read.
     */
    private static final long serialVersionUID = 1L;

    private String applyid;
    /**
     * The only non-String field holds the approver as a whole Member rather than an id. The getter
     * returns the same reference that was set, so changes made through that Member show up here.
     */
    private Member approvaluser;
    private String isemail;
    private String ids;
    private String userid;
    private String comfrom; // 来自电脑还是手机
    private String approval_content;
    /**
     * Stored as text, so no parsing or format check happens here. Ordering records by this field
     * with String comparison is chronological only if every value uses the same fixed-width
     * layout.
     */
    private String createtime;
    private String ismessage;
    private String isnotice;
    private String approval_result;
    private String listid;
    private String sysid;
    private String delflag;
    private String statusstr;// 状态

    public String getApplyid() {
        return applyid;
    }

    public String getApproval_content() {
        return approval_content;
    }

    public String getApproval_result() {
        return approval_result;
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

    public String getIds() {
        return ids;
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

    public String getListid() {
        return listid;
    }

    public String getStatusstr() {
        return statusstr;
    }

    public String getSysid() {
        return sysid;
    }

    public String getUserid() {
        return userid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public void setApproval_content(String approval_content) {
        this.approval_content = approval_content;
    }

    public void setApproval_result(String approval_result) {
        this.approval_result = approval_result;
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

    public void setIds(String ids) {
        this.ids = ids;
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

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setStatusstr(String statusstr) {
        this.statusstr = statusstr;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, but the approver is not, because it is
        // appended through Member's own toString. A null String field prints as 'null' in quotes,
        // so it looks the same as the literal text null, while a null approver prints as a bare
        // null.
        return "ApproRecord{" +
                "applyid='" + applyid + '\'' +
                ", approvaluser=" + approvaluser +
                ", isemail='" + isemail + '\'' +
                ", ids='" + ids + '\'' +
                ", userid='" + userid + '\'' +
                ", comfrom='" + comfrom + '\'' +
                ", approval_content='" + approval_content + '\'' +
                ", createtime='" + createtime + '\'' +
                ", ismessage='" + ismessage + '\'' +
                ", isnotice='" + isnotice + '\'' +
                ", approval_result='" + approval_result + '\'' +
                ", listid='" + listid + '\'' +
                ", sysid='" + sysid + '\'' +
                ", delflag='" + delflag + '\'' +
                ", statusstr='" + statusstr + '\'' +
                '}';
    }
}
