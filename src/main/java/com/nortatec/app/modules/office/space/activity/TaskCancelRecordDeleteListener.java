/*
 * Click handler that closes the delete-record confirmation dialog of the task detail page. It does
 * nothing else, so no record request is made when this button is chosen.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消删除记录事件
 */
class TaskCancelRecordDeleteListener implements View.OnClickListener {
	/** 外部类引用 */
	final EventTaskDetailActivity activity;
	/** Dialog */
	final Dialog dialog;

	TaskCancelRecordDeleteListener(EventTaskDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
