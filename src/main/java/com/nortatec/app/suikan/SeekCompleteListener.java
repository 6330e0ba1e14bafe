/*
 * Player listener that writes a debug log entry when a seek completes; it does not touch the watch
 * screen.
 */
package com.nortatec.app.suikan;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final WatchActivity activity;

    SeekCompleteListener(WatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        Log.d("Watch", "onSeekComplete");
    }
}
