/* Stand-in for the WeChat statistics SDK's account (obfuscated name, kept here as b_2 as its caller
 * names it): an account id and its JSON form. */
package com.tencent.wxop.stat;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
	private final String account;

	public b_2(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
		} catch (JSONException e) {
			// a string key and value are always valid
		}
		return json.toString();
	}
}
