/*
 * Click handler that closes the chooser dialog and opens the multi-select album, passing the
 * attachment screen's current picture selection and a pick limit; the album's result returns to
 * that activity under request code 0.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

class AlbumClickListener implements android.view.View.OnClickListener {
	final TaskLookAttamentActivity activity;
	final Dialog dialog;

	AlbumClickListener(TaskLookAttamentActivity taskLookAttamentActivity,
			Dialog mDialog) {
		activity = taskLookAttamentActivity;
		dialog = mDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent=new Intent(activity.context,AlbumActivity.class);
		intent.putExtra("picturelist", activity.imageItems);
		// The limit keeps existing attachments plus new picks at five: with 3 attachments held,
		// maxnum is 2, and with 5 or more it is zero or negative.
		intent.putExtra("maxnum", 5 - activity.attachments.size());
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
	}
}
