/*
 * Opens LogAddActivity with the extra "type" set to 0 when a LogMonthFragment add-menu entry is
 * tapped, then dismisses the menu dialog it was given.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogAddActivity;

/**月报列表中添加日志 */
class LogMonthAddDailyListener implements View.OnClickListener {
	final LogMonthFragment fragment;
	final Dialog dialog;
	
	LogMonthAddDailyListener(LogMonthFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, LogAddActivity.class);
		// The three LogMonthFragment add listeners differ only in this value: 0 here, 1 in the
		// weekly one and 2 in the monthly one.
		intent.putExtra("type",0);
		fragment.startActivity(intent);
		dialog.dismiss();
	}
}
