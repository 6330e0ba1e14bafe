/*
 * On click, issues the calendar delete request with a DeleteCallback tagged "delete", then
 * dismisses the dialog it was built with.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class CalendarDetailDeleteListener implements View.OnClickListener {
	final CalendarDetailActivity activity;
	final Dialog dialog;
	CalendarDetailDeleteListener(CalendarDetailActivity the_activity, Dialog the_dialog) {
		this.activity = the_activity;
		this.dialog = the_dialog;
	}
	@Override
	public void onClick(View v) {
		// The request carries whatever the activity has already put into abRequestParams; this
		// listener adds nothing to it.
		activity.qkyApplication.httpConfig.qkyDeleteCalendar(
				activity.abRequestParams, activity.new DeleteCallback(activity.context, "delete"));
		dialog.dismiss();
	}
}
