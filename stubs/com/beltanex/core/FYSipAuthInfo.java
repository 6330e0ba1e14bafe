/* Stand-in for the calling SDK's SIP core: one account's credentials. */
package com.beltanex.core;

public class FYSipAuthInfo implements Cloneable {
	private String username;
	private String password;
	private String userId;
	private String ha1;
	private String realm;
	private String domain;

	FYSipAuthInfo(String username, String password, String userId, String ha1, String realm, String domain) {
		this.username = username;
		this.password = password;
		this.userId = userId;
		this.ha1 = ha1;
		this.realm = realm;
		this.domain = domain;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public String getRealm() {
		return realm;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/** A secret to register with: the password, else the user id. */
	boolean hasSecret() {
		return (password != null && !password.isEmpty()) || (userId != null && !userId.isEmpty())
				|| (ha1 != null && !ha1.isEmpty());
	}

	@Override
	public FYSipAuthInfo clone() {
		return new FYSipAuthInfo(username, password, userId, ha1, realm, domain);
	}
}
