package com.nortatec.core.utils.network;

import android.widget.CompoundButton;

import com.nortatec.R;

class GprsSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NetWorkActivity activity;

	GprsSwitchListener(NetWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The icon and toast follow the switch even when the reflective toggle failed, since
		// toggleMobileData reports no result.
		if (isChecked) {
			activity.toggleMobileData(true);
			activity.showToast(R.drawable.core_tips_smile, activity.resources.getString(R.string.open_mobile_data));
			activity.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_connected);
		} else {
			activity.toggleMobileData(false);
			activity.showToast(R.drawable.core_tips_smile, activity.resources.getString(R.string.close_mobile_data));
			activity.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_ununited);
		}
	}
}
