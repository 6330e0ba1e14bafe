/*
 * Click handler that closes the delete-record confirmation dialog of the log detail page. It does
 * nothing else, so no record request is made on this path.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消删除记录事件
 */
class LogCancelRecordDeleteListener implements View.OnClickListener {
	/** 外部类引用 */
	final EventLogDetailActivity activity;
	/** Dialog */
	final Dialog dialog;

	LogCancelRecordDeleteListener(EventLogDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
