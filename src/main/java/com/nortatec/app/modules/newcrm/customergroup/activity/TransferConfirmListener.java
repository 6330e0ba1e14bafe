/*
 * Handles the confirm button of the transfer dialog: it closes the dialog, hands the chosen
 * customer back as the activity's OK result under the "customer" key, and finishes the activity.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.Customer;

class TransferConfirmListener implements View.OnClickListener {

	final TransferCustomerClickListener parent;
	final Dialog dialog;
	final Customer customer;

	TransferConfirmListener(TransferCustomerClickListener parent, Dialog dialog, Customer customer) {
		this.parent = parent;
		this.dialog = dialog;
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Intent intent = new Intent();
		intent.putExtra("customer", customer);
		parent.activity.setResult(Activity.RESULT_OK, intent);
		parent.activity.finish();
	}

}
