/*
 * Handles day taps on the QCalendar view of group detail. Every tap selects the tapped date with
 * no month paging. It then mirrors the date into the month grid, moves the highlight and reloads
 * data.
 */
package com.nortatec.app.modules.calendar.activity;

import com.nortatec.R;
import com.nortatec.core.widget.view.QCalendar;

class GroupDetailQCalendarClickListener implements QCalendar.DayClickListener {
    final CalendarGroupDetailActivity activity;

    GroupDetailQCalendarClickListener(CalendarGroupDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onCalendarClick(int row, int col, String dateFormat) {
        // selectedDate must be set first, because setCalendarTime and the month-grid refresh read
        // it.
        activity.selectedDate = dateFormat;
        activity.setCalendarTime(activity.selectedDate);
        activity.refreshKCalendar();

        activity.qCalendar.removeAllBgColor();
        activity.qCalendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
        activity.loadData();
    }
}
