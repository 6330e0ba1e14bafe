/*
 * Click handler for a permission dialog option: it shows the common-user label on the create-user
 * screen, sets userRole to "0" and closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

class CommonUserOptionListener implements View.OnClickListener {
	BackCreateUserActivity activity;
	Dialog dialog;

	public CommonUserOptionListener(BackCreateUserActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.permissionValue.setText(R.string.common_user);
		activity.userRole = "0";
		dialog.dismiss();
	}
}
