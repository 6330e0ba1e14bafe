package com.beltanex.sdk;

/**
 * Call events, delivered on the main thread (see FYCall).
 */
public interface FYCallListener {

	/** A callback request was taken; its call id. */
	void onGetCallId(String callId);

	void onOutgoingInit(String peerNumber);

	void onCallIncomming(String peerNumber);

	void onCallRingBack(String peerNumber);

	void onCallConnected(String peerNumber);

	/**
	 * Carries no peer number, unlike the other call events.
	 */
	void onCallEnded();

	void onCallFailed(FYError error);

	void onCallbackFailed(FYError error);
}
