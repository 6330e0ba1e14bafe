/*
 * Refresh handler for the track screen: a tap re-runs initParams, querying again with the stored
 * start and end times.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.view.View;

class TrackRefreshClickListener implements View.OnClickListener {
    final TrackSelectActivity trackActivity;
    TrackRefreshClickListener(TrackSelectActivity trackSelectActivity) {
        trackActivity = trackSelectActivity;
    }

    @Override
    public void onClick(View v) {
        trackActivity.initParams();
    }

}
