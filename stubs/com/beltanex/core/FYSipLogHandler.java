/* Stand-in for the calling SDK's SIP core: receives the core's log lines. */
package com.beltanex.core;

public interface FYSipLogHandler {
	void log(String domain, int level, String levelName, String message, Throwable error);
}
