/*
 * Handles the album option of a picture-source dialog on the create screen: the dialog is closed,
 * then the multi-select album screen is started for a result with the activity's current selection
 * attached.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

class CalendarCreateAlbumClickListener implements View.OnClickListener {
	final CalendarCreateActivity activity;
	final Dialog dialog;

	CalendarCreateAlbumClickListener(CalendarCreateActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity.context, AlbumActivity.class);
		// The selection travels under the key picturelist, and request code 3 tags the result that
		// comes back.
		intent.putExtra("picturelist", activity.selectedImages);
		activity.startActivityForResult(intent, 3);
		activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}
}
