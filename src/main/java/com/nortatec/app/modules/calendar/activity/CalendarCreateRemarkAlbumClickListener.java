/*
 * Handles the album option on the remark-creation screen: it closes the dialog, then starts the
 * multi-select album screen for a result, sending the activity's pictures under picturelist.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

class CalendarCreateRemarkAlbumClickListener implements View.OnClickListener {
	final CalendarCreateRemarkActivity activity;
	final Dialog dialog;

	CalendarCreateRemarkAlbumClickListener(CalendarCreateRemarkActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity.context, AlbumActivity.class);
		intent.putExtra("picturelist", activity.pictures);
		// Request code 2 tags this result; the create screen's album listener uses 3 instead.
		activity.startActivityForResult(intent, 2);
		activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}
}
