/*
 * Click listener for the photo-choice dialog's cancel button; all it does is dismiss the dialog it
 * was built with.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener
{
	final TaskLookAttamentActivity activity;
	final Dialog dialog;

	DialogCancelClickListener(TaskLookAttamentActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
