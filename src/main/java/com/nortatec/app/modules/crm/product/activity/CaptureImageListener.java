/*
 * Handles the camera choice of a photo dialog: it closes the dialog, creates a new temp file in
 * the image download directory and asks a camera app to write the picture into that file.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class CaptureImageListener implements View.OnClickListener {
	final ProductCreateActivity activity;
	final Dialog dialog;
	
	CaptureImageListener(ProductCreateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.tempFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getTempImageName());
		activity.cameraUri= Uri.fromFile(activity.tempFile);
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
		// The output URI is stored on the activity, so its result handling for request code 1024
		// can find the photo.
		activity.startActivityForResult(intentFromCapture, 1024);
	}
}
