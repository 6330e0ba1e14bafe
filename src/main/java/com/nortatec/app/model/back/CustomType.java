/*
 * Carries one entry of nine String fields behind plain getters and setters that store and return
 * values unchanged. The only default is null. toString lists all nine fields unquoted, in an order
 * that differs from the declaration order. Because the values are unquoted, an empty String prints
 * as nothing after its '=', while a missing value prints as null.
 */
package com.nortatec.app.model.back;

import com.nortatec.core.model.BaseModel;

/**
 * 客户类型
 *
 */
public class CustomType extends BaseModel {

    private static final long serialVersionUID = 1L;
    private String appid;
    private String createtime;// 创建时间
    private String dic_show;
    private String dic_value;
    private String listid;
    private String sontype;
    private String sontypename;
    /**
     * Kept as text, so comparing two entries by this value in String order puts "10" before "9".
     */
    private String sortinfo;//排序
    private String sysid;


    /**
     * Like every getter here, returns the field exactly as stored, with no trimming or null
     * replacement.
     */
    public String getAppid() {
        return appid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDic_show() {
        return dic_show;
    }

    public String getDic_value() {
        return dic_value;
    }

    public String getListid() {
        return listid;
    }

    public String getSontype() {
        return sontype;
    }

    public String getSontypename() {
        return sontypename;
    }

    public String getSortinfo() {
        return sortinfo;
    }

    public String getSysid() {
        return sysid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDic_show(String dic_show) {
        this.dic_show = dic_show;
    }

    public void setDic_value(String dic_value) {
        this.dic_value = dic_value;
    }

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setSontype(String sontype) {
        this.sontype = sontype;
    }

    public void setSontypename(String sontypename) {
        this.sontypename = sontypename;
    }

    public void setSortinfo(String sortinfo) {
        this.sortinfo = sortinfo;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    @Override
    public String toString() {
        return "CustomType [createtime=" + createtime + ", sortinfo="
                + sortinfo + ", sontypename=" + sontypename + ", dic_value="
                + dic_value + ", dic_show=" + dic_show + ", appid=" + appid
                + ", sontype=" + sontype + ", listid=" + listid + ", sysid="
                + sysid + "]";
    }

}
