/*
 * Close button of a dialog on the remark-creation screen; a click only dismisses the dialog and
 * leaves the activity untouched.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarCreateRemarkCloseClickListener implements View.OnClickListener {
	final CalendarCreateRemarkActivity activity;
	final Dialog dialog;

	CalendarCreateRemarkCloseClickListener(CalendarCreateRemarkActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
