/*
 * Holds one dictionary entry as a mutable bean: dic_type, dic_show, three dic_value fields,
 * reserved slots, syscode, listid, sysid and a creation time. Every value is a String, set and
 * read unchanged through plain accessors. There is also an in-memory selection flag that starts
 * false. toString prints all sixteen instance fields.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * 功能: 数据字典
 *
 */
public class Dictionary extends BaseModel{
	/**
	 * Fixed serialization id that Java serialization reads when BaseModel makes the class
	 * serializable. Leave it unchanged unless old serialized forms may be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Exposed as the bean property select via isSelect and setSelect, and printed last by
	 * toString.
	 */
	private boolean isSelect = false;//是否被选中
	
	private String reservedchar3;
	private String reservedchar2;
	private String reservedchar1;
	private String dic_value;
	private String syscode;
	private String dic_value2;
	private String dic_value1;
	private String dic_type;
	private String createtime;
	private String dic_show;
	/**
	 * Despite int in its name, this slot is a String like reservedint1 and reservedint2. Callers
	 * must parse it and handle null or non-numeric text.
	 */
	private String reservedint3;
	private String listid;
	private String sysid;
	private String reservedint1;
	private String reservedint2;
	
	/**
	 * Getters return stored values unchanged, so a field reads null until its setter runs.
	 */
	public String getCreatetime() {
		return createtime;
	}
	public String getDic_show() {
		return dic_show;
	}
	public String getDic_type() {
		return dic_type;
	}
	public String getDic_value() {
		return dic_value;
	}
	public String getDic_value1() {
		return dic_value1;
	}
	public String getDic_value2() {
		return dic_value2;
	}
	public String getListid() {
		return listid;
	}
	public String getReservedchar1() {
		return reservedchar1;
	}
	public String getReservedchar2() {
		return reservedchar2;
	}
	public String getReservedchar3() {
		return reservedchar3;
	}
	public String getReservedint1() {
		return reservedint1;
	}
	public String getReservedint2() {
		return reservedint2;
	}
	public String getReservedint3() {
		return reservedint3;
	}
	public String getSyscode() {
		return syscode;
	}
	public String getSysid() {
		return sysid;
	}
	
	public boolean isSelect() {
		return isSelect;
	}
	
	/**
	 * Setters assign without checks; passing null clears the field.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDic_show(String dic_show) {
		this.dic_show = dic_show;
	}
	public void setDic_type(String dic_type) {
		this.dic_type = dic_type;
	}
	public void setDic_value(String dic_value) {
		this.dic_value = dic_value;
	}
	public void setDic_value1(String dic_value1) {
		this.dic_value1 = dic_value1;
	}
	public void setDic_value2(String dic_value2) {
		this.dic_value2 = dic_value2;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setReservedchar1(String reservedchar1) {
		this.reservedchar1 = reservedchar1;
	}
	public void setReservedchar2(String reservedchar2) {
		this.reservedchar2 = reservedchar2;
	}
	public void setReservedchar3(String reservedchar3) {
		this.reservedchar3 = reservedchar3;
	}
	public void setReservedint1(String reservedint1) {
		this.reservedint1 = reservedint1;
	}
	public void setReservedint2(String reservedint2) {
		this.reservedint2 = reservedint2;
	}
	public void setReservedint3(String reservedint3) {
		this.reservedint3 = reservedint3;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setSyscode(String syscode) {
		this.syscode = syscode;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	
	/**
	 * The field order differs from declaration order. Null values print as null, so a fresh
	 * instance ends with "reservedint2=null, isSelect=false]".
	 */
	@Override
	public String toString() {
		return "Dictionary [reservedchar3=" + reservedchar3
				+ ", reservedchar2=" + reservedchar2 + ", reservedchar1="
				+ reservedchar1 + ", dic_value=" + dic_value + ", syscode="
				+ syscode + ", dic_value2=" + dic_value2 + ", dic_value1="
				+ dic_value1 + ", dic_type=" + dic_type + ", createtime="
				+ createtime + ", dic_show=" + dic_show + ", reservedint3="
				+ reservedint3 + ", listid=" + listid + ", sysid=" + sysid
				+ ", reservedint1=" + reservedint1 + ", reservedint2="
				+ reservedint2 + ", isSelect=" + isSelect + "]";
	}
}
