package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

/** Cancel of the edit screen's dialogs: closes the dialog and changes nothing. */
class DialogCancelClickListener implements View.OnClickListener {
	final CrmAgreementEditActivity activity;
	final Dialog dialog;

	DialogCancelClickListener(CrmAgreementEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only dismisses; no list or field of the edit screen is touched.
		dialog.dismiss();
	}
}
