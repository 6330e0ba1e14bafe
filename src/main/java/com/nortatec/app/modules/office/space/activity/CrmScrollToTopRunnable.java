/*
 * Smoothly scrolls the CRM detail page's scroll view back to the top left (0, 0). The view is
 * reached through the comment-list callback holder's activity.
 */
package com.nortatec.app.modules.office.space.activity;

/**
 * 自动滚动到顶部
 */
class CrmScrollToTopRunnable implements Runnable {
	/** 外部类的引用 */
	final EventCrmDetailActivity.CommentListCallback holder;

	CrmScrollToTopRunnable(EventCrmDetailActivity.CommentListCallback holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.scrollView.smoothScrollTo(0, 0);
	}
}
