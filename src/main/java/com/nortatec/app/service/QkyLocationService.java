package com.nortatec.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class QkyLocationService extends Service {

	Context context;

	Timer trackTimer;
	private TimerTask trackTask;

	private AbRequestParams requestParams;
	private QKYApplication app;

	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	// 判断是否上传位置信息
	boolean tracking;
	String regStartTime;
	String regEndTime;
	String regState;
	private QkyLocationService.MessageReceiver qkyLocationReceiver;

	/**
	 * 请求离岗数据
	 */
	final void requestTodayReg() {
		app.httpConfig.qkyGetTodayReg(requestParams, new LocationConfigCallback(this, context));
	}

	private void initCommonParams() {
		QkyCommonUtils.initCommonParams(context, requestParams);
	}

	@Override
	public int onStartCommand(Intent mIntent, int flags, int startId) {
		AbLogUtil.i("QkyLocationService", "onStartCommand");
		requestTodayReg();
		if (trackTask != null) {
			trackTask.cancel();
		}
		if (trackTimer != null) {
			trackTimer.cancel();
		}
		trackTask = new LocationTimerTask(this);
		trackTimer = new Timer(true);
		trackTimer.schedule(trackTask, 60*1000, 60 * 1000);
		return super.onStartCommand(mIntent, Service.START_STICKY, startId);
	}

	final Handler handler = new Handler(new LocationServiceHandler(this));

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		initCommonParams();
		registerMessageReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent i = new Intent();
		i.setClass(this, QkyLocationService.class);
		startService(i);
		unregisterReceiver(qkyLocationReceiver);
	}

	public class MessageReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.nortatec.QkyLocationService.UPDATE_TRACK_STATE".equals(action)) {
				tracking = false;
				prefsEditor.putBoolean("track", false);
				prefsEditor.apply();

				if (trackTimer != null) {
					trackTimer.cancel();
				}
				if (trackTask != null) {
					trackTask.cancel();
				}
			}
		}
	}

	public void registerMessageReceiver() {
		qkyLocationReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.nortatec.QkyLocationService.UPDATE_TRACK_STATE");
		registerReceiver(qkyLocationReceiver, filter);
	}


}
