/*
 * Click handler that only dismisses its dialog; the activity field is stored but unused in
 * onClick.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

class HideDialogListener implements View.OnClickListener {
	
	final BackCompanyMessageActivity activity;
	final Dialog dialog;
	HideDialogListener(BackCompanyMessageActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Hiding changes no data; it just closes the dialog.
		dialog.dismiss();
	}
}
