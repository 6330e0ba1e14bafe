/*
 * Click handler for a permission dialog option: it sets the edit screen's invitation permission
 * label to the R.string.only_the_administrator text and then closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

class AdminOnlyOptionListener implements View.OnClickListener {
	BackCompanyEditActivity activity;
	Dialog dialog;

	public AdminOnlyOptionListener(BackCompanyEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.invitationPermissionText.setText(R.string.only_the_administrator);
		dialog.dismiss();
	}
}
