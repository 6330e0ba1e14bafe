/*
 * Stops UpdateService whenever the download progress dialog is dismissed, so both the cancel
 * button and the receiver's dismiss at full progress end the download service.
 */
package com.nortatec.app.modules.set.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.nortatec.app.modules.update.UpdateService;

class StopUpdateServiceListener implements DialogInterface.OnDismissListener {
	final UpdateClickListener parent;

	StopUpdateServiceListener(UpdateClickListener parent){
		this.parent = parent;
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.settingActivity.stopService(new Intent(parent.settingActivity.context,
                UpdateService.class));
    }
}
