/*
 * Shows the calendar's current year and month in dateView as "year-month" with no zero padding, so
 * month 3 is written as 3 rather than 03; the three-argument callback does nothing.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.widget.TextView;

import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

/**
 * 监听月份变更
 */
class PersonalTrackDateChangeListener implements KCalendar.DateChangeListener {
	
	final PersonalTrackActivity.TrackCalendarPopup trackHolder;
	final PersonalTrackActivity activity;
	final TextView dateView;
	
	PersonalTrackDateChangeListener(PersonalTrackActivity.TrackCalendarPopup trackHolder,
			PersonalTrackActivity activity, TextView dateView) {
		this.trackHolder = trackHolder;
		this.activity = activity;
		this.dateView = dateView;
	}

	@Override
	public void onCalendarDateChanged(int year, int month) {
		dateView.setText(year + "-" + month);
	}

	@Override
	public void onCalendarDateChanged(int i, int j, int k) {
	}
}
