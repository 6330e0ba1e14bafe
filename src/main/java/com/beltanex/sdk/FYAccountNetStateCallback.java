package com.beltanex.sdk;

import java.util.Map;

/**
 * Answer of FYClient.getFyAccountNetState: the state of each account asked about, on the main
 * thread. Accounts the platform did not answer for are missing from the map.
 */
public interface FYAccountNetStateCallback {

	/**
	 * The map is empty when the platform could not be asked.
	 */
	void onCallback(Map<String, FYAccountNetState> states);
}
