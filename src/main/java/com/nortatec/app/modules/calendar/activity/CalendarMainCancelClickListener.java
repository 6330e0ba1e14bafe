/*
 * Cancel button for a dialog on the calendar main screen; the click dismisses the dialog and
 * nothing else, so no selected date or list state changes.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

/**
 * @ClassName: CalendarMainCancelClickListener 
 * @Description: 取消监听
 */
class CalendarMainCancelClickListener implements View.OnClickListener {
	
	final CalendarMainActivity activity;
	final Dialog dialog;

	CalendarMainCancelClickListener(CalendarMainActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
