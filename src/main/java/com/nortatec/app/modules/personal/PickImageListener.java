/*
 * Click listener that closes the avatar dialog and opens the gallery picker for images, with
 * request code 1025.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * 从文件选择头像图片
 */
class PickImageListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	final Dialog dialog;
	
	PickImageListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// A new temp path is set as in the camera listener, but no output URI is passed here, so
		// the chosen image comes back in the result intent's data.
		activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.activity), activity.getTempImageName());
		Intent cameraintent = new Intent(Intent.ACTION_PICK, null);// 跳转相册
		cameraintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(cameraintent, 1025);
		
	}
	
}
