/*
 * Keeps the popup's month header in step with the calendar: a month change writes year and month
 * to the header as text joined by a dash, and day-level changes are ignored.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.widget.TextView;

import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

class CalendarDateChangedListener implements KCalendar.DateChangeListener {
    final TrackSelectActivity.CalendarPopup popup;
    final TrackSelectActivity trackActivity;
    final TextView dateText;
    
    CalendarDateChangedListener(TrackSelectActivity.CalendarPopup calendarPopup, TrackSelectActivity selectActivity, TextView text) {
        popup = calendarPopup;
        trackActivity = selectActivity;
        dateText = text;
    }

    @Override
    public void onCalendarDateChanged(int year, int month) {
        // No zero padding is added, so month 3 shows as 3 rather than 03.
        dateText.setText(year + "-" + month);
    }

    @Override
    public void onCalendarDateChanged(int year, int month, int day) {
    }
}
