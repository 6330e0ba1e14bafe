/*
 * Account-type choice on the create-user screen. It shows the email label in accountTypeValue,
 * sets accountType to code "0" and closes the chooser dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

class EmailTypeClickListener implements View.OnClickListener {

	final BackCreateUserActivity activity;
	final Dialog dialog;
	EmailTypeClickListener(BackCreateUserActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.accountTypeValue.setText(R.string.contact_email);
		// "0" marks email; the mobile choice uses "1".
		activity.accountType = "0";
		dialog.dismiss();		
	}

}
