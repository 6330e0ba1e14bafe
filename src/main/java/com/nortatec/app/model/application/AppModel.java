/*
 * Holds one entry with an int drawableRes, a name, an int modelType and a new-message flag. There
 * is no no-arg constructor, so instances come only from the two constructors, and each of them
 * sets a different subset of fields.
 */
package com.nortatec.app.model.application;

import com.nortatec.core.model.BaseModel;

/**
 * 应用中心模块实体类
 */
public class AppModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int drawableRes;
	private String modelName;
	private int modelType;
	private boolean hasNewMessage;

	public AppModel(int drawableRes, String modelName, int modelType) {
		super();
		this.drawableRes = drawableRes;
		this.modelName = modelName;
		this.modelType = modelType;
		// Explicit only for clarity, since a new boolean field already defaults to false.
		hasNewMessage = false;
	}

	/**
	 * modelType is not assigned here, so it keeps the int default 0. For example, new AppModel(r,
	 * "X", true) yields modelType 0.
	 */
	public AppModel(int drawableRes, String modelName, boolean hasNewMessage) {
		super();
		this.drawableRes = drawableRes;
		this.modelName = modelName;
		this.hasNewMessage = hasNewMessage;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public String getModelName() {
		return modelName;
	}

	public int getModelType() {
		return modelType;
	}

	public boolean isHasNewMessage() {
		return hasNewMessage;
	}

	public void setDrawableRes(int drawableRes) {
		this.drawableRes = drawableRes;
	}

	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	/**
	 * modelType is left out of the output, so two entries that differ only in type print the same.
	 */
	@Override
	public String toString() {
		return "AppModel{" +
				"drawableRes=" + drawableRes +
				", modelName='" + modelName + '\'' +
				", hasNewMessage=" + hasNewMessage +
				'}';
	}
}
