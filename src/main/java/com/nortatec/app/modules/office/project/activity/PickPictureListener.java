package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 从相册选择图片: closes the dialog and opens the gallery; the picked image comes back to
 * onActivityResult under request code 1025 and is uploaded there.
 */
class PickPictureListener implements View.OnClickListener {
    final ProjectFileActivity activity;
    final Dialog dialog;

    PickPictureListener(ProjectFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the gallery opens.
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 1025 must match the request code ProjectFileActivity checks in onActivityResult.
        activity.startActivityForResult(intent, 1025);
    }
}
