/*
 * Click handler for a dialog option: it starts LogAddActivity from the fragment's context with the
 * integer extra "type" set to 2, then dismisses the dialog it was built with.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogAddActivity;

class LogAddTypeClickListener implements View.OnClickListener {
	final LogWeekFragment fragment;
	final Dialog dialog;
	LogAddTypeClickListener(LogWeekFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		//创建周志
		Intent i = new Intent(fragment.context, LogAddActivity.class);
		i.putExtra("type", 2);
		fragment.startActivity(i);
		dialog.dismiss();
	}

}
