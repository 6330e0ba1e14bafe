/*
 * Cancel handler for the importance dialog; it only dismisses the dialog and leaves the task's
 * level untouched.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

class TaskDetailImportanceCancelListener implements View.OnClickListener {
	final TaskDetailActivity activity;
	final Dialog dialog;
	TaskDetailImportanceCancelListener(TaskDetailActivity ac, Dialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
