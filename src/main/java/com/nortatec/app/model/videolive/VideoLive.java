/*
 * Describes one live video item: which activity and video it belongs to, the RTMP and HLS
 * addresses used to play the stream, who published it and from which organisation, and its title
 * and description. It is a plain bean whose string fields are stored and returned through bare
 * accessors with no checks, parsing or URL validation.
 */
package com.nortatec.app.model.videolive;

import com.nortatec.core.model.BaseModel;

/**
 * 视频直播助手-实体类
 */
public class VideoLive extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String sysid;
    private String activeid;   //活动id
    private String videoid;    //视频id
    /**
     * The RTMP and HLS addresses are separate fields set independently, so a caller wanting both
     * formats must set both; neither is derived from videoid.
     */
    private String videortmpurl;//视频rtmp流播放地址
    private String videohlsurl; //视频hls流播放地址
    /**
     * Stored as text; nothing here parses or orders it.
     */
    private String createtime; //发布时间
    private String comfrom;    //来源说明
    /**
     * Publisher id and name are kept side by side; setIds does not change idsname, so update both
     * together.
     */
    private String ids;        //发布人id
    private String listid;     //发布人所在组织id
    private String idsname;    //发布人名称
    private String title;      //视频主题
    private String videodesc;  //视频说明，可看作开始提醒

    public String getActiveid() {
        return activeid;
    }

    public String getComfrom() {
        return comfrom;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIds() {
        return ids;
    }

    public String getIdsname() {
        return idsname;
    }

    public String getListid() {
        return listid;
    }

    public String getSysid() {
        return sysid;
    }

    public String getTitle() {
        return title;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public String getVideohlsurl() {
        return videohlsurl;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getVideortmpurl() {
        return videortmpurl;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }

    public void setComfrom(String comfrom) {
        this.comfrom = comfrom;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIdsname(String idsname) {
        this.idsname = idsname;
    }

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideodesc(String videodesc) {
        this.videodesc = videodesc;
    }

    public void setVideohlsurl(String videohlsurl) {
        this.videohlsurl = videohlsurl;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setVideortmpurl(String videortmpurl) {
        this.videortmpurl = videortmpurl;
    }
}
