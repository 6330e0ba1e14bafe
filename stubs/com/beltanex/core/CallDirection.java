/* Stand-in for the calling SDK's SIP core: which side placed a call. */
package com.beltanex.core;

public enum CallDirection {
	Outgoing, Incoming
}
