/*
 * Click listener that closes the avatar dialog and opens the system camera, telling it to write
 * the photo into a newly named temporary file.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * 用照片作为头像
 */
class CaptureImageListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	final Dialog dialog;
	
	CaptureImageListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The path is kept in activity.photoFile because, with EXTRA_OUTPUT set, the camera writes
		// the image to this file; request code 1024 marks the reply.
		activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.activity), activity.getTempImageName());
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 跳转照相机
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
		activity.startActivityForResult(cameraintent, 1024);
		
	}
	
}
