/*
 * Writes buffering start and end times from player info events into the watch activity, where
 * StreamWatchdog compares them to decide whether to restart playback.
 */
package com.nortatec.app.suikan;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlayerInfoListener implements IMediaPlayer.OnInfoListener {

	final WatchActivity activity;

	PlayerInfoListener(WatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		Log.i("ijklistener", "onInfoListener:" + what);
		if (what == 701) {
			activity.bufferStartTime = System.currentTimeMillis();
			// Zeroing the end time marks this buffering period as still running until the matching
			// end event arrives.
			activity.bufferEndTime = 0;
		}
		if (what == 702) {
			activity.bufferEndTime = System.currentTimeMillis();
		}
		return false;
	}

}
