/*
 * Opens the URL from the launcher activity's versionInfo by starting an ACTION_VIEW intent for it.
 */
package com.nortatec.app.launcher;

import android.content.Intent;
import android.net.Uri;

class OpenUrlRunnable implements Runnable {
    final UpdateClickListener task;

    OpenUrlRunnable(UpdateClickListener t) {
        task = t;
    }

    @Override
    public void run() {
        // UpdateClickListener starts this runnable only after checking that versionInfo and its
        // URL are present.
        Uri uri = Uri.parse(task.activity.versionInfo.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        task.activity.startActivity(intent);
    }
}
