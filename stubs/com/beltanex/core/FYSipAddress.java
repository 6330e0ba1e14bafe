/* Stand-in for the calling SDK's SIP core: a SIP address such as "Name" <sip:user@host:port>. */
package com.beltanex.core;

public class FYSipAddress {

	public enum TransportType {
		Udp, Tcp, Tls
	}

	private String displayName;
	private final String scheme;
	private final String userName;
	private final String domain;
	private TransportType transport;

	FYSipAddress(String text) throws CoreException {
		String s = text == null ? "" : text.trim();
		int lt = s.indexOf('<');
		if (lt >= 0) {
			String name = s.substring(0, lt).trim().replace("\"", "");
			displayName = name.isEmpty() ? null : name;
			int gt = s.indexOf('>', lt);
			s = s.substring(lt + 1, gt < 0 ? s.length() : gt);
		}
		if (s.startsWith("sips:")) {
			scheme = "sips:";
		} else if (s.startsWith("sip:")) {
			scheme = "sip:";
		} else {
			throw new CoreException("not a SIP address: " + text);
		}
		s = s.substring(scheme.length());
		int semi = s.indexOf(';');
		if (semi >= 0) {
			s = s.substring(0, semi);
		}
		int at = s.indexOf('@');
		userName = at < 0 ? null : s.substring(0, at);
		domain = s.substring(at + 1);
		if (domain.isEmpty()) {
			throw new CoreException("no host in SIP address: " + text);
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public String getUserName() {
		return userName;
	}

	public String getDomain() {
		return domain;
	}

	public void setTransport(TransportType type) {
		transport = type;
	}

	public String asStringUriOnly() {
		String uri = scheme + (userName == null ? "" : userName + "@") + domain;
		return transport == null || transport == TransportType.Udp ? uri
				: uri + ";transport=" + transport.name().toLowerCase();
	}

	public String asString() {
		return displayName == null ? asStringUriOnly() : "\"" + displayName + "\" <" + asStringUriOnly() + ">";
	}

	@Override
	public String toString() {
		return asString();
	}
}
