/*
 * A plain data holder for one application record: twenty text fields, each with a getter and a
 * setter, plus a toString that prints every one of them. The accessors store and return values
 * unchanged, with no validation or conversion. So values that look numeric, such as apporder and
 * appprice, and flag-like values, such as ischarge or isweb, stay strings that callers must parse
 * themselves. It extends BaseModel, and AppDetail extends it in turn.
 */
package com.nortatec.app.model.application;

import com.nortatec.core.model.BaseModel;

/**
 * 应用实体类
 */
public class App extends BaseModel {
    /**
     * Under Java serialization, a fixed id lets stored or sent copies still be read after
     * compatible field changes, while changing the value makes older copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Unlike the other fields, this name has an underscore, and its accessors keep it:
     * getApp_status and setApp_status.
     */
    private String app_status;
    private String appdescription;
    private String appename;
    private String appinstall;
    private String appname;
    /**
     * The order is held as text, so any comparison done as strings ranks "10" before "9".
     */
    private String apporder;
    /**
     * The price is held as text with no numeric or range check, so "abc" is stored as readily as
     * "9.99".
     */
    private String appprice;
    private String apptype;
    /**
     * Times and dates in this class are plain strings and are never parsed here, so any format the
     * caller supplies is kept verbatim.
     */
    private String appupdatetime;
    private String banner;
    private String classid;
    private String createtime;
    private String deadtime;
    /**
     * Yes/no values are strings rather than booleans, so any text is accepted and callers decide
     * which values count as true.
     */
    private String ischarge;
    private String iscontain;
    private String isweb;
    private String logo;
    private String sysid;
    private String systemapp;
    private String userid;

    /**
     * Each getter returns the stored reference directly, which is null until the matching setter
     * has been called.
     */
    public String getApp_status() {
        return app_status;
    }

    public String getAppdescription() {
        return appdescription;
    }

    public String getAppename() {
        return appename;
    }

    public String getAppinstall() {
        return appinstall;
    }

    public String getAppname() {
        return appname;
    }

    public String getApporder() {
        return apporder;
    }

    public String getAppprice() {
        return appprice;
    }

    public String getApptype() {
        return apptype;
    }

    public String getAppupdatetime() {
        return appupdatetime;
    }

    public String getBanner() {
        return banner;
    }

    public String getClassid() {
        return classid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDeadtime() {
        return deadtime;
    }

    public String getIscharge() {
        return ischarge;
    }

    public String getIscontain() {
        return iscontain;
    }

    public String getIsweb() {
        return isweb;
    }

    public String getLogo() {
        return logo;
    }

    public String getSysid() {
        return sysid;
    }

    public String getSystemapp() {
        return systemapp;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Setters accept null or any text without checks, and a later call simply overwrites the
     * earlier value.
     */
    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }

    public void setAppdescription(String appdescription) {
        this.appdescription = appdescription;
    }

    public void setAppename(String appename) {
        this.appename = appename;
    }

    public void setAppinstall(String appinstall) {
        this.appinstall = appinstall;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setApporder(String apporder) {
        this.apporder = apporder;
    }

    public void setAppprice(String appprice) {
        this.appprice = appprice;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setAppupdatetime(String appupdatetime) {
        this.appupdatetime = appupdatetime;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDeadtime(String deadtime) {
        this.deadtime = deadtime;
    }

    public void setIscharge(String ischarge) {
        this.ischarge = ischarge;
    }

    public void setIscontain(String iscontain) {
        this.iscontain = iscontain;
    }

    public void setIsweb(String isweb) {
        this.isweb = isweb;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setSystemapp(String systemapp) {
        this.systemapp = systemapp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Fields are printed in a different order from their declarations, and super.toString() is not
     * called. A null field appears quoted as the word null, e.g. appname='null'.
     */
    @Override
    public String toString() {
        return "App{" +
                "app_status='" + app_status + '\'' +
                ", ischarge='" + ischarge + '\'' +
                ", userid='" + userid + '\'' +
                ", createtime='" + createtime + '\'' +
                ", appdescription='" + appdescription + '\'' +
                ", apptype='" + apptype + '\'' +
                ", sysid='" + sysid + '\'' +
                ", classid='" + classid + '\'' +
                ", banner='" + banner + '\'' +
                ", logo='" + logo + '\'' +
                ", appinstall='" + appinstall + '\'' +
                ", appename='" + appename + '\'' +
                ", appname='" + appname + '\'' +
                ", appupdatetime='" + appupdatetime + '\'' +
                ", apporder='" + apporder + '\'' +
                ", systemapp='" + systemapp + '\'' +
                ", deadtime='" + deadtime + '\'' +
                ", iscontain='" + iscontain + '\'' +
                ", isweb='" + isweb + '\'' +
                ", appprice='" + appprice + '\'' +
                '}';
    }
}
