/*
 * Click listener for a Baidu map info window on ChatMapViewActivity; its click handler is empty,
 * so taps on the window have no effect.
 */
package com.nortatec.app.modules.chat.activity;

import com.baidu.mapapi.map.InfoWindow;

/**
 * 定位点击监听
 *
 */
class ChatMapInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	private final ChatMapViewActivity activity;

	ChatMapInfoWindowClickListener(ChatMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick() {
	}
}
