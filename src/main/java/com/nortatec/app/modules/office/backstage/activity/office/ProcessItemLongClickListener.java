/*
 * Opens the item dialog for a row on long press, except in select mode. Returning false there
 * leaves the press unconsumed. Returning true consumes it, so no ordinary click follows.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.view.View;

import com.nortatec.app.model.approval.ApprovalProcess;

class ProcessItemLongClickListener implements View.OnLongClickListener {
	
	final ApprovalProcessListActivity.ProcessListAdapter holder;
	final ApprovalProcess process;
	final int position;
	
	ProcessItemLongClickListener(ApprovalProcessListActivity.ProcessListAdapter holder, ApprovalProcess process, int position) {
		this.holder = holder;
		this.process = process;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (holder.activity.isSelectMode) {
			return false;
		} else {
			holder.activity.showItemDialog(process, position);
			return true;
		}
	}
	
}
