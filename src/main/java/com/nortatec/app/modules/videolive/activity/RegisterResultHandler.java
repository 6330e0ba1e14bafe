package com.nortatec.app.modules.videolive.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * 直播服务注册结果：失败时提示
 */
class RegisterResultHandler implements Handler.Callback {
	final VideoLiveMainActivity activity;

	RegisterResultHandler(VideoLiveMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A missing "ret" reads as 0 and counts as success; only message 1 is checked.
		if (msg.what == 1 && msg.getData().getInt("ret") != 0) {
			AbToastUtil.showToast(activity, R.string.video_register_fail);
		}
		// Every message is consumed, including ones this handler does not act on.
		return true;
	}
}
