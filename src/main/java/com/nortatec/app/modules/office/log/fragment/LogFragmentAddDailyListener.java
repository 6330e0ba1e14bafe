/*
 * Opens LogAddActivity with the extra "type" set to 0 when a LogFragment add-menu entry is tapped,
 * then dismisses the menu dialog it was given.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogAddActivity;

/**
 * @Description 添加日志的菜单点击事件
 */
class LogFragmentAddDailyListener implements View.OnClickListener {
	final LogFragment fragment;
	final Dialog dialog;
	
	LogFragmentAddDailyListener(LogFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, LogAddActivity.class);
		// The three LogFragment add listeners differ only in this value: 0 here, 1 in the weekly
		// one and 2 in the monthly one.
		intent.putExtra("type",0);
		fragment.startActivity(intent);
		dialog.dismiss();
	}
}
