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
		// A toggle that failed changed nothing: the switch goes back, without icon or toast. The
		// switch does not notify again for a setChecked made inside its own notification.
		if (!activity.toggleMobileData(isChecked)) {
			buttonView.setChecked(!isChecked);
		} else if (isChecked) {
			activity.showToast(R.drawable.core_tips_smile, activity.resources.getString(R.string.open_mobile_data));
			activity.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_connected);
		} else {
			activity.showToast(R.drawable.core_tips_smile, activity.resources.getString(R.string.close_mobile_data));
			activity.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_ununited);
		}
	}
}
