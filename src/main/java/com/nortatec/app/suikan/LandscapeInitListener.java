/*
 * Click handler that records landscape orientation and then runs the resume task on a new thread;
 * the main handler later reads that orientation.
 */
package com.nortatec.app.suikan;

import android.view.View;

class LandscapeInitListener implements View.OnClickListener {
    final SuikanMainActivity activity;

    LandscapeInitListener(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lastLiveId = "LANDSCAPE";
        new Thread(activity.resumeTask).start();
    }
}
