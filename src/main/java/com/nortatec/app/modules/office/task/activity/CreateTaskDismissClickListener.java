/*
 * Click handler for the close option of the picture-source dialog; it only dismisses the dialog
 * and leaves the activity unchanged.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭的点击事件
 */
class CreateTaskDismissClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
	final Dialog dialog;
	CreateTaskDismissClickListener(CreateTaskActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	}
