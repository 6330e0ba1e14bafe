/*
 * Back button handler for the track screen: a tap finishes TrackSelectActivity.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.view.View;

class TrackBackClickListener implements View.OnClickListener {
    final TrackSelectActivity trackActivity;
    TrackBackClickListener(TrackSelectActivity trackSelectActivity) {
        trackActivity = trackSelectActivity;
    }

    @Override
    public void onClick(View v) {
        trackActivity.finish();
    }

}
