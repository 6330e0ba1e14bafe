/* Stand-in for the calling SDK's SIP core: makes addresses, credentials, settings and the core. */
package com.beltanex.core;

public class CoreFactory {
	static CoreFactory instance;

	public static synchronized CoreFactory getInstance() {
		if (instance == null) {
			instance = new FYSipCoreFactoryImpl();
		}
		return instance;
	}

	public FYSipAddress createAddress(String address) throws CoreException {
		return new FYSipAddress(address);
	}

	public LpConfig createLpConfig(String file) {
		return new LpConfig();
	}

	public FYSipAuthInfo createAuthInfo(String username, String password, String userId, String ha1, String realm,
			String domain) {
		return new FYSipAuthInfo(username, password, userId, ha1, realm, domain);
	}

	/** A new core with its settings (configFile names them; they are kept in memory). */
	public FYSipCore createSipCore(String configFile) {
		return new FYSipCore(createLpConfig(configFile));
	}
}
