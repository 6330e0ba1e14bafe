/*
 * Closes the chooser dialog, makes sure the image download directory exists, and then asks the
 * camera app to write a new photo into it. The target file is stored in the activity's photoFile
 * field, which is state shared with ProjectFileResponseHandler: that handler deletes the file
 * after a reply whose code is "1".
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * 拍照点击事件
 */
class CameraCaptureListener implements View.OnClickListener {
    final ProjectFileActivity activity;
    final Dialog dialog;

    CameraCaptureListener(ProjectFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 关闭弹出框
        dialog.dismiss();

        // 创建图片保存目录
        File parent = new File(AbFileUtil.getImageDownloadDir(activity.context));
        // The directory must exist before its path is handed to the camera, because the camera
        // writes the image into it.
        if (!parent.exists()) {
            parent.mkdir();
        }

        // 拍照获取保存路径
        activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.newPhotoName());

        // 启动照相
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image at this file URI instead of returning
        // only a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
        // Request code 1024 lets the activity tell this capture apart when the result comes back.
        activity.startActivityForResult(intent, 1024);
    }
}
