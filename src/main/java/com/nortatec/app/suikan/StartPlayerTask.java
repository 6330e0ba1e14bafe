/*
 * Background task that asks the SDK to start playback for the watch screen's live id, with a 10000
 * timeout argument. On success it stores the returned URL and status and posts message 1, carrying
 * the status and ret code, to the activity's handler.
 */
package com.nortatec.app.suikan;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.milanix.sdk.ReturnInfo;
import com.milanix.sdk.MilanixSDK;

class StartPlayerTask implements Runnable {

	final WatchActivity activity;

	StartPlayerTask(WatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Set before the request, so onDestroy also stops the player when the request fails.
		activity.hasStarted = true;
		ReturnInfo info = new ReturnInfo();
		int code = MilanixSDK.getInstance().PlayerStart(activity.liveId, info,10000);
		// A non-zero code or an empty URL posts nothing, so the screen keeps its loading text.
		if (code == 0 && info.str.length() != 0) {
			activity.videoUrl = info.str;
			activity.liveStatus = info.status;
			Log.i("VideoURL", "VideoUrl:" + activity.videoUrl);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = info.status;
			Bundle data = new Bundle();
			data.putInt("ret", code);
			msg.setData(data);
			activity.handler.sendMessage(msg);
		}
	}
}
