/* Stand-in for the WeChat statistics SDK's JSON helper (obfuscated name "s"): puts a value that is not null. */
package com.tencent.wxop.stat.b;

import org.json.JSONException;
import org.json.JSONObject;

public class s {

	public static void a(JSONObject json, String key, String value) throws JSONException {
		if (value != null && value.length() > 0) {
			json.put(key, value);
		}
	}
}
