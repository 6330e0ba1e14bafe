/*
 * Reacts to call-state events from the call SDK by updating the owning InCallActivity's status
 * text, duration chronometer and bottom panels. It writes straight into the activity's
 * package-visible fields. The four outcome callbacks (ended, failed, callback failed, call id
 * received) each post message 1, FINISH_ACTIVITY, to the activity's CallHandler with a one-second
 * delay, so the last status or toast stays visible briefly before the screen closes.
 */
package com.nortatec.app.feiyun;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.beltanex.sdk.FYCallListener;
import com.beltanex.sdk.FYError;
import com.nortatec.R;
import com.nortatec.app.feiyun.b.Logger;
import com.nortatec.app.feiyun.b.ToastUtil;

/**
 * 呼叫状态监听类
 */
class CallEventListener implements FYCallListener {
	
	
	/**
	 * Held strongly; InCallActivity.onDestroy removes this listener from FYCall.
	 */
	final InCallActivity activity;
	
	
	CallEventListener(InCallActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onCallRingBack(String callUUID) {
		Logger.d("onCallAlerting:" + callUUID);
	}

	@Override
	public void onCallEnded() {
		Logger.d("onCallEnd");
		activity.durationChronometer.stop();
		activity.statusView.setText(R.string.call_state_disconnected);
		final Handler handler = activity.callHandler; 
		handler.sendEmptyMessageDelayed(1, 1000L);
	}

	@Override
	public void onCallFailed(FYError error) {
		StringBuilder sb = new StringBuilder();
		sb.append("[error] ").append("code:" + error.code).append(" subCode:" + error.subCode)
			.append(" msg:" + error.msg);
		Logger.d(sb.toString());
		final Handler handler = activity.callHandler; 
		handler.sendEmptyMessageDelayed(1, 1000L);
	}

	@Override
	public void onCallConnected(String callUUID) {
		Logger.d("onCallRunning:" + callUUID);
		// timerStarted stops a repeated connected event from restarting the chronometer, which
		// would reset the shown duration to zero.
		if(!activity.timerStarted) {
			activity.timerStarted = true;
			activity.durationChronometer.setVisibility(View.VISIBLE);
			activity.durationChronometer.setBase(SystemClock.elapsedRealtime());
			activity.durationChronometer.start();
		}
		// Clears the status text and swaps the answer/reject panel for the in-call panel, which
		// matters when an incoming call was just answered.
		activity.statusView.setText("");
		activity.incomingPanel.setVisibility(View.GONE);
		activity.callPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCallbackFailed(FYError error) {
		Logger.d("onCallbackFailed:" + error);
		// The SDK message fills the call_back_fail format string; concatenating with "" turns a
		// null msg into the text null.
		ToastUtil.showShortToast(activity, String.format(activity.resources.getString(R.string.call_back_fail), 
						"" + error.msg));
		final Handler handler = activity.callHandler; 
		handler.sendEmptyMessageDelayed(1, 1000L);
	}

	@Override
	public void onGetCallId(String callUUID) {
		Logger.d("onCallbackSuccessful");
		ToastUtil.showShortToast(activity, R.string.call_back_success);
		final Handler handler = activity.callHandler; 
		handler.sendEmptyMessageDelayed(1, 1000L);
	}

	@Override
	public void onCallIncomming(String callUUID) {
		Logger.d("onIncomingCall:" + callUUID);
		activity.statusView.setText(R.string.call_state_incoming);
	}

	@Override
	public void onOutgoingInit(String callUUID) {
		Logger.d("onOutgoingCall:" + callUUID);
		activity.statusView.setText(R.string.call_state_outgoing);
	}
	
}
