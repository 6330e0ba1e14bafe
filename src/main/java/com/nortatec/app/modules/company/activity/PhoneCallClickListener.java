/*
 * Opens the phone dialer prefilled with the company's landline number, then closes the choice
 * dialog. ACTION_DIAL places no call by itself.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PhoneCallClickListener implements View.OnClickListener {

	final CompanyDetailActivity activity;
	final Dialog dialog;

	PhoneCallClickListener(CompanyDetailActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 赋值电话号码
		activity.phone = activity.company.getPhone();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phone));
		activity.context.startActivity(intent);
        dialog.dismiss();
	}

}
