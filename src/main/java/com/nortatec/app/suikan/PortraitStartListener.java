/*
 * Click handler that saves the title text and, only when it is non-empty, records portrait
 * orientation and starts the shoot task on a new thread.
 */
package com.nortatec.app.suikan;

import android.view.View;

class PortraitStartListener implements View.OnClickListener {
    final SuikanMainActivity activity;

    PortraitStartListener(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lastText = activity.titleEdit.getText().toString();
        if (!activity.lastText.equals("")) {
            activity.lastLiveId = "PORTRAIT";
            new Thread(activity.shootTask).start();
        }
    }
}
