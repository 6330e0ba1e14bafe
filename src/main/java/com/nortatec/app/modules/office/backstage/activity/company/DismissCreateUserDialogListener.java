package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the given dialog; onClick does not read the stored
 * BackCreateUserActivity reference.
 */
class DismissCreateUserDialogListener implements View.OnClickListener {
	BackCreateUserActivity activity;
	Dialog dialog;
	
	public DismissCreateUserDialogListener(BackCreateUserActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
