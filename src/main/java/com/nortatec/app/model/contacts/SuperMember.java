/*
 * Wraps a Member with three flags: selected, department entry and clickable, which default to
 * false, false and true. These flags are separate from the same-named ones on Member, and the
 * wrapped member is held by reference and may be null.
 */
package com.nortatec.app.model.contacts;

import com.nortatec.core.model.BaseModel;

public class SuperMember extends BaseModel {
	private static final long serialVersionUID = 1L;

	private Member member;
	/** 当前项是否选中状态 */
	private boolean isSelect = false;
	/**判断是部门还是员工  true：表示部门，false表示员工*/
	private boolean isDepartment = false;
	/**true:可点击，false:不可点击*/
	private boolean isCanCheck = true;

	public Member getMember() {
		return member;
	}

	public boolean isCanCheck() {
		return isCanCheck;
	}

	public boolean isDepartment() {
		return isDepartment;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setCanCheck(boolean isCanCheck) {
		this.isCanCheck = isCanCheck;
	}

	public void setDepartment(boolean isDepartment) {
		this.isDepartment = isDepartment;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public String toString() {
		// A null member prints as null; otherwise the whole Member.toString text is embedded.
		return "SuperMember [member=" + member + ", isSelect=" + isSelect
				+ ", isDepartment=" + isDepartment + ", isCanCheck="
				+ isCanCheck + "]";
	}
}
