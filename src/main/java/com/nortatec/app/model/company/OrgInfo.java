/*
 * Gathers one RegisterInfo with lists of EquityCapitals, Managers and ContactInfos into a single
 * object, using plain accessors that store and return references unchanged. toString nests each
 * part's own toString, so printing this object prints the whole tree.
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 组织机构代码信息
 */
public class OrgInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private RegisterInfo registerInfo;
	private List<EquityCapitals> equityCapitals;
	private List<Managers> managers;
	private List<ContactInfos> contactInfos;
	
	public List<ContactInfos> getContactInfos() {
		return contactInfos;
	}
	public List<EquityCapitals> getEquityCapitals() {
		return equityCapitals;
	}
	public List<Managers> getManagers() {
		return managers;
	}
	public RegisterInfo getRegisterInfo() {
		return registerInfo;
	}
	/**
	 * Setters keep the caller's list rather than a copy, and getters hand back that same list; any
	 * field left unset is null.
	 */
	public void setContactInfos(List<ContactInfos> contactInfos) {
		this.contactInfos = contactInfos;
	}
	public void setEquityCapitals(List<EquityCapitals> equityCapitals) {
		this.equityCapitals = equityCapitals;
	}
	public void setManagers(List<Managers> managers) {
		this.managers = managers;
	}
	public void setRegisterInfo(RegisterInfo registerInfo) {
		this.registerInfo = registerInfo;
	}
	
	@Override
	public String toString() {
		return "OrgInfo [registerInfo=" + registerInfo + ", equityCapitals="
				+ equityCapitals + ", managers=" + managers
				+ ", contactInfos=" + contactInfos + "]";
	}
	
	
	
	
}
