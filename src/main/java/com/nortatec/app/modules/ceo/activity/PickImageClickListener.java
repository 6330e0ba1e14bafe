/*
 * Handles the gallery button of the photo dialog. After closing the dialog, it sets the activity's
 * cameraFile to the head-image file (imageTarget 1) or the logo file (imageTarget 2) in the image
 * download directory. It then starts an ACTION_PICK chooser for images with request code 1025.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * 选择照片按钮点击事件监听
 */
class PickImageClickListener implements View.OnClickListener
{	
	final CEOModificationInformationActivity modificationActivity;
	final Dialog dialog;
	
	PickImageClickListener(CEOModificationInformationActivity modificationActivity, Dialog dialog)
	{
		this.modificationActivity = modificationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		// For any other imageTarget, cameraFile keeps its previous value.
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
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		modificationActivity.startActivityForResult(intent, 1025);
	}
}
