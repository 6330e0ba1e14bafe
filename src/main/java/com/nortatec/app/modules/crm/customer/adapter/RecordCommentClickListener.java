/*
 * Opens the comment screen for a record, passing its sysid as recordid, and starts it for a result
 * so the hosting activity can react when it returns.
 */
package com.nortatec.app.modules.crm.customer.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.crm.record.activity.CrmRecordCommentAcitivity;

/**
 * 进入CrmRecordCommentAcitivity页面
 *
 */
class RecordCommentClickListener implements View.OnClickListener {
	final CustomRecordAdapter adapter;
	final CrmRecord record;

	RecordCommentClickListener(CustomRecordAdapter adapter,CrmRecord crmRecord) {
		this.adapter = adapter;
		this.record = crmRecord;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.context,
				CrmRecordCommentAcitivity.class);
		if (record != null) {
			intent.putExtra("recordid", record.getSysid());
		}
		// Request code 100 identifies this screen's result in the hosting activity's
		// onActivityResult.
		adapter.activity.startActivityForResult(intent, 100);
	}
}
