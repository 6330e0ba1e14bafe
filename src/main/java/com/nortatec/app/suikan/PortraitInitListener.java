/*
 * Click handler that records portrait orientation and then runs the resume task on a new thread;
 * the main handler later reads that orientation.
 */
package com.nortatec.app.suikan;

import android.view.View;

class PortraitInitListener implements View.OnClickListener {
    final SuikanMainActivity activity;

    PortraitInitListener(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lastLiveId = "PORTRAIT";
        new Thread(activity.resumeTask).start();
    }
}
