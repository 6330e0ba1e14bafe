/*
 * On click, calls fragment.photo() first and only then dismisses the dialog, so that call runs
 * while the dialog is still showing.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.view.View;

class OtherPhotoClickListener implements View.OnClickListener{
	final ApplyOtherFragment fragment;
	final Dialog dialog;
	
	OtherPhotoClickListener(ApplyOtherFragment fragment,Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		fragment.photo();
		dialog.dismiss();
	}
}
