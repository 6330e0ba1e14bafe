/*
 * Handles the gallery choice of a photo dialog: it closes the dialog, assigns activity.photoFile a
 * fresh file name and opens the system image picker with request code 1025.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class GalleryPickListener implements android.view.View.OnClickListener {
    final CrmAgreementAddReturnMoneyActivity activity;
    final Dialog dialog;

    GalleryPickListener(CrmAgreementAddReturnMoneyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.photoFile = new File(AbFileUtil.getImageDownloadDir(activity.context), activity.getImageFileName());
        // The pick intent does not carry photoFile; the chosen image comes back in the result data
        // for request 1025.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1025);
    }
}
