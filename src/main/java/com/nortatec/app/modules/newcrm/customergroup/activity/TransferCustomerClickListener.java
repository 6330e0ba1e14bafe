/*
 * Asks the user to confirm a transfer when a customer row is tapped: it looks up the customer at
 * the tapped position, builds a custom alert dialog whose message names that customer, and wires
 * its two buttons to TransferConfirmListener and TransferCancelListener, which share the dialog
 * and the customer.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;

class TransferCustomerClickListener implements AdapterView.OnItemClickListener {

	final SelectCustomerByGroupAcitivty activity;
	TransferCustomerClickListener(SelectCustomerByGroupAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
		Customer customer = activity.customerAdapter.getItem(pos);
		String customername = customer.getCustomername();
		
		LinearLayout dialog_View = (LinearLayout) LayoutInflater.from(activity.context).inflate(R.layout.dialog_custom_alert, null);
		TextView message = (TextView) dialog_View.findViewById(R.id.tv_message_detail);
		TextView tv_submit_ok = (TextView) dialog_View.findViewById(R.id.tv_submit_ok);
		TextView tv_submit_cancel = (TextView) dialog_View.findViewById(R.id.tv_submit_cancel);
		
		// An empty or null name is swapped for an empty string, so the format call never receives
		// null.
		if (TextUtils.isEmpty(customername)) {
			message.setText(String.format(activity.getResources().getString(R.string.contact_transfor_msg), ""));
		} else {
			message.setText(String.format(activity.getResources().getString(R.string.contact_transfor_msg), customername));
		}
		final Dialog dialog = new Dialog(activity.context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(dialog_View);
		
		// Both listeners get the same dialog, so either button closes it.
		tv_submit_ok.setOnClickListener(new TransferConfirmListener(this, dialog, customer));
		tv_submit_cancel.setOnClickListener(new TransferCancelListener(this, dialog));
	}

}
