/*
 * Handles a tap on a day cell in the calendar popup. A tap on a day from the neighbouring month
 * only turns the page. A tap on a day of the shown month highlights it and stores it as the
 * activity's selected date. It then converts that date to a whole-day range in Unix seconds,
 * closes the popup and reloads the track.
 */
package com.nortatec.app.modules.office.monitor.activity;

import com.nortatec.R;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;
import com.nortatec.core.utils.DateUtils;

import java.util.Date;

class CalendarDayClickListener implements KCalendar.DayClickListener {
    final TrackSelectActivity.CalendarPopup popup;
    final TrackSelectActivity trackActivity;
    final KCalendar calendar;
    
    CalendarDayClickListener(TrackSelectActivity.CalendarPopup calendarPopup, TrackSelectActivity selectActivity, KCalendar kcalendar) {
        popup = calendarPopup;
        trackActivity = selectActivity;
        calendar = kcalendar;
    }

    @Override
    public void onCalendarClick(int month, int pos, String scheduleDay) {
        // The month is the text between the first and last dash of the year-month-day string, so a
        // month part of 07 gives 7.
        int clickMonth = Integer.parseInt(scheduleDay.substring(scheduleDay.indexOf("-") + 1,
                scheduleDay.lastIndexOf("-")));

        // A difference of 1, or -11 across a year boundary (shown month 1, clicked month 12),
        // means the cell belongs to the previous month, so the page moves back instead of
        // selecting.
        if (calendar.getCalendarMonth() - clickMonth == 1//跨年跳转
                || calendar.getCalendarMonth() - clickMonth == -11) {
            calendar.lastMonth();

        } else if (clickMonth - calendar.getCalendarMonth() == 1 //跨年跳转
                || clickMonth - calendar.getCalendarMonth() == -11) {
            calendar.nextMonth();

        } else {
            // Clearing all highlights first leaves only the tapped day marked.
            calendar.removeAllBgColor();
            calendar.setCalendarDayBgColor(scheduleDay, R.drawable.calendar_date_focused);
            trackActivity.selectedDate = scheduleDay;
            trackActivity.timeText.setText(trackActivity.selectedDate);

            Date startDate = null;
            Date endDate = null;
            try {
                // Midnight and 23:59:59 of the day are divided by 1000 to get seconds. If a parse
                // throws, values set before the failure keep their new value and the rest keep the
                // old one.
                startDate = DateUtils.stringToDate(trackActivity.selectedDate + " 00:00:00");
                trackActivity.startTime = String.valueOf(startDate.getTime() / 1000);
                endDate = DateUtils.stringToDate(trackActivity.selectedDate + " 23:59:59");
                trackActivity.endTime = String.valueOf(endDate.getTime() / 1000);
            } catch (Exception e) {
            }
            popup.dismiss();
            // initParams reads startTime and endTime, so both must be set before this call.
            trackActivity.initParams();
        }
    }
}
