package com.nortatec.core.scrollview;

/**
 * ObservableScrollView的滚动回调
 */
public interface ObservableScrollViewCallbacks {

	/**
	 * @param scrollY 当前纵向滚动位置
	 * @param firstScroll 是否是这次触摸的第一次滚动
	 * @param dragging 是否是手指拖动引起的
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Called on each touch down, before the scroll view handles it.
	 */
	void onDownMotionEvent();

	/**
	 * Called on release or cancel with the direction since touch down.
	 */
	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
