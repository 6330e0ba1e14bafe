/*
 * Click handler for the photo option of the picture-source dialog: it calls the activity's photo()
 * first and then dismisses the dialog.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

class CreateTaskPhotoClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
	final Dialog dialog;
	CreateTaskPhotoClickListener(CreateTaskActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
    @Override
    public void onClick(View v) {
        activity.photo();
        dialog.dismiss();

    }
}
