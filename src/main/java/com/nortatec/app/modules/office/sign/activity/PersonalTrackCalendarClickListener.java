/*
 * Reacts to a day tap in the track calendar popup. A tap on a day from the neighbouring month only
 * turns the calendar page; a tap inside the shown month highlights that day, sets the activity's
 * date and time bounds, closes the popup and calls initParams.
 */
package com.nortatec.app.modules.office.sign.activity;

import com.nortatec.R;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;
import com.nortatec.core.utils.DateUtils;

/**
 * 日期点击监听，点击相邻月份的日期时跳转月份
 */
class PersonalTrackCalendarClickListener implements KCalendar.DayClickListener {
	
	final PersonalTrackActivity.TrackCalendarPopup trackHolder;
	final PersonalTrackActivity activity;
	final KCalendar calendar;
	
	PersonalTrackCalendarClickListener(PersonalTrackActivity.TrackCalendarPopup trackHolder,
			PersonalTrackActivity activity, KCalendar calendar) {
		this.trackHolder = trackHolder;
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		// The month is the text between the first and last "-" in dateFormat, so the string needs
		// two hyphens or parsing throws.
		int month = Integer.parseInt(dateFormat.substring(
				dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

		// Example: shown month 1 and tapped month 12 give 1 - 12 = -11, which counts as the
		// previous month across a year boundary.
		if (calendar.getCalendarMonth() - month == 1//跨年跳转
				|| calendar.getCalendarMonth() - month == -11) {
			calendar.lastMonth();

		} else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
				|| month - calendar.getCalendarMonth() == -11) {
			calendar.nextMonth();

		} else {
			calendar.removeAllBgColor();
			calendar.setCalendarDayBgColor(dateFormat,
					R.drawable.calendar_date_focused);
			activity.currentDate = dateFormat;
			activity.titleView.setText(activity.currentDate);
			try {
				// Both bounds are getTime of the day's first and last second divided by 1000; if
				// parsing fails, the previous values stay in place.
				activity.startTime = String.valueOf(DateUtils
						.stringToDate(activity.currentDate + " 00:00:00")
						.getTime() / 1000);
				activity.endTime = String.valueOf(DateUtils
						.stringToDate(activity.currentDate + " 23:59:59")
						.getTime() / 1000);
			} catch (Exception e) {
			}
			trackHolder.dismiss();
			activity.initParams();
		}
	}
}
