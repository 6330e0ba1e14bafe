/*
 * Holds one task as a plain data bean: its title, description, timing, state flags and
 * comma-joined id lists as strings, plus linked Member, attachment, type-group and project
 * objects. Each field is read and written through a bare accessor with no checks or conversion, so
 * times, progress, level and score keep whatever text the caller supplies. TaskDetail wraps a Task
 * as its duty and adds the people, events, feedback and comments around it.
 */
package com.nortatec.app.model.task;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.core.model.BaseModel;

import java.util.List;

public class Task extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String sysid;
    private String duty_title;     //标题
    private String ismyself;       //是否只是我自己的
    /**
     * Nothing in this class splits this string or keeps it in step with dutypartner; the two are
     * set separately.
     */
    private String responsibility_ids; //参与人id，用逗号分隔
    /**
     * All the time fields are plain strings, so any sorting or comparison depends on the format
     * the source uses; nothing here parses them.
     */
    private String updatetime;     //最后更新时间
    private String starttime;      //开始时间
    private String createtime;     //创建时间
    private String endtime;        //结束时间
    private String finishtime;     //完成时间
    private String typeid;         //任务类型id
    /**
     * Stored as text with no range check, so a progress of 50 is kept as the string "50".
     */
    private String progress;       //进度
    private String level;          //紧急程度：1.5颗星 2.4颗星 3.3颗星 4.2颗星 5.1颗星
    /**
     * Compare against the string codes, for example "2".equals(isfinish), since the field is
     * neither a number nor a boolean.
     */
    private String isfinish;       //是否完成 1:否;2:是
    private String finish_ids;     //完成人id
    private String dutydesc;       //任务描述
    private String comefrom;       //来源：1.wap发起  2.pc发起  3.个人发布  4.项目发布  5.同事指派
    private String score;          //评分
    /**
     * Holds a full Member object, separate from the id strings above; setting one does not update
     * the other.
     */
    private Member responseuser;   //负责人 
    private Member user;           //创建人
    private List<Member> dutypartner; //任务参与人
    private List<CrmAttachment> pictures; //附件信息
    private TaskType dutytype;     //任务所属的类型分组
    /**
     * Only stored; this class never derives it from endtime or finishtime.
     */
    private String isoutofdate;    //是否延期
    private Project project;       //任务所属的项目分组

    public String getSysid() {
        return sysid;
    }

    public String getDuty_title() {
        return duty_title;
    }

    public String getIsmyself() {
        return ismyself;
    }

    public String getResponsibility_ids() {
        return responsibility_ids;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getProgress() {
        return progress;
    }

    public String getLevel() {
        return level;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public String getFinish_ids() {
        return finish_ids;
    }

    public String getDutydesc() {
        return dutydesc;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getScore() {
        return score;
    }

    public Member getResponseuser() {
        return responseuser;
    }

    public Member getUser() {
        return user;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing partners through it
     * changes this task; null if never set.
     */
    public List<Member> getDutypartner() {
        return dutypartner;
    }

    public List<CrmAttachment> getPictures() {
        return pictures;
    }

    public TaskType getDutytype() {
        return dutytype;
    }

    public String getIsoutofdate() {
        return isoutofdate;
    }

    public Project getProject() {
        return project;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setDuty_title(String duty_title) {
        this.duty_title = duty_title;
    }

    public void setIsmyself(String ismyself) {
        this.ismyself = ismyself;
    }

    public void setResponsibility_ids(String responsibility_ids) {
        this.responsibility_ids = responsibility_ids;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIsfinish(String isfinish) {
        this.isfinish = isfinish;
    }

    public void setFinish_ids(String finish_ids) {
        this.finish_ids = finish_ids;
    }

    public void setDutydesc(String dutydesc) {
        this.dutydesc = dutydesc;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setResponseuser(Member responseuser) {
        this.responseuser = responseuser;
    }

    public void setUser(Member user) {
        this.user = user;
    }

    /**
     * Keeps the caller's list reference as given, including null, so later changes to that list
     * show here.
     */
    public void setDutypartner(List<Member> dutypartner) {
        this.dutypartner = dutypartner;
    }

    public void setPictures(List<CrmAttachment> pictures) {
        this.pictures = pictures;
    }

    /**
     * Links the type group object; the separate typeid string is not updated with it.
     */
    public void setDutytype(TaskType dutytype) {
        this.dutytype = dutytype;
    }

    public void setIsoutofdate(String isoutofdate) {
        this.isoutofdate = isoutofdate;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    @Override
    public String toString() {
        // Prints the scalar fields and the responsible user, creator, partners and pictures
        // through their own toString, but leaves out dutytype, isoutofdate and project.
        return "Task [sysid=" + sysid + ", duty_title=" + duty_title + ", ismyself=" + ismyself
                + ", responsibility_ids=" + responsibility_ids + ", updatetime=" + updatetime
                + ", starttime=" + starttime + ", createtime=" + createtime + ", endtime=" + endtime
                + ", finishtime=" + finishtime + ", typeid=" + typeid + ", progress=" + progress
                + ", level=" + level + ", isfinish=" + isfinish + ", finish_ids=" + finish_ids
                + ", dutydesc=" + dutydesc + ", comefrom=" + comefrom + ", score=" + score
                + ", responseuser=" + responseuser + ", user=" + user + ", dutypartner="
                + dutypartner + ", pictures=" + pictures + "]";
    }
}
