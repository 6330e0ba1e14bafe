package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 可勾选的选项：名称和是否选中
 */
public class WhetherSelect extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * A primitive boolean, so a new item starts unchecked until setSelect(true).
	 */
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
