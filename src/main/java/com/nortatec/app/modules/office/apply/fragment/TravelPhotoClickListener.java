/*
 * Calls fragment.photo() and then dismisses the dialog, so photo() runs while the dialog is still
 * on screen.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.view.View;

class TravelPhotoClickListener implements View.OnClickListener{
	final ApplyTravelFragment fragment;
	final Dialog dialog;
	
	TravelPhotoClickListener(ApplyTravelFragment fragment,Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		fragment.photo();
		dialog.dismiss();
	}
}
