package com.nortatec.core.swipe.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项按添加顺序从左到右排列
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
