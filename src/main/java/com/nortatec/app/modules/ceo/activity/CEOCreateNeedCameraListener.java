/*
 * Handles the camera choice in the image-source dialog. It closes the dialog, creates a temporary
 * image file in the image download directory, stores it in activity.photoFile, and starts the
 * camera with operationCameraPic as the request code.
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
 * 选择相机选项点击监听器
 */
class CEOCreateNeedCameraListener implements View.OnClickListener {
    final CEOCreateNeedActivity activity;
    final Dialog dialog;

    CEOCreateNeedCameraListener(CEOCreateNeedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getTempImageName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size picture into photoFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
        activity.startActivityForResult(intent, CEOCreateNeedActivity.operationCameraPic);
    }
}
