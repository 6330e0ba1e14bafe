/*
 * Cancel button of the stage edit dialog; it only dismisses the dialog, so nothing typed is sent
 * and no add or edit request goes out.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Dialog;
import android.view.View;

class StateEditDialogCancelListener implements View.OnClickListener {
	final CrmSetChanceStateActivity activity;
	final Dialog dialog;

	StateEditDialogCancelListener(CrmSetChanceStateActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
