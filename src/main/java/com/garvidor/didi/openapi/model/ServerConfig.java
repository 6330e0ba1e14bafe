/*
 * Response model holding the server timestamp and homepage read from JSON. A missing timestamp
 * becomes 0, and a missing homepage becomes an empty string.
 */
package com.garvidor.didi.openapi.model;

import org.json.JSONObject;

/**
 * 功能：服务器配置对象
 */
public class ServerConfig extends ApiResponse {
	private long serverTime;
	private String homepage;

	@Override
	protected void parseJson(final JSONObject json) {
		serverTime = json.optLong("timestamp");
		homepage = json.optString("homepage");
	}

	public String getHomepage() {
		return homepage;
	}

	@Override public String toString() {
		return "ServerConfig{" +
			"serverTime=" + serverTime +
			", ur='" + homepage + '\'' +
			'}';
	}
}
