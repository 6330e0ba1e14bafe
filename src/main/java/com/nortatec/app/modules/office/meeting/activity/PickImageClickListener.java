/*
 * Closes the dialog on the meeting-room creation screen and opens the image gallery for a result
 * under request code 1025; the camera path uses 1024.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class PickImageClickListener implements View.OnClickListener {

	final MeetingRoomCreateActivity activity;
	
	final Dialog dialog;
	
	PickImageClickListener(MeetingRoomCreateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The target file and its URI are prepared on the activity here, while the pick intent
		// carries only the gallery URI and the image type.
		activity.imageFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getImageFileName());
		activity.imageUri = Uri.fromFile(activity.imageFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		activity.startActivityForResult(intent, 1025);
	}

}
