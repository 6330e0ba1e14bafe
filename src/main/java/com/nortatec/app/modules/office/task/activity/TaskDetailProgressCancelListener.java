/*
 * Cancel handler for the progress dialog; the pending currentProgress is dropped, because progress
 * is assigned only on confirm.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

class TaskDetailProgressCancelListener implements View.OnClickListener {
	final TaskDetailActivity activity;
	final Dialog dialog;
	
	TaskDetailProgressCancelListener(TaskDetailActivity ac,Dialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
