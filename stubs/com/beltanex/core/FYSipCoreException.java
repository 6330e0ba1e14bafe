/* Stand-in for the calling SDK's SIP core: the error of a failed account set-up. */
package com.beltanex.core;

public class FYSipCoreException extends CoreException {

	public FYSipCoreException(String message) {
		super(message);
	}
}
