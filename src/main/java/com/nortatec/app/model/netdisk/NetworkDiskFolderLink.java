/*
 * Models one file record in a network-disk folder: its owner, list and folder ids, flags, names,
 * size and path, usage counters, times, content text and tag. It also has an in-memory isShow flag
 * that marks whether the file is shown in edit state. All values but isShow are Strings with plain
 * accessors, and toString prints them for logging.
 */
package com.nortatec.app.model.netdisk;

import com.nortatec.core.model.BaseModel;

/**
 * 网络硬盘 网络硬盘文件表
 */
public class NetworkDiskFolderLink extends BaseModel {
	
	private static final long serialVersionUID = 5299149681771519165L;
		
	private String sysid; 
	/**
	 * The record ties a user id to a folder id; neither is checked here, and both stay null until
	 * set.
	 */
	private String userid; 
	private String listid;
	private String listtype; 
	private String ids; 
	private String folderid; 
	/**
	 * delflag and aclfag are kept as raw text; this class defines no values for them and checks
	 * none.
	 */
	private String delflag; 
	private String aclfag; 
	private String filetype; 
	private String filename; 
	private String filesize; 
	/**
	 * ofilename is stored beside filename; the two are independent, and toString prints both.
	 */
	private String ofilename; 
	private String filepath; 
	/**
	 * The six counters from collectnum to supportnum are Strings, so they must be parsed before
	 * any arithmetic, and they start as null rather than zero.
	 */
	private String collectnum; 
	private String downnum; 
	private String viewnum; 
	private String sharenum; 
	private String discussnum; 
	private String supportnum; 
	/**
	 * Times are raw Strings with no format enforced here.
	 */
	private String createtime; 
	private String updatetime;
	private String context;
	private String filetag; 
	
	//文件夹中的文件是否显示编辑状态
	private boolean isShow = false;
	
	
	public String getAclfag() {
		return aclfag;
	}
	
	public String getCollectnum() {
		return collectnum;
	}
	
	public String getContext() {
		return context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDelflag() {
		return delflag;
	}

	public String getDiscussnum() {
		return discussnum;
	}
	
	public String getDownnum() {
		return downnum;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public String getFilepath() {
		return filepath;
	}
	
	public String getFilesize() {
		return filesize;
	}
	
	public String getFiletag() {
		return filetag;
	}
	
	public String getFiletype() {
		return filetype;
	}
	
	public String getFolderid() {
		return folderid;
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
	
	public String getOfilename() {
		return ofilename;
	}
	
	public String getSharenum() {
		return sharenum;
	}

	public String getSupportnum() {
		return supportnum;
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

	public String getViewnum() {
		return viewnum;
	}

	/**
	 * The boolean isShow uses the accessor pair isShow and setShow, so bean-style tools see a
	 * property named show; it starts false and is not part of toString.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setAclfag(String aclfag) {
		this.aclfag = aclfag;
	}
	
	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
	
	public void setContext(String context) {
		this.context = context;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public void setDiscussnum(String discussnum) {
		this.discussnum = discussnum;
	}
	
	public void setDownnum(String downnum) {
		this.downnum = downnum;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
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
	
	public void setFolderid(String folderid) {
		this.folderid = folderid;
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
	
	public void setOfilename(String ofilename) {
		this.ofilename = ofilename;
	}
	
	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	public void setSupportnum(String supportnum) {
		this.supportnum = supportnum;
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
	
	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}
	
	@Override
	public String toString() {
		// Output begins with the label NetworkDiskFile [ and lists fields as name=value without
		// quotes, so a log search for this class's own name will not find these lines.
		return "NetworkDiskFile [sysid=" + sysid + ", userid=" + userid
				+ ", listid=" + listid + ", listtype=" + listtype + ", ids="
				+ ids + ", folderid=" + folderid + ", delflag=" + delflag
				+ ", aclfag=" + aclfag + ", filetype=" + filetype
				+ ", filename=" + filename + ", filesize=" + filesize
				+ ", ofilename=" + ofilename + ", filepath=" + filepath
				+ ", collectnum=" + collectnum + ", downnum=" + downnum
				+ ", viewnum=" + viewnum + ", sharenum=" + sharenum
				+ ", discussnum=" + discussnum + ", supportnum=" + supportnum
				+ ", createtime=" + createtime + ", updatetime=" + updatetime
				+ ", context=" + context + ", filetag=" + filetag + "]";
	}
	
}
