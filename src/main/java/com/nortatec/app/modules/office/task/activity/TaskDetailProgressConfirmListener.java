/*
 * Confirm handler for the progress dialog. It copies the seek bar's pending currentProgress into
 * progress and calls updateTask(). It then logs the resulting request params and dismisses the
 * dialog.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

import com.ab.util.AbLogUtil;

class TaskDetailProgressConfirmListener implements View.OnClickListener {
	final TaskDetailActivity activity;
	final Dialog dialog;
	TaskDetailProgressConfirmListener(TaskDetailActivity ac,Dialog dialog){
		this.activity = ac;
    	this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        activity.progress = activity.currentProgress;
        activity.updateTask();
        AbLogUtil.i(activity.activity, "update progress params = " + activity.abRequestParams.getParamString());
        dialog.dismiss();
    }
}
