/*
 * Click handler that only dismisses the dialog it was built with; SettingMainActivity attaches it
 * to the update dialog's cancel button.
 */
package com.nortatec.app.modules.set.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final SettingMainActivity settingActivity;
	final Dialog dialog;

	DismissDialogClickListener(SettingMainActivity settingActivity,Dialog dialog){
		this.settingActivity = settingActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
