/*
 * Click handler that only dismisses its dialog; the activity reference it holds is kept but never
 * read.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	
	final BackCompanyMessageActivity activity;
	final Dialog dialog;
	CloseDialogListener(BackCompanyMessageActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Closing is all that happens here; no request is sent and no field is changed.
		dialog.dismiss();
	}

}
