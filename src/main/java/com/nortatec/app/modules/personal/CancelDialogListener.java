/*
 * Click listener for a dialog button that only dismisses the dialog it was built with and changes
 * nothing on the activity.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.view.View;

/**
 * 取消编辑领导
 */
class CancelDialogListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	final Dialog dialog;
	
	CancelDialogListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
