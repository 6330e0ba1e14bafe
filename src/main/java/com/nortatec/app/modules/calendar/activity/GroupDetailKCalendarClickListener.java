/*
 * Handles day taps on the month-grid calendar of the group detail screen. A tap on a day from the
 * previous or next month pages the grid to that month. A tap inside the shown month selects that
 * date, syncs the other calendar view, moves the highlight and reloads data.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

class GroupDetailKCalendarClickListener implements KCalendar.DayClickListener {
    final CalendarGroupDetailActivity activity;

    GroupDetailKCalendarClickListener(CalendarGroupDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onCalendarClick(int row, int col, String dateFormat) {
        // Takes the text between the first and last '-' of a year-month-day string, so a middle
        // part of "03" gives 3.
        int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
        // A difference of 1 means the previous month, and -11 covers the year wrap: December
        // tapped while January is shown gives 1 - 12 = -11.
        if (activity.calendar.getCalendarMonth() - month == 1 || activity.calendar.getCalendarMonth() - month == -11) {
            activity.calendar.lastMonth();
        } else if (month - activity.calendar.getCalendarMonth() == 1 || month - activity.calendar.getCalendarMonth() == -11) {
            activity.calendar.nextMonth();

        } else {
            activity.selectedDate = dateFormat;
            activity.setCalendarTime(activity.selectedDate);
            activity.refreshQCalendar();

            activity.calendar.removeAllBgColor();
            activity.calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
            activity.loadData();
        }
    }
}
