/*
 * Closes the transfer confirmation dialog when its cancel button is tapped, leaving the activity
 * open and setting no result.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.view.View;

class TransferCancelListener implements View.OnClickListener {

	final TransferCustomerClickListener parent;
	final Dialog dialog;

	TransferCancelListener(TransferCustomerClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
