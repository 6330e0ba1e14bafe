/*
 * Extends ApplyDetail with eight String fields and a list of ApproRecord entries, exposed through
 * plain getters and setters that store and return values without copying or checks. Both this
 * class and ApproRecord carry the same id and flag fields: applyid, listid, ids, userid, isemail,
 * ismessage, isnotice and delflag. Nothing here keeps the copies in step between the parent and
 * its entries.
 */
package com.nortatec.app.model.approval;

import com.nortatec.app.model.apply.ApplyDetail;

import java.util.List;

public class Approval extends ApplyDetail {

    private static final long serialVersionUID = 1L;

    private String applyid;
    private String listid;
    private String ismessage;
    private String isemail;
    private String ids;
    private String isnotice;
    private String delflag;
    private String userid;
    /**
     * Stays null until setApprovallist is called, so callers that iterate it must handle null. An
     * empty list is stored exactly as given.
     */
    private List<ApproRecord> approvallist;

    public String getApplyid() {
        return applyid;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<ApproRecord> getApprovallist() {
        return approvallist;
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

    public String getUserid() {
        return userid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public void setApprovallist(List<ApproRecord> approvallist) {
        this.approvallist = approvallist;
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

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Prints only the nine fields declared in this class and never calls super.toString(), so
        // nothing held by ApplyDetail appears. The list is appended through its own toString,
        // which for standard JDK lists prints each ApproRecord with the toString defined there.
        return "Approval{" +
                "applyid='" + applyid + '\'' +
                ", listid='" + listid + '\'' +
                ", ismessage='" + ismessage + '\'' +
                ", isemail='" + isemail + '\'' +
                ", ids='" + ids + '\'' +
                ", isnotice='" + isnotice + '\'' +
                ", delflag='" + delflag + '\'' +
                ", userid='" + userid + '\'' +
                ", approvallist=" + approvallist +
                '}';
    }
}
