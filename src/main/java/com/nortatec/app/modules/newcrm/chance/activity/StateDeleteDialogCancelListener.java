/*
 * Cancel button of the stage delete dialog; it only dismisses the dialog, so no delete request is
 * sent and the shared request parameters keep their values.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Dialog;
import android.view.View;

class StateDeleteDialogCancelListener implements View.OnClickListener {
	final CrmSetChanceStateActivity activity;
	final Dialog dialog;

	StateDeleteDialogCancelListener(CrmSetChanceStateActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
