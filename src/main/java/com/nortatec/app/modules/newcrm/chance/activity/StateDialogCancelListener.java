/*
 * Closes the given stage dialog on click, without sending a request or changing any state on the
 * activity.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Dialog;
import android.view.View;

class StateDialogCancelListener implements View.OnClickListener {

	final CrmSetChanceStateActivity activity;
	final Dialog dialog;

	StateDialogCancelListener(CrmSetChanceStateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
};
