/*
 * Baidu info window click listener tied to ChatMapViewActivity; onInfoWindowClick has no body, so
 * clicking the window changes nothing.
 */
package com.nortatec.app.modules.chat.activity;

import com.baidu.mapapi.map.InfoWindow;

/**
 * 百度InfoWindow监听
 *
 */
class ChatMapInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
	private final ChatMapViewActivity activity;

	ChatMapInfoWindowListener(ChatMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick() {
	}
}
