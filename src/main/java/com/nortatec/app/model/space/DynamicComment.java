package com.nortatec.app.model.space;

import com.nortatec.app.model.personal.UserInfo;
import com.nortatec.core.model.BaseModel;

/**
 * 动态评论
 */
public class DynamicComment extends BaseModel{

    
    /**
     * Kept at 1 so that instances written with Java serialization stay readable after the class
     * changes.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 评论ID
     */
    private String sysid;
    
    
    /**
     * 评论的IDS
     */
    private String ids;
    
    /**
     * 创建时间
     */
    private String createtime;
    
    /**
     * 内容
     */
    private String content;
    
    /** 
     * @Fields toids:回复人的IDS 
     */ 
    private String toids;
    
    /**
     * 回复的动态ID
     */
    private String eventid;
    
    /**
     * 用户
     */
    private UserInfo user;
    
    /** 
     * @Fields comefrom:来源
     */ 
    private String comefrom;

    /**
     * 获取评论ID
     * @return sysid
     */
    public String getSysid() {
        return sysid;
    }

    /**
     * 获取评论的IDS
     * @return ids
     */
    public String getIds() {
        // ids holds all comment IDs in one string, and toids does the same for reply targets. Both
        // are stored and returned unchanged. Nothing here splits them into separate IDs.
        return ids;
    }

    /**
     * 获取创建时间
     * @return createtime
     */
    public String getCreatetime() {
        return createtime;
    }

    /**
     * 获取内容
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取回复人的IDS 
     * @return toids
     */
    public String getToids() {
        return toids;
    }

    /**
     * 获取回复的动态ID
     * @return eventid
     */
    public String getEventid() {
        // Links the comment to a dynamic only by this ID. Nothing here checks that the ID refers
        // to an existing item.
        return eventid;
    }

    /**
     * 设置评论ID
     * @param sysid the sysid to set
     */
    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    /**
     * 设置评论的IDS
     * @param ids the ids to set
     */
    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * 设置创建时间
     * @param createtime the createtime to set
     */
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * 设置内容
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置回复人的IDS 
     * @param toids the toids to set
     */
    public void setToids(String toids) {
        this.toids = toids;
    }

    /**
     * 设置回复的动态ID
     * @param eventid the eventid to set
     */
    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    /**
     * 获取用户
     * @return user
     */
    public UserInfo getUser() {
        // The author is a UserInfo, not the Member type that Event uses for its people.
        return user;
    }

    /**
     * 设置用户
     * @param user the user to set
     */
    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * 获取来源
     * @return comefrom
     */
    public String getComefrom() {
        return comefrom;
    }

    /**
     * 设置来源
     * @param comefrom the comefrom to set
     */
    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    /**
     * Prints all eight fields. Unset ones appear as "null", and user is rendered by UserInfo's own
     * toString.
     */
    @Override
    public String toString() {
        return "DynamicComment [sysid=" + sysid + ", createtime=" + createtime
                + ", content=" + content + ", ids=" + ids + ", toids=" + toids
                + ", eventid=" + eventid + ", user=" + user + ", comefrom="
                + comefrom + "]";
    }


}
