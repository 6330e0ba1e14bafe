package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

/**
 * Album option of the attachment screen's chooser: opens the album on the images picked so far;
 * its answer comes back with request code 0.
 */
class AlbumOpenClickListener implements View.OnClickListener {
	final AgreementAttachmentActivity activity;
	final Dialog dialog;

	AlbumOpenClickListener(AgreementAttachmentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The chooser closes before the album opens, so back from the album does not return to it.
		dialog.dismiss();
		Intent intent = new Intent(activity.context, AlbumActivity.class);
		// The images picked so far go with the request, so the album starts from them.
		intent.putExtra("picturelist", activity.selectedImages);
		activity.startActivityForResult(intent, 0);
	}
}
