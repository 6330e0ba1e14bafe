/*
 * Dialog button listener that does nothing but dismiss the dialog given to it, leaving the list
 * and activity unchanged.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final ApprovalProcessListActivity activity;
	final Dialog dialog;
	
	DismissDialogClickListener(ApprovalProcessListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
