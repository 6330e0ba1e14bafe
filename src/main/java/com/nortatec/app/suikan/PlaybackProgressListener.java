/*
 * Forwards each playback progress report to the watch screen's handler as message code 4, with the
 * value stored under "PROGRESS", so the seek bar is updated on the handler's thread rather than
 * the caller's.
 */
package com.nortatec.app.suikan;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.milanix.sdk.IjkVideoView;

class PlaybackProgressListener implements IjkVideoView.ProgressListener {
    final WatchActivity activity;

    PlaybackProgressListener(WatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnPlaybackProgress(int progress) {
        Log.i("PROG", "Progress:" + progress);
        Message message = new Message();
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putInt("PROGRESS", progress);
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }
}
