/*
 * Closes its dialog on click, so the meeting detail screen can dismiss a dialog without any other
 * action.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.view.View;

class MeetingDetailDismissListener implements View.OnClickListener {

	final MeetingDetailActivity activity;
	
	final Dialog dialog;
	
	MeetingDetailDismissListener(MeetingDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
	
}
