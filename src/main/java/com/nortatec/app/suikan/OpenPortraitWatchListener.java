/*
 * Click handler that opens the watch screen for the live id typed in the id field, tagged with
 * portrait orientation; the text is passed on unchanged, even when it is empty.
 */
package com.nortatec.app.suikan;

import android.content.Intent;
import android.view.View;

class OpenPortraitWatchListener implements View.OnClickListener {
    final SuikanMainActivity activity;

    OpenPortraitWatchListener(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String liveId = activity.liveIdEdit.getText().toString();

        Intent intent = new Intent(activity, WatchActivity.class);
        intent.putExtra("liveid", liveId);
        intent.putExtra("orientation", "portrait");
        activity.startActivity(intent);
    }
}
