/*
 * Closes the network screen on the close button: it stores the current connection type as a string
 * under "key" in a result intent, then finishes with RESULT_OK.
 */
package com.nortatec.core.utils.network;

import android.content.Intent;
import android.view.View;

class ActivityCloseListener implements View.OnClickListener {

	final NetWorkActivity activity;

	ActivityCloseListener(NetWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int type = NetworkUtils.getAPNType(activity);
		activity.resultIntent = new Intent();
		activity.resultIntent.putExtra("key", type + "");
		activity.setResult(activity.RESULT_OK, activity.resultIntent);
		activity.finish();
	}

}
