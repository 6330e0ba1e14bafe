package com.nortatec.core.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	/** 没有网络 */
	private static final int NONE = -1;
	/** WIFI */
	private static final int WIFI = 1;
	/** 手机网络 */
	private static final int MOBILE = 2;

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network instead of failing.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 当前网络类型：-1 无网络，1 WIFI，2 手机网络 */
	public static int getAPNType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		// Every connected type other than WIFI is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}
}
