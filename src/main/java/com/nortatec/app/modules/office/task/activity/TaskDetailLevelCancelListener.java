/*
 * Cancel handler for the level dialog; it only dismisses the dialog and leaves the activity's
 * state as it was.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

class TaskDetailLevelCancelListener implements View.OnClickListener {
	final TaskDetailActivity activity;
	final Dialog dialog;
	TaskDetailLevelCancelListener(TaskDetailActivity ac, Dialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
