package com.nortatec.app.modules.office.apply.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Keeps the application: only closes the confirmation dialog.
 */
class ApplyCancelListener implements View.OnClickListener {
	final ApplyDetailActivity activity;
	final Dialog dialog;

	ApplyCancelListener(ApplyDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// This only dismisses; nothing is sent, so the application stays as it is.
		dialog.dismiss();
	}
}
