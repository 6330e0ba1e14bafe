/*
 * Background service that, on each start command, registers a receiver for the "AAAAA" action and
 * launches a new GetMemberThread. The receiver is created in onCreate, so it exists before any
 * start command registers it, and it is unregistered in onDestroy. A broadcast on that action
 * carrying an int extra "cmd" equal to 0 clears running and stops the service.
 */
package com.nortatec.app.frame.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

public class GetMemberService extends Service {
	/**
	 * Set true in onCreate and set false only when the stop command arrives.
	 */
	boolean running = false;

	StopCommandReceiver stopReceiver;

	public void doJob() {
		new GetMemberThread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onBind");
		// Returning null means the service cannot be bound; it is driven only through start
		// commands.
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onConfigurationChanged");
	}

	@Override
	public void onCreate() {
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onCreate");
		stopReceiver = new StopCommandReceiver();
		running = true;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(stopReceiver);
		super.onDestroy();
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onDestroy");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onLowMemory");
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onRebind");
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onStart");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onStartCommand");
		IntentFilter filter = new IntentFilter();

		filter.addAction("AAAAA");
		registerReceiver(stopReceiver, filter);
		// Every start command starts another thread, so repeated starts can run several at once.
		doJob();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("onStartCommand", ">>>>>>>>>>>>>>>>onUnbind");
		return super.onUnbind(intent);
	}

	// 收到 cmd 为 0 的广播时停止服务
	private class StopCommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, so only an explicit 0 stops the service.
			int cmd = intent.getIntExtra("cmd", -1);
			if (cmd == 0) {
				running = false;
				GetMemberService.this.stopSelf();
			}
		}
	}
}
