/*
 * On click, the listener only closes the dialog it holds.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.view.View;

class TravelCancelClickListener implements View.OnClickListener{
	final ApplyTravelFragment fragment;
	final Dialog dialog;
	
	TravelCancelClickListener(ApplyTravelFragment fragment,Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
