/*
 * Closes the dialog on the meeting-room creation screen and starts the camera. The camera writes
 * its photo to a new file in the image download directory, and that file and its URI are kept on
 * the activity.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class CaptureImageClickListener implements View.OnClickListener {

	final MeetingRoomCreateActivity activity;
	
	final Dialog dialog;
	
	CaptureImageClickListener(MeetingRoomCreateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.imageFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getImageFileName());
		activity.imageUri = Uri.fromFile(activity.imageFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
		// Request code 1024 tells this camera result apart from the gallery pick, which uses 1025.
		activity.startActivityForResult(intent, 1024);
	}

}
