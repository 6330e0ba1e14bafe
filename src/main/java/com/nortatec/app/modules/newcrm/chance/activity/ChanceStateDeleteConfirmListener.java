/*
 * Confirms a stage delete: puts the stage's sysid under "stateid", sends the delete request with
 * the activity's DeleteCallback, then closes the dialog.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.newcrm.ChanceStage;

class ChanceStateDeleteConfirmListener implements View.OnClickListener {
	final CrmSetChanceStateActivity activity;
	final ChanceStage stage;
	final Dialog dialog;

	ChanceStateDeleteConfirmListener(CrmSetChanceStateActivity activity,
			ChanceStage stage, Dialog dialog) {
		this.activity = activity;
		this.stage = stage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// abRequestParams is shared with the other listeners, so keys set earlier, such as
		// "onone", go out with this request too.
		activity.abRequestParams.put("stateid", stage.getSysid());
		activity.qkyApplication.httpConfig.qkyDeleteSaleState(activity.abRequestParams,
				activity.new DeleteCallback(activity.context));
		dialog.dismiss();
	}
}
