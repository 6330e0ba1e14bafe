package com.nortatec.app.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
	final LocationService service;

	LocationReceiver(LocationService andoutService) {
		this.service = andoutService;
	}

	public void onReceiveLocation(BDLocation poi) {
		if (poi == null) {
			if (service.locationClient != null) {
				service.locationClient.stop();
				service.stopSelf();
			}
			return;
		}

		try {
				service.longitude = poi.getLongitude();
				service.latitude = poi.getLatitude();
				if (-0.0000000001 < service.longitude && service.longitude < 0.0000000001
						&& -0.0000000001 < service.latitude && service.latitude < 0.0000000001) {
				}
				else {

					service.prefs = service.getSharedPreferences("app_share", Context.MODE_PRIVATE);
					service.prefsEditor = service.prefs.edit();
					service.prefsEditor.putFloat("firstLon", (float) service.longitude);
					service.prefsEditor.putFloat("firstLat", (float) service.latitude);
					service.prefsEditor.apply();
				}
		} finally {
			if (service.locationClient != null) {
				service.locationClient.stop();
				service.stopSelf();
			}
		}
	}
}
