/*
 * Dialog option on the calendar main screen that opens the remark-creation screen as a plain
 * start, with no extras and no result expected, and then closes the dialog.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class CalendarMainCreateRemarkClickListener implements View.OnClickListener {
	final CalendarMainActivity activity;
	final Dialog dialog;

	CalendarMainCreateRemarkClickListener(CalendarMainActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, CalendarCreateRemarkActivity.class);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
