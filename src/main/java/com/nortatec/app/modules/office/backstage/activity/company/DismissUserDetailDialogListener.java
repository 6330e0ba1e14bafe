package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the given dialog; onClick does not read the stored
 * BackUserDetailActivity reference.
 */
class DismissUserDetailDialogListener implements View.OnClickListener {
	BackUserDetailActivity activity;
	Dialog dialog;
	
	public DismissUserDetailDialogListener(BackUserDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
