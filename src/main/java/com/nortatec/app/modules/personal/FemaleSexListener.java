/*
 * Click listener for the female choice: it sets the activity's sex label, sends a sex update
 * through the shared request params, and closes the dialog.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

/**
 * 女性
 */
class FemaleSexListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	final Dialog dialog;
	
	FemaleSexListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The label changes before the request is sent, whatever the server later replies.
		activity.sexText.setText(R.string.woman_sex);
		// 修改为女性
		activity.abRequestParams.put("typeinfo", "1");
		activity.abRequestParams.put("type", "4");
		activity.qkyApplication.httpConfig.qkyUpdateUser(activity.abRequestParams, activity.new UpdateSexListener(activity.context));
		dialog.dismiss();
	}
	
}
