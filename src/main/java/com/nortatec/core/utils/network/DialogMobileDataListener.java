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
		// A toggle that failed changed nothing: the switch goes back, without icon or tip. The
		// switch does not notify again for a setChecked made inside its own notification.
		if (!dialog.toggleMobileData(isChecked)) {
			buttonView.setChecked(!isChecked);
		} else if (isChecked) {
            TipsUtils.showTips(R.drawable.core_tips_smile, dialog.context.getResources().getString(R.string.open_mobile_data), dialog.context);
			dialog.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_connected);
		} else {
            TipsUtils.showTips(R.drawable.core_tips_smile, dialog.context.getResources().getString(R.string.close_mobile_data), dialog.context);
			dialog.gprsIcon
					.setBackgroundResource(R.drawable.core_network_gprs_ununited);
		}
	}
}
