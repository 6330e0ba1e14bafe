/*
 * Once the player has prepared, logs the reported media duration and clears the watch screen's
 * info text.
 */
package com.nortatec.app.suikan;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlaybackPreparedListener implements IMediaPlayer.OnPreparedListener {
    final WatchActivity activity;

    PlaybackPreparedListener(WatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.i("ijklistener", "prepare dur:" + mp.getDuration());
        this.activity.infoText.setText("");
    }
}
