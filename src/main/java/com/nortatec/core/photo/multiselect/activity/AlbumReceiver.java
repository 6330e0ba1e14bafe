/*
 * Redraws AlbumActivity's grid on any broadcast it receives by notifying the adapter, so it needs
 * that adapter to be created already.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 服务广播.刷新界面
 */
class AlbumReceiver extends BroadcastReceiver {
	final AlbumActivity albumActivity;

	AlbumReceiver(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		albumActivity.adapter.notifyDataSetChanged();
	}
}
