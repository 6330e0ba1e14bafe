/*
 * Reacts to the QCalendar widget. A month change updates the title as year-month; a day pick moves
 * the focus highlight to that day and refreshes the calendar for it.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.core.widget.view.QCalendar;

class GroupDetailCalendarListener implements QCalendar.DateChangeListener {
	final CalendarGroupDetailActivity activity;
	GroupDetailCalendarListener(CalendarGroupDetailActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void onCalendarDateChanged(int year, int month) {
		// The month is joined unpadded, so month 3 appears as "-3", not "-03".
		activity.titleView.setText(year + "-" + month);
	}
	@Override
	public void onCalendarDateChanged(int year, int month, int day) {
		// All backgrounds are cleared first so only the new date keeps the focused background.
		// selectedDate is stored before setCalendarTime and refreshKCalendar run.
		activity.qCalendar.removeAllBgColor();
		activity.selectedDate = activity.formatDate(year, month, day);
		activity.setCalendarTime(activity.selectedDate);
		activity.refreshKCalendar();
		activity.qCalendar.setCalendarDayBgColor(activity.selectedDate,
				R.drawable.calendar_date_focused);
	}
}
