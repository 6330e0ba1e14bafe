package com.beltanex.sdk;

import android.util.SparseArray;

/**
 * The message of each error code, used when the platform gives none.
 */
final class ErrorMessages {
	/**
	 * SparseArray keys on an int. get returns null for a code that is not listed.
	 */
	static final SparseArray<String> messages = new SparseArray<String>();
	static {
		// Only main codes are listed. The sub-codes passed beside them, such as 300302, have no
		// message here.
		messages.put(300000, "Connection failed");
		messages.put(301000, "Context is null, call init first");
		messages.put(301001, "appId is empty");
		messages.put(301002, "appToken is empty");
		messages.put(301003, "accountId is empty");
		messages.put(301004, "accountPwd is empty");
		messages.put(301005, "channelId is empty");
		messages.put(301100, "Disconnected");
		messages.put(301101, "Network error, disconnected");
		messages.put(302000, "Server error");
		messages.put(302001, "Network error");
		messages.put(302101, "Call failed");
		messages.put(302102, "Number is empty");
		messages.put(302103, "Unknown show number type");
		messages.put(302104, "Not connected");
		messages.put(302105, "No call");
		messages.put(302106, "Already in a call");
		messages.put(302201, "Callee is not online");
		messages.put(302202, "Call declined");
		messages.put(302203, "Callee is busy");
		messages.put(302204, "Request timeout");
		messages.put(302205, "Interval too brief");
		messages.put(302206, "Forbidden");
		messages.put(302207, "Temporarily unavailable");
		messages.put(302208, "Request terminated");
		messages.put(302209, "Not found");
		messages.put(302210, "No balance");
	}
}
