/*
 * Scrolls the CRM detail page's scroll view smoothly to a vertical offset captured at
 * construction. The horizontal position is always 0, and the scroll view is read through the
 * holder's activity when the task runs.
 */
package com.nortatec.app.modules.office.space.activity;

/**
 * 自动滚动到指定位置
 */
class CrmScrollToRunnable implements Runnable {
	/** 外部类引用 */
	final EventCrmDetailActivity.CommentListCallback holder;
	/** 偏移量 */
	final int scrollY;

	CrmScrollToRunnable(EventCrmDetailActivity.CommentListCallback holder,
			int scrollY) {
		this.holder = holder;
		this.scrollY = scrollY;
	}

	@Override
	public void run() {
		holder.activity.scrollView.smoothScrollTo(0, scrollY);
	}
}
