package com.beltanex.sdk;

/**
 * Connection events of the calling account, delivered on the main thread (see FYClient).
 */
public interface FYClientListener {

	void onConnectionSuccessful();

	/**
	 * The error holds a main code and a sub-code, as in FYError(302000, 0).
	 */
	void onConnectionFailed(FYError error);
}
