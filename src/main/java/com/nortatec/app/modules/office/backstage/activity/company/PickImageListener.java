/*
 * Click handler for the gallery option: it closes the dialog, sets the activity's photoFile to a
 * file in the image download directory named by getLogoFileName, and opens a picker for external
 * images under request code 1025.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class PickImageListener implements View.OnClickListener {
	BackCompanyEditActivity activity;
	Dialog dialog;
	
	public PickImageListener(BackCompanyEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getLogoFileName());
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intentFromGallery, 1025);
	}
}
