/*
 * Holds one piece of feedback on a task, with the same fields as TaskEvent: time, content, the
 * people and task it relates to, and a type code. TaskDetail carries a list of these as
 * feedbacklist. It is a plain bean with no checks.
 */
package com.nortatec.app.model.task;

import com.nortatec.app.model.personal.UserInfo;

/**
 * 任务反馈-实体类
 */
public class TaskFeedback {

    /**
     * Unlike TaskEvent, createtime and event_content start with fixed non-null values, so a fresh
     * instance reports them until the setters replace them.
     */
    private String createtime = "2014-11-11 10:10:10"; //反馈时间
    private String event_content = "aaa";//反馈内容
    private String ids;
    private String userid;
    private String listid;
    /**
     * Shares TaskEvent's type codes and is stored as a string, so compare it as text.
     */
    private String type; // 1：添加 2：删除 3：反馈4：评论5：重新指派6：标记完成7：取消完成
    /**
     * Full UserInfo, set independently of the userid string.
     */
    private UserInfo user;
    private String dutyid;
    private String sysid;

    public String getCreatetime() {
        return createtime;
    }

    public String getEvent_content() {
        return event_content;
    }

    public String getIds() {
        return ids;
    }

    public String getUserid() {
        return userid;
    }

    public String getListid() {
        return listid;
    }

    public String getType() {
        return type;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getDutyid() {
        return dutyid;
    }

    public String getSysid() {
        return sysid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setDutyid(String dutyid) {
        this.dutyid = dutyid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    @Override
    public String toString() {
        // Prints every field, including the two starting values if they were never replaced.
        return "TaskFeedback [createtime=" + createtime + ", event_content=" + event_content
                + ", ids=" + ids + ", userid=" + userid + ", listid=" + listid + ", type=" + type
                + ", user=" + user + ", dutyid=" + dutyid + ", sysid=" + sysid + "]";
    }
}
