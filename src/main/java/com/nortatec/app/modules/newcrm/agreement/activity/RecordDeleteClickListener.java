/*
 * Handles a delete tap on a record row of the agreement-detail screen by asking for confirmation
 * in a custom dialog. The record is looked up from recordAdapter and its position is stored in
 * activity.selectedIndex. The OK button gets a DeleteRecordClickListener carrying that record and
 * the dialog, and the cancel button gets a DialogDismissClickListener.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.newcrm.record.CrmRecordAdapter;

class RecordDeleteClickListener implements CrmRecordAdapter.OnDeleteClickListener {
	final CrmAgreementDetailActivity activity ;
	RecordDeleteClickListener (CrmAgreementDetailActivity activity){
		this.activity = activity ;
	}
	@SuppressLint("InflateParams")
	public void onDeleteClick(int position) {
		// Captured before the dialog opens so the OK handler acts on this exact record.
		final CrmRecord record = activity.recordAdapter.getItem(position);
		activity.selectedIndex = position ;
		// Inflated with no parent, so the root's layout_ attributes are ignored; the lint warning
		// for that is suppressed above.
		LinearLayout dialogView = (LinearLayout)LayoutInflater.from(activity.context).inflate(R.layout.dialog_custom_alert, null);
		TextView detailView = (TextView)dialogView.findViewById(R.id.tv_message_detail);
		TextView submitOkView  = (TextView)dialogView.findViewById(R.id.tv_submit_ok);
		TextView submitCancelView  = (TextView)dialogView.findViewById(R.id.tv_submit_cancel);
		detailView.setText(R.string.record_delete_msg);
		final Dialog dialog = new Dialog(activity.context, R.style.MyDialogStyle);
		dialog.show() ;
		dialog.getWindow().setContentView(dialogView);  
		submitOkView.setOnClickListener(new DeleteRecordClickListener(this,record,dialog));
		submitCancelView.setOnClickListener(new DialogDismissClickListener(this,dialog));
	}
}
