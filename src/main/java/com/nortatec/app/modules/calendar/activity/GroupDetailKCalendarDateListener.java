/*
 * Reacts to date changes on the month-grid calendar of group detail. A month change updates the
 * title to year-month, and a day change selects that day, syncs the other calendar and moves the
 * highlight. Unlike a tap, a day change does not reload data.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

class GroupDetailKCalendarDateListener implements KCalendar.DateChangeListener {
    final CalendarGroupDetailActivity activity;

    GroupDetailKCalendarDateListener(CalendarGroupDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onCalendarDateChanged(int year, int month) {
        // The month is not zero-padded, so month 3 appears as "-3" after the year.
        activity.titleView.setText(year + "-" + month);
    }

    @Override
    public void onCalendarDateChanged(int year, int month, int day) {
        activity.calendar.removeAllBgColor();
        activity.selectedDate = activity.formatDate(year, month, day);
        activity.setCalendarTime(activity.selectedDate);
        activity.refreshQCalendar();

        activity.calendar.setCalendarDayBgColor(activity.selectedDate, R.drawable.calendar_date_focused);
    }
}
