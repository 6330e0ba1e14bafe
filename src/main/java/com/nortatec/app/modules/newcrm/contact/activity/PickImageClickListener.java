/*
 * Closes the image-source dialog and opens the gallery picker for images under request code 1025,
 * after setting a new temp file path on the activity.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * the action listener to pick an image
 */
class PickImageClickListener implements View.OnClickListener {
    final CrmNewAddContactActivity activity;
    final Dialog dialog;

    PickImageClickListener(CrmNewAddContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Unlike the camera path, this file is not passed to the picker; tempImageFile is only set
        // to a fresh path before the result returns.
        activity.tempImageFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getTempImageName());
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1025);
    }
}
