/*
 * Handles the camera choice of a photo dialog: it closes the dialog, points activity.photoFile at
 * a new file in the image download directory and starts the camera with request code 1024.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class CameraCaptureListener implements android.view.View.OnClickListener {
    final CrmAgreementAddReturnMoneyActivity activity;
    final Dialog dialog;

    CameraCaptureListener(CrmAgreementAddReturnMoneyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getImageFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passing the file URI as EXTRA_OUTPUT makes the camera write the full-size photo into
        // photoFile instead of returning only a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
        activity.startActivityForResult(intent, 1024);
    }
}
