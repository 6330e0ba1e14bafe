/*
 * Click handler that opens the watch screen for the live id typed in the id field, tagged with
 * landscape orientation; the text is passed on unchanged, even when it is empty.
 */
package com.nortatec.app.suikan;

import android.content.Intent;
import android.view.View;

class OpenLandscapeWatchListener implements View.OnClickListener {
    final SuikanMainActivity activity;

    OpenLandscapeWatchListener(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String liveId = activity.liveIdEdit.getText().toString();

        Intent intent = new Intent(activity, WatchActivity.class);
        intent.putExtra("liveid", liveId);
        intent.putExtra("orientation", "landscape");
        activity.startActivity(intent);
    }
}
