package com.beltanex.sdk;

import java.util.ArrayList;

/**
 * Result of probing the SIP servers (SipServerProber).
 */
interface FYSipServerProberListener {

	/**
	 * Gives only a sub-code, with no main error code.
	 */
	void proberFailed(int subErrorCode);

	/** server is the best one found; list holds every probe with its timings. */
	void proberSuccessful(SipServer server, ArrayList<SipServer> list);
}
