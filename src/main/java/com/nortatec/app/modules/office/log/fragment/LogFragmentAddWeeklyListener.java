/*
 * Opens LogAddActivity with the extra "type" set to 1 when a LogFragment add-menu entry is tapped,
 * then dismisses the menu dialog it was given.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogAddActivity;

class LogFragmentAddWeeklyListener implements View.OnClickListener {
	final LogFragment fragment;
	final Dialog dialog;
	
	LogFragmentAddWeeklyListener(LogFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, LogAddActivity.class);
		intent.putExtra("type",1);
		fragment.startActivity(intent);
		// Dismissed after the activity is started, so the caller that set up the dialog does not
		// need to close it.
		dialog.dismiss();
	}

}
