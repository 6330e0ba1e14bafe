/*
 * Reacts to the main screen's month calendar. A month change writes year-month to the title,
 * unpadded. A day change rebuilds selectedDate through formatDate, passes it to setCalendarDate
 * and showWeekSelected, and moves the focus highlight to that day.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

class CalendarMainMonthChangeListener implements KCalendar.DateChangeListener {
	
	final CalendarMainActivity activity;

	CalendarMainMonthChangeListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCalendarDateChanged(int year, int month) {
		activity.titleView.setText(year + "-" + month);
	}

	@Override
	public void onCalendarDateChanged(int year, int month, int circle) {
		activity.monthCalendar.removeAllBgColor();
		activity.selectedDate = activity.formatDate(year, month, circle);
		activity.setCalendarDate(activity.selectedDate);
		activity.showWeekSelected();
		activity.monthCalendar.setCalendarDayBgColor(activity.selectedDate, R.drawable.calendar_date_focused);
	}

}
