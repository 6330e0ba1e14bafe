/*
 * Handles the camera option of the create screen's picture dialog by calling the activity's photo
 * method and then dismissing the dialog.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarCreatePhotoClickListener implements View.OnClickListener {
	final CalendarCreateActivity activity;
	final Dialog dialog;

	CalendarCreatePhotoClickListener(CalendarCreateActivity activity, Dialog dialog) {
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
