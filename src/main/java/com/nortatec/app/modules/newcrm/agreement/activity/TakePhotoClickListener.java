/*
 * Dialog button handler that calls the activity's photo() first and only then dismisses the dialog
 * it was built with.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
	final CrmAgreementCreateActivity activity ;
	final Dialog dialog ;
	TakePhotoClickListener(CrmAgreementCreateActivity activity,Dialog dialog){
		this.activity = activity ;
		this.dialog = dialog ;
	}
	public void onClick(View v) {
		activity.photo();
		dialog.dismiss();
	}
}
