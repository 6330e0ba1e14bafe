/*
 * Click listener for the male choice: it sets the activity's sex label, sends a sex update through
 * the shared request params, and closes the dialog.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

/**
 * 男性
 */
class MaleSexListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	final Dialog dialog;
	
	MaleSexListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The label changes before the request is sent, whatever the server later replies.
		activity.sexText.setText(R.string.man_sex);
		activity.abRequestParams.put("type", "4");
		activity.abRequestParams.put("typeinfo", "0");
		// 修改为男性
		activity.qkyApplication.httpConfig.qkyUpdateUser(activity.abRequestParams, activity.new UpdateSexListener(activity.context));
		dialog.dismiss();
	}
	
}
