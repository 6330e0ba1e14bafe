/*
 * Handles stream status changes for the watch screen: it records the new status and forwards it to
 * the activity's handler as message 3, with ret 0 and the status in the bundle.
 */
package com.nortatec.app.suikan;

import android.os.Bundle;
import android.os.Message;

import com.milanix.sdk.StreamStatusListener;

class WatchStatusCallback implements StreamStatusListener.StatusCallback {

	final WatchActivity activity;

	WatchStatusCallback(WatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLiveOver(String status) {
		// On a change from on to record the live URL is cleared, so StreamWatchdog's record branch
		// fetches a replay URL.
		if (activity.liveStatus.equals("on") && status.equals("record")) {
			activity.videoUrl = "";
		}
		activity.liveStatus = status;
		Message msg = new Message();
		msg.what = 3;
		Bundle data = new Bundle();
		data.putInt("ret", 0);
		data.putString("status", activity.liveStatus);
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}
}
