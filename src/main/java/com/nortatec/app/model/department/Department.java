/*
 * Holds a department's id, name, parent id and a name field that is mapped to a database column.
 * Only alphabetname carries a Column annotation, and it alone has a default value.
 */
package com.nortatec.app.model.department;

import com.ab.db.orm.annotation.Column;
import com.nortatec.core.model.BaseModel;

/**
 * Description: 部门
 * 
 */
public class Department extends BaseModel{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	
	private String departid;
	private String name;
	private String parent_id;
	/**
	 * Maps the field to the "alphabetname" column. The empty-string default means a new instance
	 * returns "" rather than null until the setter is called.
	 */
	@Column(name = "alphabetname")
	private String alphabetname="";
	public String getAlphabetname() {
		return alphabetname;
	}

	public void setAlphabetname(String alphabetname) {
		this.alphabetname = alphabetname;
	}

	@Override
	public String toString() {
		return "Department [alphabetname=" + alphabetname + ", departid="
				+ departid + ", name=" + name + ", parent_id=" + parent_id
				+ "]";
	}

	
	
	
	
}
