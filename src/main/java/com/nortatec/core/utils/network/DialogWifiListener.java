/*
 * Reacts to the dialog's Wi-Fi switch: it turns the radio on or off to match the new checked
 * state, swaps the Wi-Fi icon between connected and unconnected images, and shows a tip naming the
 * change.
 */
package com.nortatec.core.utils.network;

import android.widget.CompoundButton;

import com.nortatec.R;
import com.nortatec.core.utils.TipsUtils;

class DialogWifiListener implements CompoundButton.OnCheckedChangeListener {

	final NetWorkDialog dialog;

	DialogWifiListener(NetWorkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unlike the mobile data listener, this one never reverts the switch, because toggleWiFi
		// reports no result.
		if (isChecked) {
			dialog.toggleWiFi(true);
			dialog.wifiIcon
					.setBackgroundResource(R.drawable.core_network_wifi_connected);
			TipsUtils.showTips(R.drawable.core_tips_smile, dialog.context.getResources().getString(R.string.open_wifi), dialog.context);

		} else {
			dialog.toggleWiFi(false);
			dialog.wifiIcon
					.setBackgroundResource(R.drawable.core_network_wifi_ununited);
            TipsUtils.showTips(R.drawable.core_tips_smile, dialog.context.getResources().getString(R.string.close_wifi), dialog.context);
		}

	}

}
