/*
 * Turns the adapter's per-row delete and edit taps into the activity's delete and edit dialogs for
 * that row's stage.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.adapter.ChanceStateSetAdapter;

class ChanceStateSetClickListener implements ChanceStateSetAdapter.ChanceStateProcessListener {
	final CrmSetChanceStateActivity activity;

	ChanceStateSetClickListener(CrmSetChanceStateActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDeleteClick(int position) {
		activity.selectedIndex = position;
		// "onone" carries the sysid of the stage one row above the one being deleted; row 0 has
		// none, so "0" is sent. For example, deleting row 3 sends row 2's sysid.
		if (position == 0) {
			activity.abRequestParams.put("onone", "0");
		} else {
			ChanceStage temp = activity.adapter.getItem(position - 1);
			activity.abRequestParams.put("onone", temp.getSysid());
		}
		ChanceStage item = activity.adapter.getItem(position);
		// Only opens the dialog; the request is sent later, from the dialog's confirm listener.
		activity.showDeleteDialog(item);
	}

	@Override
	public void onEditClick(int position) {
		ChanceStage item = activity.adapter.getItem(position);
		activity.showEditDialog(item);
	}
}
