/*
 * Wraps a Department with three flags: selected, whether the entry is a department, and whether it
 * may be checked. New instances start unselected, marked as not a department and checkable. No
 * method links the flags to each other or to the wrapped Department.
 */
package com.nortatec.app.model.department;

import com.nortatec.core.model.BaseModel;

/**
 * Description:包装Department,加入是否部门属性，以及是否选中。
 */
public class SuperDepartMent extends BaseModel{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 是否被选择  此部门或者人员
	 */
	public boolean isSelect() {
		return isSelect;
	}
	
	
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	
	/**
	 * The flag is set by the boolean overload of setDepartment, not by the Department object.
	 */
	public boolean isDepartment() {
		return isDepartment;
	}

	public void setDepartment(boolean isDepartment) {
		this.isDepartment = isDepartment;
	}

	public Department getDepartment() {
		return department;
	}

	/**
	 * Overloads setDepartment(boolean). A bare null argument resolves to this overload, because a
	 * boolean parameter cannot take null.
	 */
	public void setDepartment(Department department) {
		this.department = department;
	}

	@Override
	public String toString() {
		return "SuperDepartMent [isSelect=" + isSelect + ", isDepartment="
				+ isDepartment + ", isCanCheck=" + isCanCheck + ", department="
				+ department + "]";
	}

	private boolean isSelect=false;
	private boolean isDepartment =false;  //是否是部门
	/**
	 * Defaults to true, so every entry is checkable unless setCanCheck(false) is called, and
	 * setSelect does not consult it.
	 */
	private boolean isCanCheck=true;     //是否能够选中
	private Department department;
	
	/**
	 * 是否能够选中
	 * @return
	 */
	public boolean isCanCheck() {
		return isCanCheck;
	}
	public void setCanCheck(boolean isCanCheck) {
		this.isCanCheck = isCanCheck;
	}
	
}
