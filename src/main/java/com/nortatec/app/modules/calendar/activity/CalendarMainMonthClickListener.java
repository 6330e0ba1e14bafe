/*
 * Handles taps on the main screen's month calendar.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

class CalendarMainMonthClickListener implements KCalendar.DayClickListener {
	final CalendarMainActivity activity;

	CalendarMainMonthClickListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		// The month is the text between the first and last hyphen, so dateFormat must read like
		// year-month-day.
		int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
		// The -11 case covers the year edge: a shown month of 1 and a tapped month of 12 give 1 -
		// 12 = -11, so the calendar flips back a month.
		if (activity.monthCalendar.getCalendarMonth() - month == 1 || activity.monthCalendar.getCalendarMonth() - month == -11) {
			// 点击上个月的日期，翻到上月（含跨年）
			activity.monthCalendar.lastMonth();
		} else if (month - activity.monthCalendar.getCalendarMonth() == 1 || month - activity.monthCalendar.getCalendarMonth() == -11) {
			// 点击下个月的日期，翻到下月（含跨年）
			activity.monthCalendar.nextMonth();
		} else {
			// Only a day inside the shown month is selected, highlighted and passed to
			// loadCalendarData; a month flip loads nothing from here.
			activity.selectedDate = dateFormat;
			activity.setCalendarDate(activity.selectedDate);
			activity.showWeekSelected();
			activity.monthCalendar.removeAllBgColor();
			activity.monthCalendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
			activity.loadCalendarData();
		}

	}

}
