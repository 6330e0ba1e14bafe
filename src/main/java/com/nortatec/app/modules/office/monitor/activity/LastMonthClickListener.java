/*
 * Wired by CalendarPopup to the previous-month button. Each tap calls lastMonth on the KCalendar
 * the popup shows, the same call CalendarDayClickListener makes when a day from the prior month is
 * tapped.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.view.View;

import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

class LastMonthClickListener implements View.OnClickListener {
    final TrackSelectActivity.CalendarPopup popup;
    final TrackSelectActivity trackActivity;
    final KCalendar calendar;
    
    LastMonthClickListener(TrackSelectActivity.CalendarPopup calendarPopup, TrackSelectActivity selectActivity, KCalendar kcalendar) {
        popup = calendarPopup;
        trackActivity = selectActivity;
        calendar = kcalendar;
    }

    @Override
    public void onClick(View v) {
        calendar.lastMonth();
    }
}
