/*
 * Click handler for the cancel button of the delete-event dialog that LogDeleteEventClickListener
 * builds. It only dismisses the dialog, so no delete request is sent.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消删除事件
 */
class LogCancelEventDeleteListener implements View.OnClickListener {
	/** 外部类引用 */
	final LogDeleteEventClickListener parent;
	/** Dialog */
	final Dialog dialog;

	LogCancelEventDeleteListener(LogDeleteEventClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
