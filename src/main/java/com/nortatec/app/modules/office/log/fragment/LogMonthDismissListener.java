/*
 * Closes the LogMonthFragment add-menu dialog on a tap and does nothing else; the fragment
 * reference is only stored.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.view.View;

class LogMonthDismissListener implements View.OnClickListener {
	final LogMonthFragment fragment;
	final Dialog dialog;
	
	LogMonthDismissListener(LogMonthFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
