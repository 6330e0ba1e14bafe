/*
 * On click, issues the group delete request with the activity's current request parameters and a
 * DeleteGroupCallback for the reply, then dismisses the dialog.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class GroupDeleteClickListener implements View.OnClickListener {
	final CalendarGroupDetailActivity activity;
	final Dialog dialog;
	GroupDeleteClickListener(CalendarGroupDetailActivity the_activity, Dialog the_dialog) {
		this.activity = the_activity;
		this.dialog = the_dialog;
	}
	@Override
	public void onClick(View v) {
		activity.qkyApplication.httpConfig.qkyDeleteGroupCalendar(
				activity.abRequestParams, activity.new DeleteGroupCallback(activity.context));
		dialog.dismiss();
	}
}
