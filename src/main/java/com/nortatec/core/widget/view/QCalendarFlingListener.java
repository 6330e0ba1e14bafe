package com.nortatec.core.widget.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 周日历左右滑动：向左滑为下一周，向右滑为上一周
 */
class QCalendarFlingListener extends GestureDetector.SimpleOnGestureListener {
	final QCalendar calendar;

	QCalendarFlingListener(QCalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 can be null. A mostly vertical fling is left unhandled so a scrolling parent can use
		// it.
		if (e1 == null || e2 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		// A finger moving left, ending at a smaller x, pages forward.
		if (e2.getX() < e1.getX()) {
			calendar.nextWeek();
		} else {
			calendar.lastWeek();
		}
		return true;
	}
}
