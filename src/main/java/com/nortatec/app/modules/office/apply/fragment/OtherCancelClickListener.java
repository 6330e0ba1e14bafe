/*
 * Clicking dismisses the dialog the listener was built with and does nothing else.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.view.View;

class OtherCancelClickListener implements View.OnClickListener{
	final ApplyOtherFragment fragment;
	final Dialog dialog;
	
	OtherCancelClickListener(ApplyOtherFragment fragment,Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
