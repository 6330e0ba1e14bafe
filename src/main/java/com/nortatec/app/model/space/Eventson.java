package com.nortatec.app.model.space;

import com.nortatec.core.model.BaseModel;

/**
 * 图片、语音、视频、文档实体类
 */
public class Eventson  extends BaseModel{

    
    /**
     * Kept at 1 so that instances written with Java serialization still load after the class
     * changes.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 名称
     */
    private String name;
    
    /**
     * 路径
     */
    private String path;
    
    /**
     * 应用类型
     */
    private String apptype;
    
    /**
     * 应用ID
     */
    private String appid;
    
    /**
     * 文件大小
     */
    private String filesize;
    
    /**
     * 应用详情URl
     */
    private String detailurl;
    
    /**
     * 说明
     */
    private String smallinfo;

    /**
     * 名称
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 路径
     * @return path
     */
    public String getPath() {
        // path and detailurl are stored and returned unchanged. Nothing here checks that either is
        // a usable location.
        return path;
    }

    /**
     * 应用类型
     * @return apptype
     */
    public String getApptype() {
        return apptype;
    }

    /**
     * 应用ID
     * @return appid
     */
    public String getAppid() {
        return appid;
    }

    /**
     * 文件大小
     * @return filesize
     */
    public String getFilesize() {
        // The file size is stored as text, exactly as given. Nothing here converts it to a number,
        // so parse it before comparing or adding sizes.
        return filesize;
    }

    /**
     * 应用详情URl
     * @return detailurl
     */
    public String getDetailurl() {
        return detailurl;
    }

    /**
     * 说明
     * @return smallinfo
     */
    public String getSmallinfo() {
        return smallinfo;
    }

    /**
     * 名称
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 路径
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 应用类型
     * @param apptype the apptype to set
     */
    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    /**
     * 应用ID
     * @param appid the appid to set
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * 文件大小
     * @param filesize the filesize to set
     */
    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    /**
     * 应用详情URl
     * @param detailurl the detailurl to set
     */
    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    /**
     * 说明
     * @param smallinfo the smallinfo to set
     */
    public void setSmallinfo(String smallinfo) {
        this.smallinfo = smallinfo;
    }

    /**
     * Prints all seven fields in declaration order. A field that was never set appears as "null",
     * for example "Eventson [name=null, ...]".
     */
    @Override
    public String toString() {
        return "Eventson [name=" + name + ", path=" + path + ", apptype="
                + apptype + ", appid=" + appid + ", filesize=" + filesize
                + ", detailurl=" + detailurl + ", smallinfo=" + smallinfo + "]";
    }

}
