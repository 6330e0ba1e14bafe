/*
 * Mutable record describing one stored file: names, paths, a download address, upload details and
 * a size, each with a getter and a setter that assigns without checks. It refers to its agreement
 * only through the agreementid string, while CrmAgreement holds attachments in its pictures list.
 * Nothing here keeps those two sides consistent.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * CRM合同附件
 */
public class CrmAttachment extends BaseModel{
	private static final long serialVersionUID = 1L;
	private String agreementid;
	private String downloadurl;
	private String extension;
	private String fileid;
	private String filename;
	/**
	 * filepath and path are separate fields; neither is built from the other, or from filename and
	 * extension.
	 */
	private String filepath;
	/**
	 * A long that starts at 0, so an attachment whose size was never set reports 0.
	 */
	private long filesize;
	private String path;
	private String sysid;
	private String uploadinfo;
	private String uploadtime;
	public String getAgreementid() {
		return agreementid;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public String getExtension() {
		return extension;
	}
	public String getFileid() {
		return fileid;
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
	public String getPath() {
		return path;
	}
	public String getSysid() {
		return sysid;
	}
	public String getUploadinfo() {
		return uploadinfo;
	}
	public String getUploadtime() {
		return uploadtime;
	}
	public void setAgreementid(String agreementid) {
		this.agreementid = agreementid;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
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
	public void setPath(String path) {
		this.path = path;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setUploadinfo(String uploadinfo) {
		this.uploadinfo = uploadinfo;
	}
	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}
	@Override
	public String toString() {
		// Prints all eleven fields; filesize appears as a plain integer, for example
		// filesize=2048, and unset strings appear as null.
		return "CrmAttachment [extension=" + extension + ", downloadurl="
				+ downloadurl + ", filepath=" + filepath + ", path=" + path
				+ ", agreementid=" + agreementid + ", uploadtime=" + uploadtime
				+ ", filename=" + filename + ", fileid=" + fileid + ", sysid="
				+ sysid + ", filesize=" + filesize + ", uploadinfo="
				+ uploadinfo + "]";
	}
	
	
}
