/*
 * Click listener that moves the KCalendar it was given back one month; the calendar popup and
 * activity it also keeps are not read by onClick.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.view.View;

import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

class PrevMonthClickListener implements View.OnClickListener {

	final PersonalTrackActivity.TrackCalendarPopup trackHolder;
	final PersonalTrackActivity activity;
	final KCalendar calendar;
	
	PrevMonthClickListener(PersonalTrackActivity.TrackCalendarPopup trackHolder,
			PersonalTrackActivity activity, KCalendar calendar) {
		this.trackHolder = trackHolder;
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		calendar.lastMonth();
	}
}
