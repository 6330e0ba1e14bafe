/*
 * Stream status callback for the broadcast screen; it receives live-over notifications and ignores
 * them.
 */
package com.nortatec.app.suikan;

import com.milanix.sdk.StreamStatusListener;

class ShootStatusCallback implements StreamStatusListener.StatusCallback {

	final ShootActivity activity;

	ShootStatusCallback(ShootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLiveOver(String status) {

	}

}
