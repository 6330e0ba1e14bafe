package com.nortatec.core.swipe.util;

import android.content.Context;

/**
 * 侧滑菜单中的一项：背景、宽度（像素）、标题及其颜色和字号（sp）
 */
public class SwipeMenuItem {

	private final Context context;
	private int background;
	private int width;
	private String title;
	private int titleColor;
	private int titleSize;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** 背景资源（颜色或图片） */
	public void setBackground(int resId) {
		// 0, the default, means no background.
		this.background = resId;
	}

	public void setWidth(int width) {
		// Pixels. The row's menu width is the sum of item widths, so 0 on every item disables
		// swiping.
		this.width = width;
	}

	public void setTitle(int resId) {
		// Resolved now through the context given at construction.
		this.title = context.getString(resId);
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getBackground() {
		return background;
	}

	public int getWidth() {
		return width;
	}

	public String getTitle() {
		return title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}
}
