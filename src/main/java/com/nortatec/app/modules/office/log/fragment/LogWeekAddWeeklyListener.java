/*
 * Opens LogAddActivity with the extra "type" set to 1 when a LogWeekFragment add-menu entry is
 * tapped, then dismisses the menu dialog it was given.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogAddActivity;

class LogWeekAddWeeklyListener implements View.OnClickListener {
	final LogWeekFragment fragment;
	final Dialog dialog;
	
	LogWeekAddWeeklyListener(LogWeekFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, LogAddActivity.class);
		intent.putExtra("type",1);
		// Type 1 is also what LogWeekItemClickListener sends when it opens an existing row for
		// editing.
		fragment.startActivity(intent);
		dialog.dismiss();
	}

}
