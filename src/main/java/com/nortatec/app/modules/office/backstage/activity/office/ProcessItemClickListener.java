/*
 * Handles a tap on a process row in one of two ways, chosen by the activity's isSelectMode flag.
 * In select mode the tapped process goes back to the caller as the "process" extra with RESULT_OK,
 * and the list closes. Otherwise the process opens for editing with request code 0.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.approval.ApprovalProcess;

class ProcessItemClickListener implements View.OnClickListener{
	
	final ApprovalProcessListActivity.ProcessListAdapter holder;
	final ApprovalProcess process;
	
	ProcessItemClickListener(ApprovalProcessListActivity.ProcessListAdapter holder, ApprovalProcess process) {
		this.holder = holder;
		this.process = process;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.activity.isSelectMode) {
			Intent intent = new Intent();
			intent.putExtra("process", process);
			holder.activity.setResult(Activity.RESULT_OK, intent);
			holder.activity.finish();
		} else {
			Intent intent = new Intent(holder.activity.activityContext, ApprovalProcessAddOrEditActivity.class);
			intent.putExtra("approvalProcess", process);
			holder.activity.startActivityForResult(intent, 0);
		}
	}

}
