/*
 * Opens LogAddActivity with the extra "type" set to 2 when a LogFragment add-menu entry is tapped,
 * then dismisses the menu dialog it was given.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogAddActivity;

class LogFragmentAddMonthlyListener implements View.OnClickListener {
	final LogFragment fragment;
	final Dialog dialog;
	
	LogFragmentAddMonthlyListener(LogFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, LogAddActivity.class);
		intent.putExtra("type",2);
		// Started through the fragment, as in the other add listeners, while the item click
		// listener starts activities through the context.
		fragment.startActivity(intent);
		dialog.dismiss();
	}
}
