/* Stand-in for the WeChat statistics SDK's event base (obfuscated name "e"): an event of a type
 * that writes its fields into JSON. */
package com.tencent.wxop.stat.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class e {
	protected final Context context;
	protected final int sessionId;
	protected final com.tencent.wxop.stat.h settings;

	public e(Context context, int sessionId, com.tencent.wxop.stat.h settings) {
		this.context = context;
		this.sessionId = sessionId;
		this.settings = settings;
	}

	public abstract f a();

	public abstract boolean a(JSONObject json) throws JSONException;
}
