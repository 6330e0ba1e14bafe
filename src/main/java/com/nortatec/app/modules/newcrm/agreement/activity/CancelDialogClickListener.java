/*
 * Click handler for a dialog button on the agreement-create screen; a click only dismisses the
 * dialog it was constructed with.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final CrmAgreementCreateActivity activity ;
	final Dialog dialog ;
	CancelDialogClickListener(CrmAgreementCreateActivity activity ,Dialog dialog){
		this.activity = activity ;
		this.dialog = dialog ;
	}
	public void onClick(View v) {
		dialog.dismiss();
	}
}
