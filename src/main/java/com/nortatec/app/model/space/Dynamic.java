package com.nortatec.app.model.space;

import com.ab.db.orm.annotation.Table;
import com.nortatec.app.model.personal.UserInfo;
import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 动态列表实体类
 */
@Table(name = "Space")
public class Dynamic extends BaseModel{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * id
     */
    private String sysid;
    
    /**
     * 创建时间
     */
    private String createtime;
    
    /**
     * 内容
     */
    private String content;
    
    /**
     * 图片、语音、视频、文档实体类
     */
    private List<Eventson> eventsonlist;
    
    /**
     * 动态类型
     */
    private String eventtype;
    
    /**
     * 类型id  用于点赞评论
     */
    private String typeid;
    
    /**
     * 来源  标识是谁的事件
     */
    private String comefrom;
    
    /**
     * 是否收藏  赞过
     */
    private String iscolleced;
    
    /**
     * 转发数量
     */
    private String relaynum;
    
    /**
     * 评论数量
     */
    private String discussnum;
    
    /**
     * 赞数量
     */
    private String collectnum;
    
    /**
     * 关联实体类
     */
    private Dynamic originalevent;
    
    /**
     * 用户
     */
    private UserInfo user;

    /**
     * 获取id
     * @return sysid
     */
    public String getSysid() {
        return sysid;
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
     * 获取图片、语音、视频、文档实体类
     * @return eventsonlist
     */
    public List<Eventson> getEventsonlist() {
        // Returns the stored list itself, not a copy. Changes made through it show up in this
        // object. It is null until a list is set.
        return eventsonlist;
    }

    /**
     * 获取动态类型
     * @return eventtype
     */
    public String getEventtype() {
        return eventtype;
    }

    /**
     * 获取来源  标识是谁的事件
     * @return comefrom
     */
    public String getComefrom() {
        return comefrom;
    }

    /**
     * 获取是否收藏  赞过
     * @return iscolleced
     */
    public String getIscolleced() {
        // The flag is a String. Compare it with equals, not ==, and allow for null when it was
        // never set.
        return iscolleced;
    }

    /**
     * 获取转发数量
     * @return relaynum
     */
    public String getRelaynum() {
        // relaynum, discussnum and collectnum are kept as text, exactly as given. They may be null
        // or non-numeric, so parse them and handle failure before doing any arithmetic.
        return relaynum;
    }

    /**
     * 获取评论数量
     * @return discussnum
     */
    public String getDiscussnum() {
        return discussnum;
    }

    /**
     * 获取赞数量
     * @return collectnum
     */
    public String getCollectnum() {
        return collectnum;
    }

    /**
     * 获取关联实体类
     * @return originalevent
     */
    public Dynamic getOriginalevent() {
        // The linked item is another Dynamic, so the links can nest to any depth. toString follows
        // every link.
        return originalevent;
    }

    /**
     * 获取用户
     * @return user
     */
    public UserInfo getUser() {
        return user;
    }

    /**
     * 设置id
     * @param sysid the sysid to set
     */
    public void setSysid(String sysid) {
        this.sysid = sysid;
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
     * 设置图片、语音、视频、文档实体类
     * @param eventsonlist the eventsonlist to set
     */
    public void setEventsonlist(List<Eventson> eventsonlist) {
        // Keeps the caller's list reference, so later changes to that list are seen here as well.
        this.eventsonlist = eventsonlist;
    }

    /**
     * 设置动态类型
     * @param eventtype the eventtype to set
     */
    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    /**
     * 设置来源  标识是谁的事件
     * @param comefrom the comefrom to set
     */
    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    /**
     * 设置是否收藏  赞过
     * @param iscolleced the iscolleced to set
     */
    public void setIscolleced(String iscolleced) {
        this.iscolleced = iscolleced;
    }

    /**
     * 设置转发数量
     * @param relaynum the relaynum to set
     */
    public void setRelaynum(String relaynum) {
        this.relaynum = relaynum;
    }

    /**
     * 设置评论数量
     * @param discussnum the discussnum to set
     */
    public void setDiscussnum(String discussnum) {
        this.discussnum = discussnum;
    }

    /**
     * 设置赞数量
     * @param collectnum the collectnum to set
     */
    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }

    /**
     * 设置关联实体类
     * @param originalevent the originalevent to set
     */
    public void setOriginalevent(Dynamic originalevent) {
        // The chain of originalevent links must end in null. toString walks it, so a link back to
        // this object, directly or through others, recurses until the stack overflows.
        this.originalevent = originalevent;
    }

    /**
     * 设置用户
     * @param user the user to set
     */
    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * 获取类型id  用于点赞评论
     * @return typeid
     */
    public String getTypeid() {
        return typeid;
    }

    /**
     * 设置类型id  用于点赞评论
     * @param typeid the typeid to set
     */
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * Includes every field, each list element's own toString and the whole originalevent chain.
     * Output length grows with the list size and the chain depth.
     */
    @Override
    public String toString() {
        return "Dynamic [sysid=" + sysid + ", createtime=" + createtime
                + ", content=" + content + ", eventsonlist=" + eventsonlist
                + ", eventtype=" + eventtype + ", typeid=" + typeid
                + ", comefrom=" + comefrom + ", iscolleced=" + iscolleced
                + ", relaynum=" + relaynum + ", discussnum=" + discussnum
                + ", collectnum=" + collectnum + ", originalevent="
                + originalevent + ", user=" + user + "]";
    }


}
