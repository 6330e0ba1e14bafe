/*
 * Click handler that only dismisses its dialog; onClick does not touch the activity passed in.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
	
	final BackCompanyMessageActivity activity;
	final Dialog dialog;
	ConfirmDialogListener(BackCompanyMessageActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Confirming does nothing beyond closing the dialog; any real work would have to be added
		// here.
		dialog.dismiss();
	}

}
