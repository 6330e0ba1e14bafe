/*
 * Stores fifteen String fields for one Social record behind plain getters and setters that store
 * and return values unchanged. Fields start as null, and no setter checks or converts its input.
 * Flag-like values such as delflag, iscrm and useraudit are Strings, not booleans, so their
 * meaning rests entirely on the text callers supply. No method here reads or compares any of them.
 * toString prints all fifteen fields unquoted, in an order of its own.
 */
package com.nortatec.app.model.back;

import com.nortatec.core.model.BaseModel;

public class Social extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String address;
    private String askpermission;// 提问权限
    private String createtime;
    private String delflag;//是否删除
    private String icon;// 圈子图标
    private String iscrm;//客户圈
    private String listname;//名称
    /**
     * noticeleader and noticerange are independent Strings, and nothing here ties one to the other
     * or checks that both are set.
     */
    private String noticeleader;
    private String noticerange;
    private String remark;//描述
    private String return2highsea;//掉入公海
    private String setleader;//设置管理员
    /**
     * Holds text, not a company object, so resolving it to anything else is left to callers.
     */
    private String space_company;//创建公司
    private String sysid;
    private String useraudit;

    public String getAddress() {
        return address;
    }

    public String getAskpermission() {
        return askpermission;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDelflag() {
        return delflag;
    }

    public String getIcon() {
        return icon;
    }

    public String getIscrm() {
        return iscrm;
    }

    public String getListname() {
        return listname;
    }

    public String getNoticeleader() {
        return noticeleader;
    }

    public String getNoticerange() {
        return noticerange;
    }

    public String getRemark() {
        return remark;
    }

    public String getReturn2highsea() {
        return return2highsea;
    }

    public String getSetleader() {
        return setleader;
    }

    public String getSpace_company() {
        return space_company;
    }

    public String getSysid() {
        return sysid;
    }

    public String getUseraudit() {
        return useraudit;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAskpermission(String askpermission) {
        this.askpermission = askpermission;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIscrm(String iscrm) {
        this.iscrm = iscrm;
    }

    public void setListname(String listname) {
        this.listname = listname;
    }

    public void setNoticeleader(String noticeleader) {
        this.noticeleader = noticeleader;
    }

    public void setNoticerange(String noticerange) {
        this.noticerange = noticerange;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturn2highsea(String return2highsea) {
        this.return2highsea = return2highsea;
    }

    public void setSetleader(String setleader) {
        this.setleader = setleader;
    }

    public void setSpace_company(String space_company) {
        this.space_company = space_company;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setUseraudit(String useraudit) {
        this.useraudit = useraudit;
    }

    @Override
    public String toString() {
        // Fields are appended without quotes, so an empty String prints as nothing after its '='
        // while a null prints as null. The order follows this method rather than the declarations;
        // for example, address appears after createtime, and icon comes first.
        return "Social [icon=" + icon + ", remark=" + remark + ", iscrm="
                + iscrm + ", askpermission=" + askpermission + ", useraudit="
                + useraudit + ", space_company=" + space_company
                + ", setleader=" + setleader + ", listname=" + listname
                + ", createtime=" + createtime + ", address=" + address
                + ", return2highsea=" + return2highsea + ", delflag="
                + delflag + ", sysid=" + sysid + ", noticerange="
                + noticerange + ", noticeleader=" + noticeleader + "]";
    }

}
