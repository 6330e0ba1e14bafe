/*
 * Account-type choice on the create-user screen. It shows the mobile-number label in
 * accountTypeValue, sets accountType to code "1" and closes the chooser dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

class MobileTypeClickListener implements View.OnClickListener {

	final BackCreateUserActivity activity;
	final Dialog dialog;
	MobileTypeClickListener(BackCreateUserActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.accountTypeValue.setText(R.string.mobile_number);
		// "1" marks mobile; the email choice uses "0".
		activity.accountType = "1";
		dialog.dismiss();		
	}

}
