/*
 * Closes the dialog it was built with when its view is clicked, leaving the activity and any
 * pending request untouched.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarDetailCancelListener implements View.OnClickListener {
	final CalendarDetailActivity activity;
	final Dialog dialog;
	CalendarDetailCancelListener(CalendarDetailActivity the_activity, Dialog the_dialog) {
		this.activity = the_activity;
		this.dialog = the_dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
