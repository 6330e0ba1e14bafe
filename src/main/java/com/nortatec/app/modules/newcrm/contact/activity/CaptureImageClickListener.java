/*
 * Closes the image-source dialog and launches the camera, telling it to write the photo to a new
 * temp file in the image download directory.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * capture an image
 */
class CaptureImageClickListener implements View.OnClickListener {
    final CrmNewAddContactActivity activity;
    final Dialog dialog;

    CaptureImageClickListener(CrmNewAddContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Stored on the activity before the camera starts. The camera writes to this path, and the
        // result comes back under request code 1024.
        activity.tempImageFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getTempImageName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempImageFile));
        activity.startActivityForResult(intent, 1024);
    }
}
