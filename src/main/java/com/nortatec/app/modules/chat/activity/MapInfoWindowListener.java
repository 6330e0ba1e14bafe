/*
 * Info window click listener that MapLocationListener creates for its address popup; it keeps that
 * listener, but its click handler is empty.
 */
package com.nortatec.app.modules.chat.activity;

import com.baidu.mapapi.map.InfoWindow;

/**
 * 自定义InfoWindow点击事件监听
 *
 */
class MapInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
	private final MapLocationListener locationListener;

	MapInfoWindowListener(MapLocationListener locationListener) {
		this.locationListener = locationListener;
	}

	@Override
	public void onInfoWindowClick() {
	}
}
