package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

import com.ab.http.AbRequestParams;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.utils.QkyCommonUtils;

/** Confirm of the delete-record dialog on a contract: sends the delete and closes the dialog. */
class DeleteRecordClickListener implements View.OnClickListener {
	final RecordDeleteClickListener listener;
	final CrmRecord record;
	final Dialog dialog;

	DeleteRecordClickListener(RecordDeleteClickListener listener, CrmRecord record, Dialog dialog) {
		this.listener = listener;
		this.record = record;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CrmAgreementDetailActivity activity = listener.activity;
		AbRequestParams params = new AbRequestParams();
		QkyCommonUtils.initCommonParams(activity.context, params);
		// Only the record's sysid and the common fields are sent.
		params.put("recordid", record.getSysid());
		// The answer removes the row at the activity's selectedIndex, and only on code "1".
		activity.qkyApplication.httpConfig.qkyDeleteRecord(params, activity.new DeleteRecordCallback(activity.context));
		// Closed right away, before the server answers; a failure shows as a toast.
		dialog.dismiss();
	}
}
