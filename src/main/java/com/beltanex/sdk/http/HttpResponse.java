/*
 * Holds the status code and UTF-8 decoded body of one HTTP exchange and parses that body as a JSON
 * envelope of result code, message and result text.
 */
package com.beltanex.sdk.http;

import com.beltanex.sdk.FYLogger;
import com.beltanex.sdk.result.CommonResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpResponse {
	private int responseCode;
	private String body;

	/**
	 * Returns null for null data, and "" only when UTF-8 decoding is unsupported.
	 */
	private static String decodeBody(byte[] data) {
		String content = "";
		try {
			String s = data == null ? null : new String(data, "UTF-8");
			// strip a leading byte order mark
			if (s != null && s.startsWith("\uFEFF")) {
				s = s.substring(1);
			}
			return s;
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
			FYLogger.onError();
		}
		return content;
	}

	public final int getResponseCode() {
		return responseCode;
	}

	public final void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public final void setBody(byte[] body) {
		this.body = decodeBody(body);
	}

	/**
	 * "resultCode" must be present as a number or getInt throws; a missing "resultMsg" or "result"
	 * becomes an empty string.
	 */
	public final CommonResult toApiResult() throws JSONException {
		JSONObject jsonObj = new JSONObject(body);
		int ret = jsonObj.getInt("resultCode");
		String msg = jsonObj.optString("resultMsg");
		String resultData = jsonObj.optString("result");
		return new CommonResult(ret, msg, resultData);
	}

	@Override
	public final String toString() {
		String s = "[";
		s += "responseCode:" + responseCode;
		s += ", responseBody:" + body;
		s += "]";
		return s;
	}
}
