/*
 * Confirm button of the remark detail's delete dialog: it sends the delete request with the
 * activity's abRequestParams and an inner ResponseHandler tagged delete, then closes the dialog.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarRemarkDeleteClickListener implements View.OnClickListener {
	final CalendarRemarkDetailActivity activity;
	final Dialog dialog;

	CalendarRemarkDeleteClickListener(CalendarRemarkDetailActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.application.httpConfig.qkyDeleteCalendar(activity.abRequestParams, activity.new ResponseHandler(activity.context, "delete"));
		dialog.dismiss();
	}
}
