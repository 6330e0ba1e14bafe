/*
 * Holds one help article: its body, its description, its labels, a HelpType for the top-level
 * category, and read count and timing values. Every field except the HelpType is a plain string.
 * Getters and setters only pass the values through, and toString prints the whole body with the
 * rest.
 */
package com.nortatec.app.model.help;

import com.nortatec.core.model.BaseModel;

/**
 * Description:帮助的详情
 */
public class Help extends BaseModel {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Rich text stored without processing; rendering or sanitising is left to whoever displays it.
	 */
	private String content;  //富文本
	
	private String createtime ;   // string	创建时间
	
	private String ismobile;   //	 string	是否适合手机端
	private  String title;   //	 string	标题
	/**
	 * Held as a HelpType object, while the second-level labels are a single string, so the two
	 * levels are set independently.
	 */
	private HelpType helptype;   //	一级标签
	
	private String updatetime ;   //	 string	更新时间
	private String helpdesc ;   //	 string	简介
	/**
	 * One string; any splitting into separate labels is up to the caller.
	 */
	private String labels  ;   //	 string	二级标签
	private String type ;   //	 string	文档类型
	private String sysid ;   //	 string	标记ID
	/**
	 * A count stored as text, so incrementing it needs parsing first.
	 */
	private String readnum ;   //	 string	阅读量
	private String version ;   // string	更新版本
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getHelpdesc() {
		return helpdesc;
	}
	public HelpType getHelptype() {
		return helptype;
	}
	public String getIsmobile() {
		return ismobile;
	}
	public String getLabels() {
		return labels;
	}
	public String getReadnum() {
		return readnum;
	}
	public String getSysid() {
		return sysid;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getVersion() {
		return version;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setHelpdesc(String helpdesc) {
		this.helpdesc = helpdesc;
	}
	public void setHelptype(HelpType helptype) {
		this.helptype = helptype;
	}
	public void setIsmobile(String ismobile) {
		this.ismobile = ismobile;
	}
	public void setLabels(String labels) {
		this.labels = labels;
	}
	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String toString() {
		// The full content is included, so the output can be as long as the article body.
		return "Help [content=" + content + ", createtime=" + createtime
				+ ", ismobile=" + ismobile + ", title=" + title + ", helptype="
				+ helptype + ", updatetime=" + updatetime + ", helpdesc="
				+ helpdesc + ", labels=" + labels + ", type=" + type
				+ ", sysid=" + sysid + ", readnum=" + readnum + ", version="
				+ version + "]";
	}

	

	
	
	
	
}
