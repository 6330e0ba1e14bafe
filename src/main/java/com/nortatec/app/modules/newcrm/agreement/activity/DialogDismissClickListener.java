package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

/** Cancel of the delete-record dialog on a contract: closes it and deletes nothing. */
class DialogDismissClickListener implements View.OnClickListener {
	final RecordDeleteClickListener listener;
	final Dialog dialog;

	DialogDismissClickListener(RecordDeleteClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only dismisses; the record stays and no request is sent.
		dialog.dismiss();
	}
}
