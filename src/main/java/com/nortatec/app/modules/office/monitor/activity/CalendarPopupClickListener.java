/*
 * Opens a calendar popup over the track screen when the date area is tapped; the CalendarPopup
 * constructor shows the window itself, and the new popup is stored in the activity.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.view.View;

class CalendarPopupClickListener implements View.OnClickListener {
    final TrackSelectActivity trackActivity;
    
    CalendarPopupClickListener(TrackSelectActivity selectActivity) {
        trackActivity = selectActivity;
    }

    @Override
    public void onClick(View v) {
        trackActivity.calendarPopup = trackActivity.new CalendarPopup(trackActivity, trackActivity.titleLayout);
    }
}
