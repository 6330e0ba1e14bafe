/*
 * Location callback for SignReportPlaceActivity: it dismisses any progress dialog, then either
 * starts locating again on a null fix or stores the address and coordinates, shows the address in
 * currentPlaceText and stops the location client.
 */
package com.nortatec.app.modules.office.sign.activity;

import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nortatec.R;

class LocationReceiver implements BDLocationListener {
	
	final SignReportPlaceActivity activity;
	
	LocationReceiver(SignReportPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		try {
			if (location == null) {
				activity.startLocating();
			} else {
				activity.crmAddress = location.getAddrStr();
				activity.crmLatitude = location.getLatitude();
				activity.crmLongitude = location.getLongitude();
				activity.crmAddress = location.getAddrStr();
				activity.currentPlaceText.setText(activity.crmAddress);
				// 定位成功
				activity.locationClient.stop();
			}
		} catch (Exception e) {
			// Any exception while applying the fix shows the location-null message and stops the
			// client, but only when a client exists.
			if (activity.locationClient != null) {
				AbToastUtil.showToast(activity.context,
						R.string.location_null_msg);
				activity.locationClient.stop();
			}
		}
	}
}
