/* Stand-in for the calling SDK's SIP core: one call, its direction, far end and state. */
package com.beltanex.core;

public class FYSipCall {

	public enum State {
		Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia, Connected,
		StreamsRunning, Pausing, Paused, Resuming, Error, CallEnd, PausedByRemote, CallReleased
	}

	private final CallDirection direction;
	private final FYSipAddress remoteAddress;
	private final String callId;
	volatile State state = State.Idle;
	FYSipCallParams params;

	FYSipCall(CallDirection direction, FYSipAddress remoteAddress, String callId) {
		this.direction = direction;
		this.remoteAddress = remoteAddress;
		this.callId = callId;
	}

	public CallDirection getDirection() {
		return direction;
	}

	public FYSipAddress getRemoteAddress() {
		return remoteAddress;
	}

	public State getState() {
		return state;
	}

	public String getCallId() {
		return callId;
	}

	boolean isLive() {
		return state != State.Error && state != State.CallEnd && state != State.CallReleased;
	}
}
