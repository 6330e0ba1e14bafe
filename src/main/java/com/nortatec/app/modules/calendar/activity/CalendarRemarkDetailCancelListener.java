/*
 * Cancel button for a dialog on the remark detail screen; it just dismisses that dialog and leaves
 * the remark and request state unchanged.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarRemarkDetailCancelListener implements View.OnClickListener {
	final CalendarRemarkDetailActivity activity;
	final Dialog dialog;

	CalendarRemarkDetailCancelListener(CalendarRemarkDetailActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
