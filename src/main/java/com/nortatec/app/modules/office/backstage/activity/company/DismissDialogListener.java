/*
 * Click handler whose only effect is dismissing the dialog; the stored activity is not used by
 * onClick.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final BackCompanyMessageActivity activity;
	final Dialog dialog;
	DismissDialogListener(BackCompanyMessageActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Nothing else happens on this click, so no activity state changes.
		dialog.dismiss();
	}
}
