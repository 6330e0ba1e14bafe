/*
 * Carries one department as the server returns it, including its parent link, member count and
 * position among its siblings. Every value is a string and is stored without conversion. The
 * parent's id and name sit in separate fields, and nothing checks that they agree. toString lists
 * every field in declaration order.
 */
package com.nortatec.app.model.department;

import com.nortatec.core.model.BaseModel;

/**
 * Description: 返回的部门信息
 * 
 */
public class BackDepartment extends BaseModel{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	private String createtime;

	/**
	 * A count kept as text; arithmetic on it needs parsing and handling of empty or null values.
	 */
	private String user_num;   //部门人数

	private String listid;         //企业ID
	private String viewidInTtree;   //视图ID
	private String department_name;     //部门名称
	/**
	 * Ordering among siblings is text, so sorting on it directly compares strings, where "10"
	 * comes before "9".
	 */
	private String orderInParent;       //部门内部顺序
	private String sysid;       //部门ID
	/**
	 * Together with parent_department_name, this links the department to its parent only by value;
	 * no parent object is held.
	 */
	private String parent_id;   //父级部门ID
	/**
	 * A text flag, so a caller must test its string value to decide whether to expand the node.
	 */
	private String hasson;      // 是否有子部门
	private String parent_department_name; //父级部门名称
	
	
	
	public String getCreatetime() {
		return createtime;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public String getHasson() {
		return hasson;
	}
	public String getListid() {
		return listid;
	}
	public String getOrderInParent() {
		return orderInParent;
	}
	public String getParent_department_name() {
		return parent_department_name;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getSysid() {
		return sysid;
	}
	public String getUser_num() {
		return user_num;
	}
	public String getViewidInTtree() {
		return viewidInTtree;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public void setHasson(String hasson) {
		this.hasson = hasson;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setOrderInParent(String orderInParent) {
		this.orderInParent = orderInParent;
	}
	public void setParent_department_name(String parent_department_name) {
		this.parent_department_name = parent_department_name;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}
	public void setViewidInTtree(String viewidInTtree) {
		this.viewidInTtree = viewidInTtree;
	}
	@Override
	public String toString() {
		// Concatenation turns null fields into the text "null".
		return "BackDepartment [createtime=" + createtime + ", user_num="
				+ user_num + ", listid=" + listid + ", viewidInTtree="
				+ viewidInTtree + ", department_name=" + department_name
				+ ", orderInParent=" + orderInParent + ", sysid=" + sysid
				+ ", parent_id=" + parent_id + ", hasson=" + hasson
				+ ", parent_department_name=" + parent_department_name + "]";
	}
	
	
	

	
	
}
