/*
 * Handles the camera button of the photo dialog. After closing the dialog, it points the
 * activity's cameraFile at the head-image file (imageTarget 1) or the logo file (imageTarget 2) in
 * the image download directory. It then starts an image capture with request code 1024.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * 拍照按钮点击事件监听
 */
class TakePhotoClickListener implements View.OnClickListener
{	
	final CEOModificationInformationActivity modificationActivity;
	final Dialog dialog;
	
	TakePhotoClickListener(CEOModificationInformationActivity modificationActivity, Dialog dialog)
	{
		this.modificationActivity = modificationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		// Any other imageTarget leaves cameraFile at its previous value, and that value is what
		// gets passed to the camera.
		if (modificationActivity.imageTarget == 1)
		{
			modificationActivity.cameraFile = new File(AbFileUtil.getImageDownloadDir(modificationActivity.activity),
					modificationActivity.headImageFileName());
		}
		else if (modificationActivity.imageTarget == 2)
		{
			modificationActivity.cameraFile = new File(AbFileUtil.getImageDownloadDir(modificationActivity.activity),
					modificationActivity.logoImageFileName());
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full photo into cameraFile instead of
		// returning only a small bitmap.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(modificationActivity.cameraFile));
		modificationActivity.startActivityForResult(intent, 1024);
	}
}
