/*
 * Handles the gallery choice in the image-source dialog. It closes the dialog, assigns a fresh
 * temporary file to activity.photoFile, and opens the system image picker, whose result returns
 * under request code operationLocalPic.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

/**
 * 从图库选择图片
 */
class CEOCreateNeedPickImageListener implements View.OnClickListener {
    final CEOCreateNeedActivity activity;
    final Dialog dialog;

    CEOCreateNeedPickImageListener(CEOCreateNeedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getTempImageName());
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, CEOCreateNeedActivity.operationLocalPic);
    }
}
