/*
 * Click handler that only dismisses the dialog it was built with; the fragment it also stores is
 * not used here.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	final LogWeekFragment fragment;
	final Dialog dialog;
	CloseDialogClickListener(LogWeekFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
