/*
 * Click handler that only closes the dialog it was given; onClick does not use the stored activity
 * reference.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	
	final BackCompanyMessageActivity activity;
	final Dialog dialog;
	CancelDialogListener(BackCompanyMessageActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Dismissing is the whole action, so cancelling changes no activity state.
		dialog.dismiss();
	}

}
