/*
 * Fills a request with fixed app, account and time parameters, signs the parameter values into an
 * "au" parameter, adds "info" from Digests.buildInfo, and posts it through a new HttpClient.
 * Caller values under the same keys are overwritten by these puts.
 */
package com.beltanex.sdk.http;

import android.content.Context;

import com.beltanex.sdk.FYClient;
import com.beltanex.sdk.FYNativeHelper;
import com.beltanex.sdk.SdkPrefs;
import com.beltanex.sdk.util.Digests;

import java.util.Set;

public final class ApiCaller {
	public static HttpResponse send(Context context, HttpRequest request) throws Exception {
		HttpClient httpClient = new HttpClient();
		
		long millis = System.currentTimeMillis();
		long gap = SdkPrefs.getGapNumber(context);
		FYClient fyClient = FYClient.instance();

		request.putParam("appName", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		request.putParam("packName", context.getPackageName());
		request.putParam("fyAccountId", fyClient.getAccountId());
		request.putParam("appId", fyClient.getAppId());
		// The "ti" value is the local clock plus the gap stored by SdkPrefs, e.g. 1000 ms local
		// with a gap of 250 gives "1250".
		request.putParam("ti", "" + (millis + gap));
		request.putParam("channelId", fyClient.getChannelId());
		request.putParam("from", "android");
		request.putParam("ver", FYClient.getVersion());

		// signature input: all parameter values in key order, then password and token
		StringBuilder paramStr = new StringBuilder();
		// Only parameters put before this loop are signed; "au" and "info" are added afterwards
		// and stay outside the signature.
		Set<String> paramKeys = request.getParamKeys();
		for (String key : paramKeys) {
			paramStr.append(request.getParam(key));
		}

		paramStr.append(fyClient.getAccountPwd());
		paramStr.append(fyClient.getAppToken());

		String au = Digests.hash(paramStr.toString());
		// Keeps the first 16 characters of the hash string; a shorter string would throw here.
		au = new String(au.getBytes(), "UTF-8").substring(0, 16);
		request.putParam("au", FYNativeHelper.encryptAu(au));

		String info = Digests.buildInfo(context);
		request.putParam("info", info);

		HttpResponse response = null;
		response = httpClient.post(request);

		return response;
	}
}
