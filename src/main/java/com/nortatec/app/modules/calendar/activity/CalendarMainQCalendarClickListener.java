/*
 * On the main screen the tapped week day is taken as given, with none of the month view's month
 * flipping. Then showMonthSelected runs, the week highlight moves to that day and loadCalendarData
 * is called.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.core.widget.view.QCalendar;

class CalendarMainQCalendarClickListener implements QCalendar.DayClickListener {
	
	final CalendarMainActivity activity;

	CalendarMainQCalendarClickListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		// 点击周视图日期时设置选择日期
		activity.selectedDate = dateFormat;
		activity.setCalendarDate(activity.selectedDate);
		activity.showMonthSelected();
		activity.weekCalendar.removeAllBgColor();
		activity.weekCalendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
		activity.loadCalendarData();
	}

}
