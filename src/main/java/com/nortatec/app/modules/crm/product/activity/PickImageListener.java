/*
 * Handles the gallery choice of the photo dialog: it closes the dialog, prepares a temp file and
 * URI on the activity the same way the camera choice does, then opens a picker over
 * external-storage images.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class PickImageListener implements View.OnClickListener {
	final ProductCreateActivity activity;
	final Dialog dialog;
	
	PickImageListener(ProductCreateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.tempFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getTempImageName());
		activity.cameraUri = Uri.fromFile(activity.tempFile);
		Intent intentPick = new Intent(Intent.ACTION_PICK, null);
		intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The pick comes back under request code 1025, which keeps it apart from the camera's
		// 1024.
		activity.startActivityForResult(intentPick, 1025);
	}
}
