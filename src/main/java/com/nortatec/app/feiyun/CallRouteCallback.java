/*
 * Picks how to place an outgoing call once the SDK reports the dialled account's network state:
 * Good leads to a network call, any other state to a direct call. It carries the number, display
 * mode and record flag captured in InCallActivity.onCreate, and passes null as extra data.
 */
package com.nortatec.app.feiyun;

import com.beltanex.sdk.FYAccountNetState;
import com.beltanex.sdk.FYAccountNetStateCallback;

import java.util.Map;

/**
 * 呼叫路由回调接口,用于线路选择
 */
class CallRouteCallback implements FYAccountNetStateCallback {
	
	final InCallActivity activity;
	final String number;
	final int numberDisplayMode;
	final boolean recordCall;
	
	CallRouteCallback(InCallActivity activity, String number, int numberDisplay, boolean isRecord) {
		this.activity = activity;
		this.number = number;
		this.numberDisplayMode = numberDisplay;
		this.recordCall = isRecord;
	}
	
	@Override
	public void onCallback(Map<String, FYAccountNetState> states) {
		// Keyed by the same number sent in the request array; a missing entry gives null and so
		// takes the directCall branch.
		final FYAccountNetState networkState = states.get(number);
		if (networkState == FYAccountNetState.Good) { // 使用网络呼叫
			activity.fyCall.networkCall(number, numberDisplayMode, recordCall, null);
		} else { // 使用直接呼叫
			activity.fyCall.directCall(number, numberDisplayMode, recordCall, null);
		}
	}
	
}
