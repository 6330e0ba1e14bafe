package com.nortatec.app.modules.office.approval.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.approval.Approval;

/**
 * Opens an approved application with its answer.
 */
class ApprovalDoneItemClickListener implements AdapterView.OnItemClickListener {
	final ApprovalDoneActivity activity;

	ApprovalDoneItemClickListener(ApprovalDoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ApprovalDetailActivity.class);
		// The detail screen gets the whole row under the key "approval", not only its id.
		intent.putExtra("approval", (Approval) parent.getItemAtPosition(position));
		activity.startActivity(intent);
	}
}
