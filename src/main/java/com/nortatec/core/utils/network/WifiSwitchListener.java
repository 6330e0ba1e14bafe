/*
 * Reacts to the activity's Wi-Fi switch: it turns the radio on or off to match, updates the Wi-Fi
 * icon, and shows a toast through the activity's shared tip toast.
 */
package com.nortatec.core.utils.network;

import android.widget.CompoundButton;

import com.nortatec.R;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NetWorkActivity activity;

	WifiSwitchListener(NetWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The switch stays as set, because toggleWiFi gives no result to check.
		if (isChecked) {
			activity.toggleWiFi(true);
			activity.wifiIcon
					.setBackgroundResource(R.drawable.core_network_wifi_connected);
			activity.showToast(R.drawable.core_tips_smile, activity.resources.getString(R.string.open_wifi));

		} else {
			activity.toggleWiFi(false);
			activity.wifiIcon
					.setBackgroundResource(R.drawable.core_network_wifi_ununited);
			activity.showToast(R.drawable.core_tips_smile, activity.resources.getString(R.string.close_wifi));
		}

	}

}
