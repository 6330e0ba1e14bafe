/*
 * Click handler that only dismisses the dialog it was constructed with, leaving the fragment's
 * attachments and state untouched.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final Dialog dialog;
    final ApplyLeaveFragment fragment;
	CancelClickListener(ApplyLeaveFragment applyLeaveFragment, Dialog dialog) {
		this.fragment = applyLeaveFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
