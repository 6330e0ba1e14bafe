/*
 * Click listener for the photo-choice dialog's camera button: it starts camera capture through the
 * activity's photo() and then dismisses the dialog.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

class PhotoPickClickListener implements View.OnClickListener
{
	final TaskLookAttamentActivity activity;
	final Dialog dialog;

	PhotoPickClickListener(TaskLookAttamentActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		activity.photo();
		dialog.dismiss();
	}
}
