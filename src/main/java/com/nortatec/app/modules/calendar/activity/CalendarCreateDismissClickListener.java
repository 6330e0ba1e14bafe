/*
 * Click handler on the create screen whose only effect is to dismiss the dialog it was constructed
 * with.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarCreateDismissClickListener implements View.OnClickListener {
	final CalendarCreateActivity activity;
	final Dialog dialog;

	CalendarCreateDismissClickListener(CalendarCreateActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
