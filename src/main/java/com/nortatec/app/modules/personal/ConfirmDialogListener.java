/*
 * Click listener for the leader dialog's confirm button: it calls updateLeader on the activity
 * first and only then closes the dialog.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.view.View;

/**
 * 确认领导信息对话框事件监听
 */
class ConfirmDialogListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	final Dialog dialog;
	
	ConfirmDialogListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.updateLeader();
		dialog.dismiss();
	}
}
