/*
 * Starts a live show with the activity's title on a worker thread. It always posts the SDK's
 * return code, live id and stream address as a what 0 message to startHandler, even on failure.
 */
package com.nortatec.app.modules.videolive.activity;

import android.os.Bundle;
import android.os.Message;

import com.milanix.sdk.MilanixSDK;

class StartLiveTask implements Runnable {
	final  CreateVideoActivity activity;
	StartLiveTask(CreateVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MilanixSDK.LiveInfo liveInfo = new MilanixSDK.LiveInfo();
		int ret = MilanixSDK.getInstance().StartLiveShow(activity.title, liveInfo);
		//通过handler将结果通知给主线程进行后续处理
		Message msg = new Message();
		msg.what = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("ret", ret);
		bundle.putString("liveid", liveInfo.liveid);
		bundle.putString("rtmpaddress", liveInfo.rtmpaddress);
		msg.setData(bundle);
		activity.startHandler.sendMessage(msg);
	}
}
