package com.nortatec.app.modules.office.apply.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms the deletion: closes the dialog and asks the server to delete the application; the
 * answer (ApplyDetailCallback) closes the screen with RESULT_OK.
 */
class ApplyDeleteListener implements View.OnClickListener {
	final ApplyDetailActivity activity;
	final Dialog dialog;

	ApplyDeleteListener(ApplyDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// With no loaded application there is nothing to name, so the dialog closes and no request
		// is made.
		if (activity.apply == null) {
			return;
		}
		// applyid and ids come from the loaded application and go into the activity's shared
		// params.
		activity.abRequestParams.put("applyid", activity.apply.getSysid());
		activity.abRequestParams.put("ids", activity.apply.getIds());
		activity.qkyApplication.httpConfig.qkyDeleteApply(activity.abRequestParams,
				activity.new ApplyDetailCallback(activity.context));
	}
}
