/*
 * Dismiss listener for the update dialog; it holds the activity but takes no action when the
 * dialog closes.
 */
package com.nortatec.app.modules.set.activity;

import android.content.DialogInterface;

class SettingMainDismissListener implements DialogInterface.OnDismissListener {
    final SettingMainActivity activity;

    SettingMainDismissListener(SettingMainActivity activity){
    	this.activity = activity;
    }

    @Override
	public void onDismiss(DialogInterface dialog) {

	}
}
