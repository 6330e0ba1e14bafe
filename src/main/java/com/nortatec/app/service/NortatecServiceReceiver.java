package com.nortatec.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 判断QikeyunService是否在运行，未运行则启动
 *
 */
public class NortatecServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean signIsWork = QkyCommonUtils.isServiceWork(context, "com.nortatec.app.service.NortatecService");
		if (!signIsWork) {
			context.startService(new Intent(context, NortatecService.class));
		}
	}
}
