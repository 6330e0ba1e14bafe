/*
 * Click handler for the take-photo option: it closes the dialog, stores on the activity a target
 * file in the image download directory named by getLogoFileName, and starts the camera with that
 * file as its output under request code 1024.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class CaptureImageListener implements View.OnClickListener {
	BackCompanyEditActivity activity;
	Dialog dialog;
	
	public CaptureImageListener(BackCompanyEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getLogoFileName());
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
		activity.startActivityForResult(intentFromCapture, 1024);
	}
}
