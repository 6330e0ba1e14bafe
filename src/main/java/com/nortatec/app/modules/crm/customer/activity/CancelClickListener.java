/*
 * Dismisses the delete-confirmation dialog built by the record detail screen and sends no request,
 * so the record stays as it is.
 */
package com.nortatec.app.modules.crm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final CustomerRecordDetailActivity activity;
	final Dialog dialog;

	CancelClickListener(CustomerRecordDetailActivity context, Dialog dialog) {
		activity = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 取消删除
		dialog.dismiss();
	}
}
