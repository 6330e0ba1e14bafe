/*
 * Click handler for a dialog shown by the task detail screen; a click only dismisses that dialog.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
    final TaskDetailActivity activity;
    final Dialog dialog;

    DialogDismissListener(TaskDetailActivity taskDetailActivity, Dialog dialog) {
    	this.activity = taskDetailActivity;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	dialog.dismiss();
    }
}
