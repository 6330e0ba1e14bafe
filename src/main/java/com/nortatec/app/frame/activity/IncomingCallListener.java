package com.nortatec.app.frame.activity;

import android.content.Context;
import android.content.Intent;

import com.beltanex.sdk.FYCallListener;
import com.beltanex.sdk.FYError;
import com.nortatec.app.feiyun.InCallActivity;

/**
 * 来电时打开呼入界面；其余呼叫事件由呼叫界面自己处理
 */
class IncomingCallListener implements FYCallListener {

	private final Context context;

	IncomingCallListener(Context context) {
		// Keeps the application context, because this listener outlives the activity that creates
		// it.
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCallIncomming(String peerNumber) {
		Intent intent = new Intent(context, InCallActivity.class);
		// These extra names must match what InCallActivity reads.
		intent.putExtra("Flag_Incoming", true);
		intent.putExtra("CallNumber", peerNumber);
		// Required when starting an activity from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onGetCallId(String callId) {
	}

	@Override
	public void onOutgoingInit(String peerNumber) {
	}

	@Override
	public void onCallRingBack(String peerNumber) {
	}

	@Override
	public void onCallConnected(String peerNumber) {
	}

	@Override
	public void onCallEnded() {
	}

	@Override
	public void onCallFailed(FYError error) {
	}

	@Override
	public void onCallbackFailed(FYError error) {
	}
}
