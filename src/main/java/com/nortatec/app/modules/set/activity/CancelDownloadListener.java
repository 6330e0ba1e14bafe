/*
 * Handles the download dialog's cancel button by dismissing the activity's download dialog, whose
 * dismiss listener then stops UpdateService.
 */
package com.nortatec.app.modules.set.activity;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final UpdateClickListener parent;

	CancelDownloadListener(UpdateClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		parent.settingActivity.downloadDialog.dismiss();
	}
}
