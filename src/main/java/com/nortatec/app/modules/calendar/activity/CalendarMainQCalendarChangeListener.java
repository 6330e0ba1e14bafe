/*
 * Week-calendar counterpart of the month listener. A month change writes year-month to the title.
 * A day change rebuilds selectedDate via formatDate, passes it to setCalendarDate and
 * showMonthSelected, and moves the week view's focus highlight to it.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.core.widget.view.QCalendar;

class CalendarMainQCalendarChangeListener implements QCalendar.DateChangeListener {
	
	final CalendarMainActivity activity;

	CalendarMainQCalendarChangeListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCalendarDateChanged(int year, int month) {
		activity.titleView.setText(year + "-" + month);
	}

	@Override
	public void onCalendarDateChanged(int year, int month, int circle) {
		activity.weekCalendar.removeAllBgColor();
		activity.selectedDate = activity.formatDate(year, month, circle);
		activity.setCalendarDate(activity.selectedDate);
		activity.showMonthSelected();
		activity.weekCalendar.setCalendarDayBgColor(activity.selectedDate, R.drawable.calendar_date_focused);
	}

}
