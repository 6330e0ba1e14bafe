/*
 * Bundles everything a task detail view needs: the Task itself, full UserInfo records for its
 * creator and responsible person, and its event, feedback and comment lists. It holds references
 * only, with plain accessors and no checks, so any part may be null if the caller never sets it.
 */
package com.nortatec.app.model.task;

import com.nortatec.app.model.personal.UserInfo;
import com.nortatec.app.model.space.DynamicComment;

import java.util.List;

/** 
 * 任务详情实体类
 *  包含评论，反馈，另外在添加了任务创建者和负责人的信息。
 */
public class TaskDetail {

    /**
     * UserInfo here, whereas Task keeps its creator and responsible person as Member objects; the
     * two are set separately.
     */
    private UserInfo createuser; //任务创建者的信息
    private UserInfo responsibilityuser; //任务负责人的信息
    private Task duty;        //任务本身的相关信息。
    /**
     * Lists are stored and returned as the same references, not copies.
     */
    private List<TaskEvent> eventlist; //事件列表
    private List<TaskFeedback> feedbacklist; //任务反馈列表
    private List<DynamicComment> commentbacklist; //星空评论列表

    public UserInfo getCreateuser() {
        return createuser;
    }

    public UserInfo getResponsibilityuser() {
        return responsibilityuser;
    }

    public Task getDuty() {
        return duty;
    }

    public List<TaskEvent> getEventlist() {
        return eventlist;
    }

    public List<TaskFeedback> getFeedbacklist() {
        return feedbacklist;
    }

    public List<DynamicComment> getCommentbacklist() {
        return commentbacklist;
    }

    public void setCreateuser(UserInfo createuser) {
        this.createuser = createuser;
    }

    public void setResponsibilityuser(UserInfo responsibilityuser) {
        this.responsibilityuser = responsibilityuser;
    }

    public void setDuty(Task duty) {
        this.duty = duty;
    }

    public void setEventlist(List<TaskEvent> eventlist) {
        this.eventlist = eventlist;
    }

    public void setFeedbacklist(List<TaskFeedback> feedbacklist) {
        this.feedbacklist = feedbacklist;
    }

    public void setCommentbacklist(List<DynamicComment> commentbacklist) {
        this.commentbacklist = commentbacklist;
    }

    @Override
    public String toString() {
        // Prints the nested duty and each list through their own toString, so the output can be
        // long.
        return "TaskDetail [createuser=" + createuser + ", responsibilityuser=" + responsibilityuser
                + ", duty=" + duty + ", eventlist=" + eventlist + ", feedbacklist=" + feedbacklist
                + ", commentbacklist=" + commentbacklist + "]";
    }
}
