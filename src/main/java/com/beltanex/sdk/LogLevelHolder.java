package com.beltanex.sdk;

/**
 * The lowest level of SIP log line that is printed (1 error .. 5 trace); 0 prints none.
 */
final class LogLevelHolder {
	/**
	 * Starts at 0, so nothing is printed until a level is set.
	 */
	static int level = 0;
}
