/*
 * Models one network-disk folder: its owner, list ids, system flag, parent id, delete and access
 * flags, department, tag, name and times. It also has an isShow flag that marks whether the folder
 * is in edit state. All fields but isShow are Strings with plain accessors, and toString prints
 * each String field.
 */
package com.nortatec.app.model.netdisk;

import com.nortatec.core.model.BaseModel;

/**
 * 网络硬盘 网络硬盘文件夹表
 */
public class NetworkdiskFolder extends BaseModel{

	private static final long serialVersionUID = 1515820463962093742L;
	
	private String sysid;
	private String userid; 
	private String listid; 
	private String listtype;
	/**
	 * sysflag is raw text; this class neither defines nor checks its values.
	 */
	private String sysflag;
	private String ids;
	/**
	 * parentid is stored as given; nothing here checks it against other folders or stops a folder
	 * from naming itself.
	 */
	private String parentid;
	private String delflag; 
	private String aclfag; 
	/**
	 * depid is kept beside userid; both are plain text ids with no checks.
	 */
	private String depid; 
	private String foldertag; 
	private String foldername;
	private String createtime;
	private String updatetime;
	//文件夹是否为编辑状态
	private boolean isShow = false;
	
	
	public String getAclfag() {
		return aclfag;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDelflag() {
		return delflag;
	}

	public String getDepid() {
		return depid;
	}

	public String getFoldername() {
		return foldername;
	}

	public String getFoldertag() {
		return foldertag;
	}

	public String getIds() {
		return ids;
	}

	public String getListid() {
		return listid;
	}

	public String getListtype() {
		return listtype;
	}

	public String getParentid() {
		return parentid;
	}

	public String getSysflag() {
		return sysflag;
	}
	
	public String getSysid() {
		return sysid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getUserid() {
		return userid;
	}
	
	/**
	 * isShow starts false; through the pair isShow and setShow, bean tools see a property named
	 * show.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setAclfag(String aclfag) {
		this.aclfag = aclfag;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public void setDepid(String depid) {
		this.depid = depid;
	}

	public void setFoldername(String foldername) {
		this.foldername = foldername;
	}

	public void setFoldertag(String foldertag) {
		this.foldertag = foldertag;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setListtype(String listtype) {
		this.listtype = listtype;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setSysflag(String sysflag) {
		this.sysflag = sysflag;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// The output lists every String field in declaration order but leaves out isShow, so edit
		// state never appears in logs.
		return "NetworkdiskFolder [sysid=" + sysid + ", userid=" + userid + ", listid=" + listid + ", listtype=" + listtype + ", sysflag=" + sysflag + ", ids=" + ids + ", parentid=" + parentid
				+ ", delflag=" + delflag + ", aclfag=" + aclfag + ", depid=" + depid + ", foldertag=" + foldertag + ", foldername=" + foldername + ", createtime=" + createtime + ", updatetime="
				+ updatetime + "]";
	}
	
}
