/*
 * Receives broadcasts, logs each action, and maps two fixed action strings to toasts: a
 * permission-check error shows the location_null_msg text and a network error shows network_error,
 * while any other action is only logged.
 */
package com.nortatec.app.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * 功能描述：百度地图广播接收
 * 
 * @ClassName BaiDuMapReceiver
 */
public class BaiDuMapReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AbLogUtil.d(context, "action--->" + action);
		if (action.equals("permission check error")) {
			AbToastUtil.showToast(context, R.string.location_null_msg);
		} else if (action.equals("network error")) {
			AbToastUtil.showToast(context, R.string.network_error);
		}
	}
}
