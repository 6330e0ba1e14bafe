/* Stand-in for the calling SDK's SIP core: its checked error. */
package com.beltanex.core;

public class CoreException extends Exception {

	public CoreException(String message) {
		super(message);
	}
}
