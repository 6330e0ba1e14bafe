/*
 * Sex choice on the create-user screen. It shows the female label in sexValue, sets sexCode to
 * "1", makes sexLabel visible and closes the chooser dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

class WomanSexClickListener implements View.OnClickListener {
	
	final BackCreateUserActivity activity;
	final Dialog dialog;
	WomanSexClickListener(BackCreateUserActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.sexValue.setText(R.string.woman_sex);
		// "1" is female; the male choice sets "0".
		activity.sexCode = "1";
		activity.sexLabel.setVisibility(View.VISIBLE);
		dialog.dismiss();		
	}

}
