package com.nortatec.core.utils.network;

import android.widget.CompoundButton;

import com.nortatec.R;
import com.nortatec.core.utils.TipsUtils;

class DialogMobileDataListener implements CompoundButton.OnCheckedChangeListener {

	final NetWorkDialog dialog;

	DialogMobileDataListener(NetWorkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The icon and tip update regardless of outcome. toggleMobileData swallows reflection
		// failures and reports nothing back.
		if (isChecked) {
			dialog.toggleMobileData(true);
            TipsUtils.showTips(R.drawable.core_tips_smile, dialog.context.getResources().getString(R.string.open_mobile_data), dialog.context);
			dialog.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_connected);
		} else {
			dialog.toggleMobileData(false);
            TipsUtils.showTips(R.drawable.core_tips_smile, dialog.context.getResources().getString(R.string.close_mobile_data), dialog.context);
			dialog.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_ununited);
		}
	}
}
