/*
 * Delivers a location fix to SignInMainActivity and both sign-in tabs. The progress dialog is
 * dismissed on every callback, and a null fix stops there. Otherwise the address and coordinates
 * are stored on the activity and pushed into the fragment at list index 0 as indoor and index 1 as
 * external.
 */
package com.nortatec.app.modules.office.sign.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nortatec.app.modules.office.sign.fragment.SigninExternalFragment;
import com.nortatec.app.modules.office.sign.fragment.SigninIndoorFragment;

class SignInLocationListener implements BDLocationListener {
	
	final SignInMainActivity activity;
	
	SignInLocationListener(SignInMainActivity activity) {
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
		if (location != null) {
			activity.locationName = location.getAddrStr();
			activity.longitude = location.getLongitude();
			activity.latitude = location.getLatitude();
			// The casts need fragments to hold at least two entries in this order; a null entry is
			// skipped, and each non-null fragment receives the coordinates and address before
			// getParameter and getLocation are called.
			SigninIndoorFragment indoorFragment = (SigninIndoorFragment) activity.fragments
					.get(0);
			if (indoorFragment != null) {
				indoorFragment.setLat(activity.latitude);
				indoorFragment.setLon(activity.longitude);
				indoorFragment.setmAddress(activity.locationName);
				indoorFragment.getParameter();
				indoorFragment.getLocation();
			}
			SigninExternalFragment externalFragment = (SigninExternalFragment) activity.fragments
					.get(1);
			if (externalFragment != null) {
				externalFragment.setLat(activity.latitude);
				externalFragment.setLon(activity.longitude);
				externalFragment.setmAddress(activity.locationName);
				externalFragment.getParameter();
				externalFragment.getLocation();
			}
		}
	}
}
