package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the given dialog; onClick does not read the stored activity
 * reference.
 */
class DismissCompanyDialogListener implements View.OnClickListener {
	BackCompanyEditActivity activity;
	Dialog dialog;
	
	public DismissCompanyDialogListener(BackCompanyEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
