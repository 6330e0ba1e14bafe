package com.beltanex.sdk;

import android.content.Context;

/**
 * Asks the calling platform for a call; the platform's answer places it (see NetworkCallTask and
 * CallbackTask).
 */
final class CallApi {

	/** Call type 1: to a phone number. */
	static void directCall(Context context, String callee, int showNumberType, boolean isRecorded, String extraData) {
		// Only forwards the request. The callee and the other arguments are passed unchanged.
		TaskDispatcher.submitNetworkCallWithType(context, callee, showNumberType, isRecorded, extraData);
	}

	/** Call type 0: to another calling account. */
	static void networkCall(Context context, String callee, int showNumberType, boolean isRecorded, String extraData) {
		TaskDispatcher.submitNetworkCall(context, callee, showNumberType, isRecorded, extraData);
	}

	/** The platform calls both parties. */
	static void callback(Context context, String callee, int showNumberType, boolean isRecorded, String extraData) {
		// Returns at once. Like the two methods above, it gives no result to the caller.
		TaskDispatcher.submitCallback(context, callee, showNumberType, isRecorded, extraData);
	}
}
