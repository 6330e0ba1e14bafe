package com.nortatec.app.frame.activity;

import com.beltanex.sdk.FYClientListener;
import com.beltanex.sdk.FYError;
import com.nortatec.app.frame.util.LogUtils;

/**
 * 网络电话账号的连接状态：连上后才能呼出和接听
 */
class CallAccountListener implements FYClientListener {

	@Override
	public void onConnectionSuccessful() {
		// A static flag shared with every screen. The latest event wins, and it stays true until
		// the first success.
		MainFrameActivity.fyAccountNotConnected = false;
	}

	@Override
	public void onConnectionFailed(FYError error) {
		MainFrameActivity.fyAccountNotConnected = true;
		LogUtils.i("MainFrameActivity", "call account not connected: " + error);
	}
}
