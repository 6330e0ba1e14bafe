/*
 * Click handler that asks the server to reset the shown member's password to a fixed default
 * through the shared request params, sends the reply to SettingCallback and closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

class ResetUserDetailPasswordListener implements View.OnClickListener {
	BackUserDetailActivity activity;
	Dialog dialog;
	
	public ResetUserDetailPasswordListener(BackUserDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.abRequestParams.put("userid", activity.member.getUserid());
		activity.abRequestParams.put("password", "123456");//默认为123456
		activity.qkyApplication.httpConfig.qkyBackRestoreThePassword(activity.abRequestParams, activity.new SettingCallback(activity.context));
		dialog.dismiss();
	}
}
