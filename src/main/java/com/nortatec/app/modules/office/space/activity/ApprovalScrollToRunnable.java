/*
 * Scrolls the approval detail page's scroll view smoothly to a fixed vertical offset when run. The
 * offset is captured at construction, while the scroll view is looked up through the holder's
 * activity only when the task runs.
 */
package com.nortatec.app.modules.office.space.activity;

/**
 * 自动滚动到指定位置
 */
class ApprovalScrollToRunnable implements Runnable {
	/** 外部类引用 */
	final EventApprovalDetailActivity.CommentListCallback holder;
	/** 偏移量 */
	final int scrollY;

	ApprovalScrollToRunnable(EventApprovalDetailActivity.CommentListCallback holder, int scrollY) {
		this.holder = holder;
		this.scrollY = scrollY;
	}

	@Override
	public void run() {
		holder.activity.scrollView.smoothScrollTo(0, scrollY);
	}
}
