/*
 * Click handler for a dialog button on the create screen that only dismisses that dialog and
 * changes no activity state.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarCreateCancelClickListener implements View.OnClickListener {
	final CalendarCreateActivity activity;
	final Dialog dialog;

	CalendarCreateCancelClickListener(CalendarCreateActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
