/*
 * Registers the app with the live-streaming SDK on a worker thread, then initialises the SDK's
 * user info only when registration returned 0. In either case, one message with what 1 and the
 * relevant return code under "ret" goes to the activity's resultHandler on the main thread.
 */
package com.nortatec.app.modules.videolive.activity;

import android.os.Bundle;
import android.os.Message;

import com.milanix.sdk.MilanixSDK;

class RegisterTask implements Runnable {
	final VideoLiveMainActivity activity;
	RegisterTask(VideoLiveMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int ret = MilanixSDK.getInstance().RegistApp(activity.context, "YOUR_MILANIX_APP_ID");
		if(ret != 0){
			//通过handler将结果通知给主线程进行后续处理
			Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("ret", ret);
			msg.setData(bundle);
			activity.resultHandler.sendMessage(msg);
		}else{
			//初始化SDK的用户信息
			int initRet = MilanixSDK.getInstance().InitUserinfoWithUserLogoData("demoapp", "demoapp", null);
			//通过handler将结果通知给主线程进行后续处理
			Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("ret", initRet);
			msg.setData(bundle);
			activity.resultHandler.sendMessage(msg);
		}
	}
}
