/*
 * Maps the account's network status to fixed integer codes 0, 1 and 2; fromInt turns a code back
 * into a constant and falls back to Offline for any other value.
 */
package com.beltanex.sdk;

public enum FYAccountNetState {
	/** account offline */
	Offline(0),
	/** account good */
	Good(1),
	/** account bad */
	Bad(2);
	private int state;

	private FYAccountNetState(int state) {
		this.state = state;
	};

	public static FYAccountNetState fromInt(int state) {
		FYAccountNetState s = null;
		switch (state) {
		case 0:
			s = FYAccountNetState.Offline;
			break;
		case 1:
			s = FYAccountNetState.Good;
			break;
		case 2:
			s = FYAccountNetState.Bad;
			break;
		default:
			s = FYAccountNetState.Offline;
			break;
		}
		return s;
	}

	public final int getState() {
		return this.state;
	}
}
