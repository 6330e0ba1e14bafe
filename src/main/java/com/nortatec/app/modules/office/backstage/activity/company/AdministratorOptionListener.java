/*
 * Click handler for a permission dialog option: it shows the administrator label on the
 * create-user screen, stores role code "1" in the activity's userRole field and closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

class AdministratorOptionListener implements View.OnClickListener {
	BackCreateUserActivity activity;
	Dialog dialog;
	
	public AdministratorOptionListener(BackCreateUserActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.permissionValue.setText(R.string.the_administrator);
		activity.userRole = "1";
		dialog.dismiss();
	}
}
