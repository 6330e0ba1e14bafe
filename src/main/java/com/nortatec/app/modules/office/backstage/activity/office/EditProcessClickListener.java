/*
 * Opens ApprovalProcessAddOrEditActivity for the given process, passed as the extra
 * "approvalProcess", then dismisses the item dialog. It uses request code 0, the same one a plain
 * row tap uses, so both edits return to the list the same way.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.approval.ApprovalProcess;

class EditProcessClickListener implements View.OnClickListener {
	
	final ApprovalProcessListActivity activity;
	final ApprovalProcess process;
	final Dialog dialog;
	
	EditProcessClickListener(ApprovalProcessListActivity activity, ApprovalProcess process, Dialog dialog) {
		this.activity = activity;
		this.process = process;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activityContext, ApprovalProcessAddOrEditActivity.class);
		intent.putExtra("approvalProcess", process);
		activity.startActivityForResult(intent, 0);
		dialog.dismiss();
	}
	
}
