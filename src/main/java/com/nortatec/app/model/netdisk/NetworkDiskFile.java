/*
 * Describes one entry of a network-disk folder listing, which may be a file or a folder. It holds
 * the entry's size, name, type, rights, times, path and id, parent and child folder ids, sharing
 * flag, suffix and tag. Every field is a String with a plain getter and setter, and toString
 * prints them all for logging.
 */
package com.nortatec.app.model.netdisk;

import com.nortatec.core.model.BaseModel;

/**
 * 网盘文件夹的文件
 */
public class NetworkDiskFile extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	//系统ID
	private String sysid;
	//文件大小
	private String filesize;
	//文件或者文件夹名称
	private String name;
	//this.type=="T" 文件夹 this.type=="F" 文件
	private String type;
	//权限
	private String auth;
	/**
	 * Creation and update times are kept as Strings in whatever format they arrive; nothing here
	 * parses or checks them.
	 */
	private String createtime;
	private String updatetime;
	//对于文件 filepath 就是 fileid
	private String filepath;
	//对于文件 fileid 就是 filepath
	private String fileid;
	//父文件夹ID
	private String parentforderid;
	//子文件或者子文件夹ID
	private String forderid;
	//issystem 0表示系统共享的文件夹
	private String issystem;
	//文件后缀 jpg jpeg jpe等  
	private String filetype;
	private String filetag;
	
	
	public String getAuth() {
		return auth;
	}
	
	public String getCreatetime() {
		return createtime;
	}
	
	/**
	 * fileid and filepath are separate fields: setting one never updates the other, so code that
	 * relies on them being equal must set both.
	 */
	public String getFileid() {
		return fileid;
	}
	
	public String getFilepath() {
		return filepath;
	}
	
	/**
	 * Size is text, so sorting or summing needs parsing first, and it is null until set.
	 */
	public String getFilesize() {
		return filesize;
	}
	
	public String getFiletag() {
		return filetag;
	}
	
	public String getFiletype() {
		return filetype;
	}

	public String getForderid() {
		return forderid;
	}
	
	public String getIssystem() {
		return issystem;
	}
	
	public String getName() {
		return name;
	}
	
	public String getParentforderid() {
		return parentforderid;
	}
	
	public String getSysid() {
		return sysid;
	}
	
	/**
	 * The type is returned as stored; nothing here limits it to the folder and file codes.
	 */
	public String getType() {
		return type;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	
	public void setFiletag(String filetag) {
		this.filetag = filetag;
	}
	
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	
	public void setForderid(String forderid) {
		this.forderid = forderid;
	}
	
	public void setIssystem(String issystem) {
		this.issystem = issystem;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setParentforderid(String parentforderid) {
		this.parentforderid = parentforderid;
	}
	
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so a null field prints as 'null'; filetag is
		// printed before parentforderid, not in declaration order.
		return "NetworkDiskFile{" +
				"sysid='" + sysid + '\'' +
				", filesize='" + filesize + '\'' +
				", name='" + name + '\'' +
				", type='" + type + '\'' +
				", auth='" + auth + '\'' +
				", createtime='" + createtime + '\'' +
				", updatetime='" + updatetime + '\'' +
				", filepath='" + filepath + '\'' +
				", fileid='" + fileid + '\'' +
				", filetag='" + filetag + '\'' +
				", parentforderid='" + parentforderid + '\'' +
				", forderid='" + forderid + '\'' +
				", issystem='" + issystem + '\'' +
				", filetype='" + filetype + '\'' +
				'}';
	}
}
