package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 从相册选图片上传：结果以请求码 1025 回到页面
 */
class PickPictureListener implements View.OnClickListener {
	final NetworkDiskMainActivity activity;
	final Dialog dialog;

	PickPictureListener(NetworkDiskMainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Picks from the shared image store on external storage.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The chosen image comes back to the activity's onActivityResult with request code 1025.
		activity.startActivityForResult(intent, 1025);
	}
}
