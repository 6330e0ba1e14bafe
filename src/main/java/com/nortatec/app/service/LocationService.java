package com.nortatec.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 启动时定位一次，保存首个位置（firstLon、firstLat）后停止
 */
public class LocationService extends Service {
	LocationClient locationClient;
	double longitude, latitude;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The client and its listener are set up once. Later start commands only restart locating
		// and never add a second listener.
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// Fixes come in Baidu's bd09ll coordinates, not WGS-84.
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new LocationReceiver(this));
		}
		locationClient.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Null if no start command ever arrived.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
