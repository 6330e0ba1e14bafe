/* Stand-in for AndBase's AbHttpUtil: one shared AbHttpClient for the app, with the same get/post. */
package com.ab.http;

import android.content.Context;

public class AbHttpUtil {

	private static AbHttpUtil instance;
	private final AbHttpClient client;

	private AbHttpUtil(Context context) {
		client = new AbHttpClient(context);
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil(context);
		}
		return instance;
	}

	public void get(String url, AbHttpResponseListener listener) {
		client.get(url, null, listener);
	}

	public void get(String url, AbRequestParams params, AbHttpResponseListener listener) {
		client.get(url, params, listener);
	}

	public void post(String url, AbHttpResponseListener listener) {
		client.post(url, null, listener);
	}

	public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
		client.post(url, params, listener);
	}

	public void setTimeout(int timeout) {
		client.setTimeout(timeout);
	}
}
