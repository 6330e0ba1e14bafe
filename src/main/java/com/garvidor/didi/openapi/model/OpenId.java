/*
 * Response model filled from the JSON fields openid and channel. optString yields an empty string
 * for a missing key, so both getters return non-null values after parsing.
 */
package com.garvidor.didi.openapi.model;

import org.json.JSONObject;

/**
 * Description: 接口返回的 OpenId 对象
 */
public class OpenId extends ApiResponse {
	private String openId = "";
	private String channel = "";

	@Override protected void parseJson(final JSONObject json) {
		openId = json.optString("openid");
		channel = json.optString("channel");
	}

	public String getOpenId() {
		return openId;
	}

	public String getChannel() {
		return channel;
	}

	@Override public String toString() {
		return "OpenId{" +
			"openid='" + openId + '\'' +
			", channel='" + channel + '\'' +
			'}';
	}
}
