/*
 * Camera option for the remark-creation screen's picture dialog: it calls the activity's photo
 * method, then dismisses the dialog, in that order.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarCreateRemarkPhotoClickListener implements View.OnClickListener {
	final CalendarCreateRemarkActivity activity;
	final Dialog dialog;

	CalendarCreateRemarkPhotoClickListener(CalendarCreateRemarkActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.photo();
		dialog.dismiss();
	}
}
