package com.nortatec.core.swipe.util;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {

	/**
	 * Called once per new row view; recycled rows keep their menu.
	 */
	void create(SwipeMenu menu);
}
