/* Stand-in for the calling SDK's SIP core: the core's events, each a no-op until overridden. */
package com.beltanex.core;

public class FYSipCoreListenerBase {

	public void registrationState(FYSipCore core, FYSipProxyConfig proxyCfg, FYSipCore.RegistrationState state,
			String message) {
	}

	public void callState(FYSipCore core, FYSipCall call, FYSipCall.State state, String message) {
	}
}
