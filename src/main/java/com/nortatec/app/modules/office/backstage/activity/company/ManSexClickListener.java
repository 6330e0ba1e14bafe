/*
 * Sex choice on the create-user screen. It shows the male label in sexValue, sets sexCode to "0",
 * makes sexLabel visible and closes the chooser dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

class ManSexClickListener implements View.OnClickListener {

	final BackCreateUserActivity activity;
	final Dialog dialog;
	ManSexClickListener(BackCreateUserActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.sexValue.setText(R.string.man_sex);
		// "0" is male; the female choice sets "1".
		activity.sexCode = "0";
		activity.sexLabel.setVisibility(View.VISIBLE);
		dialog.dismiss();		
	}

}
