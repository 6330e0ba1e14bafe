/* Stand-in for the calling SDK's SIP core: one account's registration settings. */
package com.beltanex.core;

public class FYSipProxyConfig {
	private String identity;
	private String proxy;
	private String route;
	private boolean registerEnabled;
	private String contactUriParameters;
	private int expires = 3600;
	private boolean avpf;
	private int avpfRRInterval;
	private boolean qualityReporting;
	private String qualityCollector;
	private int qualityInterval;
	private String realm;
	private boolean editing;

	FYSipProxyConfig(String identity, String proxy, String route, boolean registerEnabled) {
		this.identity = identity;
		this.proxy = proxy;
		this.route = route;
		this.registerEnabled = registerEnabled;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) throws CoreException {
		new FYSipAddress(identity);
		this.identity = identity;
	}

	/** The host of the identity. */
	public String getDomain() {
		try {
			return new FYSipAddress(identity).getDomain();
		} catch (CoreException e) {
			return null;
		}
	}

	public String getProxy() {
		return proxy;
	}

	public boolean registerEnabled() {
		return registerEnabled;
	}

	public void edit() {
		editing = true;
	}

	public void done() {
		editing = false;
	}

	public void setContactUriParameters(String params) {
		contactUriParameters = params;
	}

	public void setExpires(int seconds) {
		expires = seconds;
	}

	public void enableAvpf(boolean enable) {
		avpf = enable;
	}

	public void setAvpfRRInterval(int interval) {
		avpfRRInterval = interval;
	}

	public void enableQualityReporting(boolean enable) {
		qualityReporting = enable;
	}

	public void setQualityReportingCollector(String collector) {
		qualityCollector = collector;
	}

	public void setQualityReportingInterval(int interval) {
		qualityInterval = interval;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}
}
