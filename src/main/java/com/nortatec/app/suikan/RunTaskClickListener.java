/*
 * Click handler that runs the activity's play task on a fresh thread, so repeated clicks start
 * runs that go on in parallel.
 */
package com.nortatec.app.suikan;

import android.view.View;

class RunTaskClickListener implements View.OnClickListener {
    final SuikanMainActivity activity;

    RunTaskClickListener(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(activity.playTask).start();
    }
}
