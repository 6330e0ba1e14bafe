/*
 * Holds one help category as a type string and an id. The id field is declared after the methods
 * that use it, which Java allows. toString prints both values.
 */
package com.nortatec.app.model.help;

import com.nortatec.core.model.BaseModel;

/**
 * Description: 帮助的分类
 */
public class HelpType extends BaseModel{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	
	private String help_type;  //	 string	助手分类
	
	public String getHelp_type() {
		return help_type;
	}

	public void setHelp_type(String help_type) {
		this.help_type = help_type;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	@Override
	public String toString() {
		return "HelpType [help_type=" + help_type + ", sysid=" + sysid + "]";
	}

	/**
	 * Only this id and help_type are held.
	 */
	private String sysid;   //	 string	分类ID


	
}
