/*
 * Describes one task type group: its name, creator, owner, project and a count of its tasks. Task
 * links to one of these as dutytype. All fields are strings stored through plain accessors.
 */
package com.nortatec.app.model.task;

import com.nortatec.core.model.BaseModel;

/**
 * 任务类型分组-实体类
 */
public class TaskType extends BaseModel {

    private static final long serialVersionUID = 1L;
    private String sysid;          //sysid
    private String createtime;     //创建时间
    private String ids;            //创建人id
    private String listid;         //用户id
    private String typename;       //分组名称
    /**
     * Count kept as text and only stored; nothing here recomputes it when tasks move between
     * groups.
     */
    private String num;            //分组下任务条数
    /**
     * Only the project id is kept, not a Project object.
     */
    private String projectid;      //项目id

    public String getCreatetime() {
        return createtime;
    }

    public String getIds() {
        return ids;
    }

    public String getListid() {
        return listid;
    }

    public String getNum() {
        return num;
    }

    public String getProjectid() {
        return projectid;
    }

    public String getSysid() {
        return sysid;
    }

    public String getTypename() {
        return typename;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

}
