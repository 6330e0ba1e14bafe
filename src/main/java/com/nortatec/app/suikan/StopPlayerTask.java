/*
 * Background task that tells the SDK to stop playback for the watch screen's live id;
 * WatchActivity runs it from onDestroy only when hasStarted is set.
 */
package com.nortatec.app.suikan;

import com.milanix.sdk.MilanixSDK;

class StopPlayerTask implements Runnable {

	final WatchActivity activity;

	StopPlayerTask(WatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MilanixSDK.getInstance().PlayerStop(activity.liveId);
	}
}
