/*
 * Validates the name and rate typed into the stage dialog and saves them. On the first failed
 * check it shows a toast and returns, leaving the dialog open. If every check passes, it puts the
 * values into the activity's shared request parameters, sends the add-or-edit request with
 * ReloadCallback and closes the dialog. A null stage is sent as a new one with sysid "0";
 * otherwise the stage's own sysid is sent.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.newcrm.ChanceStage;

class StateSaveClickListener implements View.OnClickListener {
	final CrmSetChanceStateActivity activity;
	final EditText nameEdit;
	final EditText rateEdit;
	final ChanceStage stage;
	final Dialog dialog;

	StateSaveClickListener(CrmSetChanceStateActivity activity,
			EditText nameEdit, EditText rateEdit, ChanceStage stage,
			Dialog dialog) {
		this.activity = activity;
		this.nameEdit = nameEdit;
		this.rateEdit = rateEdit;
		this.stage = stage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		String name = nameEdit.getText().toString().trim();
		String rate = rateEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(activity.context,
					R.string.chance_state_input_null_msg);
			return;
		}

		if (TextUtils.isEmpty(rate)) {
			AbToastUtil.showToast(activity.context,
					R.string.chance_state_rate_input_null_msg);
			return;
		}
		int rateInt = Integer.parseInt(rate);
		// Only 1 to 99 passes. For example, "0" or "100" gets the same toast as an empty rate.
		if (rateInt <= 0 || rateInt >= 100) {
			AbToastUtil.showToast(activity.context,
					R.string.chance_state_rate_input_null_msg);
			return;
		}
		activity.abRequestParams.put("chancestate", name);
		// With isFullRate set, "100" is sent in place of the typed rate, though the typed rate
		// still had to pass the 1–99 check above.
		if (activity.isFullRate) {
			activity.abRequestParams.put("chancerate", "100");
		} else {
			activity.abRequestParams.put("chancerate", rate);
		}
		activity.abRequestParams.put("comefrom", "1");
		if (stage != null) {
			activity.abRequestParams.put("sysid", stage.getSysid());
		} else {
			activity.abRequestParams.put("sysid", "0");
		}
		activity.qkyApplication.httpConfig.qkyAddorEditSaleState(activity.abRequestParams,
				activity.new ReloadCallback(activity.context));
		dialog.dismiss();
	}

}
