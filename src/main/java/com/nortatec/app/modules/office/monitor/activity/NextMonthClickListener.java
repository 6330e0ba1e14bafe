/*
 * Click handler for the calendar popup's next-month control: each click calls nextMonth on the
 * KCalendar it was built with.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.view.View;

import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;

  // 下个月
class NextMonthClickListener implements View.OnClickListener {

    /**
     * Kept with the activity and calendar passed in at construction; onClick uses only the
     * calendar.
     */
    final TrackSelectActivity.CalendarPopup selector;
    final TrackSelectActivity activity;
    final KCalendar calendar;

    NextMonthClickListener(TrackSelectActivity.CalendarPopup selector, TrackSelectActivity activity, KCalendar calendar) {
        this.selector = selector;
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        // Month navigation is left to KCalendar itself, so this listener holds no month state of
        // its own.
        calendar.nextMonth();
    }
}
