/*
 * Click listener for a dialog on the meeting creation screen that only closes the dialog it was
 * built with.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final MeetingCreateActivity activity;
	
	final Dialog dialog;
	
	DismissDialogClickListener(MeetingCreateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
