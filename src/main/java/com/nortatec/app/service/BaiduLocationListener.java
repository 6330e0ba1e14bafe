package com.nortatec.app.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 接收定位结果，开启轨迹时上传
 */
class BaiduLocationListener implements BDLocationListener {
	final NortatecService service;

	BaiduLocationListener(NortatecService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, so the last position and address stay in place.
		if (location == null) {
			return;
		}
		// The previous coordinates are saved before being overwritten, so they hold the fix before
		// this one.
		service.prevLongitude = service.longitude;
		service.prevLatitude = service.latitude;
		service.longitude = location.getLongitude();
		service.latitude = location.getLatitude();
		service.address = location.getAddrStr();
		if (service.trackingEnabled) {
			service.uploadTrack();
		}
	}
}
