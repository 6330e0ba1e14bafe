/*
 * Click listener whose only effect is to dismiss the dialog it was given; the activity reference
 * is stored but not touched.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框事件监听
 */
class DismissDialogListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	final Dialog dialog;
	
	DismissDialogListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
