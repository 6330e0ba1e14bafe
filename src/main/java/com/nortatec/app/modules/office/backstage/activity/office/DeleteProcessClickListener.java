package com.nortatec.app.modules.office.backstage.activity.office;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.approval.ApprovalProcess;

/**
 * Deletes the process at the long-pressed position, then closes the dialog.
 */
class DeleteProcessClickListener implements View.OnClickListener {

	final ApprovalProcessListActivity activity;
	final ApprovalProcess process;
	final int position;
	final Dialog dialog;
	
	DeleteProcessClickListener(ApprovalProcessListActivity activity, ApprovalProcess process, int position, Dialog dialog) {
		this.activity = activity;
		this.process = process;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// position is the row as it was bound; deleteProcess looks the process's present row up.
		activity.deleteProcess(null, process, position);
		dialog.dismiss();
	}
	
}
