/*
 * Describes one label a member holds, with its industry and type, plus an isSelect flag that
 * starts false and is changed only by callers.
 */
package com.nortatec.app.model.ceo;

import com.nortatec.core.model.BaseModel;

public class CEOLabel extends BaseModel{

	private static final long serialVersionUID = 1L;

    private String memberid;//用户id
    private String label;//标签
    private String industry;//所属行业,对应标签所属行业
    private String type;//标签类型 11为资源标签 1为行业标签
	private String sysid;//标签id
	private boolean isSelect =false;

	public String getIndustry() {
		return industry;
	}

	public String getLabel() {
		return label;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getSysid() {
		return sysid;
	}

	public String getType() {
		return type;
	}

	/**
	 * The getter is isSelect and the setter is setSelect, so tools that follow JavaBeans naming
	 * see the property as "select", not "isSelect".
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}


	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// isSelect is left out, so two labels that differ only in selection print the same.
		return "CEOLabel [memberid=" + memberid + ", label=" + label
				+ ", industry=" + industry + ", type=" + type + ", sysid="
				+ sysid + "]";
	}

}
