/*
 * Handles the camera choice in a dialog. It closes the dialog, makes sure the image download
 * folder exists, and stores a new target file in the activity's shared cameraFile. It then starts
 * the system camera with that file as EXTRA_OUTPUT, so the photo is written there and the result
 * comes back to the activity with request code 1024.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * 拍照捕获监听器
 */
class CameraCaptureListener implements View.OnClickListener {
    
    final NetworkDiskMainActivity activity;
    final Dialog dialog;
    
    CameraCaptureListener(NetworkDiskMainActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File dir = new File(AbFileUtil.getImageDownloadDir(activity.context));
        if (!dir.exists()) {
            // mkdir creates only the last path level, so the folder's parent must already exist.
            dir.mkdir();
        }
        activity.cameraFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.createImageFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
        activity.startActivityForResult(intent, 1024);
    }
}
