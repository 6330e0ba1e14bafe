/*
 * Click handler that asks the server to reset the shown member's password to a fixed default
 * through the shared request params, sends the reply to SettingHandler and closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

class ResetCreateUserPasswordListener implements View.OnClickListener {
	BackCreateUserActivity activity;
	Dialog dialog;
	
	public ResetCreateUserPasswordListener(BackCreateUserActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.abRequestParams.put("userid", activity.member.getUserid());
		activity.abRequestParams.put("password", "123456");
		activity.qkyApplication.httpConfig.qkyBackRestoreThePassword(activity.abRequestParams, activity.new SettingHandler(activity.context));
		dialog.dismiss();
	}
}
