/*
 * Button handler bound to a dialog from the agreement-create screen; clicking closes that dialog
 * and changes nothing else on the activity.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final CrmAgreementCreateActivity activity ;
	final Dialog dialog ;
	DismissDialogClickListener (CrmAgreementCreateActivity  activity,Dialog dialog){
		this.activity = activity ;
		this.dialog = dialog ;
	}
	public void onClick(View v) {
		dialog.dismiss() ;
	}
}
