/*
 * Redraws ShowAllPhoto's grid on any broadcast it receives by notifying that screen's adapter,
 * which must already exist.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowAllPhotoReceiver extends BroadcastReceiver {
	final ShowAllPhoto showAllPhoto;

	ShowAllPhotoReceiver(ShowAllPhoto showAllPhoto) {
		this.showAllPhoto = showAllPhoto;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		showAllPhoto.adapter.notifyDataSetChanged();
	}
}
