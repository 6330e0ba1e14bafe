/*
 * Deferred task that smoothly scrolls the task detail screen's scroll view to a stored vertical
 * offset, keeping the horizontal position at zero.
 */
package com.nortatec.app.modules.office.task.activity;

class ScrollToRunnable implements Runnable {
    final TaskDetailActivity.TaskDetailLoadCallback scrollContainer;
    final int scrollY;

    ScrollToRunnable(TaskDetailActivity.TaskDetailLoadCallback callback, int pos) {
    	scrollContainer = callback;
    	scrollY = pos;
    }

	@Override
	public void run() {
		scrollContainer.activity.scrollView.smoothScrollTo(0, scrollY);
    }
}
