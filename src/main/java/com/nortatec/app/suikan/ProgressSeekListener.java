/*
 * Turns seek bar drags into a seek on the watch screen's video: playback pauses when the drag
 * starts, the target is recomputed from the bar's 0-1000 scale on each user move, and on release
 * playback restarts and seeks to the last computed position.
 */
package com.nortatec.app.suikan;

import android.util.Log;
import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final WatchActivity activity;

	ProgressSeekListener(WatchActivity activity) {
		this.activity = activity;
		seekPosition = 0;
	}

	private long seekPosition = 0;
	
	/**
	 * 进度条变化监听事件
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			long duration = activity.videoView.getDuration();
			Log.i("Duration", "Duration:" + duration);
			// Computed in long before dividing. For example, a 60000 ms duration at progress 500
			// gives 30000, and the step below turns it into 29999.
			seekPosition = duration * progress / 1000L;
			// This keeps a full-scale drag (progress 1000) one millisecond below the duration.
			if (seekPosition >= 1) {
				seekPosition -= 1;
			}
		}
	}
	
	/**
	 * 开始拖动进度条
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.videoView.pause();
	}
	
	/**
	 * 停止拖动进度条
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.videoView.start();
		activity.videoView.seekTo((int) seekPosition);
	}
}
