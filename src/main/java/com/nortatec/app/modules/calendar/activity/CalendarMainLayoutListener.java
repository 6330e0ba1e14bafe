/*
 * On each global layout pass of the main screen, this calls the screen's onScrollChanged with the
 * scroll view's current offset and false for both flags, as if a scroll had happened.
 */
package com.nortatec.app.modules.calendar.activity;

import android.view.ViewTreeObserver;

/**
 * @Title: CalendarMainLayoutListener.java 
 * @Description: 版面变化监听
 */
class CalendarMainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final CalendarMainActivity activity;

	CalendarMainLayoutListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.onScrollChanged(activity.scrollView.getScrollY(), false, false);
	}

}
