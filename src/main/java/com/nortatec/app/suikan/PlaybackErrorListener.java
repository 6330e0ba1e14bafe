/*
 * Player error listener that logs the error code and the watch screen's current video URL, then
 * returns true so the player treats the error as handled here.
 */
package com.nortatec.app.suikan;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlaybackErrorListener implements IMediaPlayer.OnErrorListener {
    final WatchActivity activity;

    PlaybackErrorListener(WatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i("ijklistener", "OnErrorListener:" + what);
        Log.i("ijklistener", "url:" + this.activity.videoUrl);
        return true;
    }
}
