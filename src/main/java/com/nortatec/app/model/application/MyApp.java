/*
 * Wraps one App together with its own per-entry values: insplugin, ordernum, appid, a separate
 * systemapp and deadtime, a new-message flag and count, a deletion flag and an Identity. Accessors
 * pass values through unchanged. toString nests the output of App and of Identity.
 */
package com.nortatec.app.model.application;

import com.nortatec.app.model.personal.Identity;
import com.nortatec.core.model.BaseModel;

/**
 * 我的应用实体类
 */
public class MyApp extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * systemapp and deadtime here are separate from App's fields of the same names, and setting
     * one never updates the other.
     */
    private App app;
    private String insplugin;
    private String ordernum;
    private String appid;
    private String systemapp;
    private boolean hasNewMessage;
    private String deadtime;
    /**
     * Starts false through the initializer, and setIsDelete is the only code here that changes it.
     */
    private boolean isDelete = false;
    /**
     * Held as a string next to the boolean hasNewMessage, with nothing keeping the two consistent.
     * For example, a count of "3" with hasNewMessage false is allowed.
     */
    private String messageCount;
    private Identity identity;

    public App getApp() {
        return app;
    }

    public String getAppid() {
        return appid;
    }

    public String getDeadtime() {
        return deadtime;
    }

    public Identity getIdentity() {
        return identity;
    }

    public String getInsplugin() {
        return insplugin;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getSystemapp() {
        return systemapp;
    }

    /**
     * The getter is named isDelete() while the setter is setIsDelete(), so code that derives one
     * accessor name from the other must handle this pair specially.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDeadtime(String deadtime) {
        this.deadtime = deadtime;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setInsplugin(String insplugin) {
        this.insplugin = insplugin;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setSystemapp(String systemapp) {
        this.systemapp = systemapp;
    }

    /**
     * The nested app and identity are printed through their own toString. When either is null, the
     * output reads app=null or identity=null instead of throwing.
     */
    @Override
    public String toString() {
        return "MyApp{" +
                "app=" + app +
                ", insplugin='" + insplugin + '\'' +
                ", ordernum='" + ordernum + '\'' +
                ", appid='" + appid + '\'' +
                ", systemapp='" + systemapp + '\'' +
                ", hasNewMessage=" + hasNewMessage +
                ", deadtime='" + deadtime + '\'' +
                ", isDelete=" + isDelete +
                ", messageCount='" + messageCount + '\'' +
                ", identity=" + identity +
                '}';
    }
}
