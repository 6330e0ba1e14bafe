/*
 * Maps one downloaded file of the personal disk to the database table NetworkDownLoadFile through
 * the ORM annotations. @Table names the table, and each @Column binds a field to a column of the
 * same name, with id as the key.
 */
package com.nortatec.app.model.netdisk;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.nortatec.core.model.BaseModel;

/**
 * 网络硬盘 个人网盘我的下载文件信息表
 */
@Table(name = "NetworkDownLoadFile")
public class NetworkDownLoadFile extends BaseModel {
	
	private static final long serialVersionUID = 1L;

	@Column(name = "id")
	@Id
	private int id;
	@Column(name = "filename")
	private String filename;
	@Column(name = "filepath")
	private String filepath;
	/**
	 * Unlike the String sizes in the other disk models, filesize here is a long, so it holds
	 * values well past the int range.
	 */
	@Column(name = "filesize")
	private long filesize;
	@Column(name = "filetype")
	private String filetype;
	@Column(name = "downloadurl")
	private String downloadurl;
	@Column(name = "updatetime")
	private String updatetime;
	
	public String getDownloadurl() {
		return downloadurl;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public String getFilepath() {
		return filepath;
	}
	
	public long getFilesize() {
		return filesize;
	}
	
	public String getFiletype() {
		return filetype;
	}
	
	public int getId() {
		return id;
	}
	
	public String getUpdatetime() {
		return updatetime;
	}
	
	
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	
	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
	
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
}
