/*
 * Opens the system gallery picker from the image-source dialog of CrmAddMarketRecordActivity. The
 * result returns under request code 1025, which keeps it apart from the camera request 1024.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class PickImageClickListener implements View.OnClickListener{

    final CrmAddMarketRecordActivity activity;
    final Dialog dialog;

    PickImageClickListener(CrmAddMarketRecordActivity crmAddMarketRecordActivity, Dialog dialog) {
        activity = crmAddMarketRecordActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A temporary target file is stored on the activity before launching, just as for the
        // camera.
        activity.imageFile = new File(AbFileUtil.getImageDownloadDir(activity.context),activity.getTempImageName());
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Restricts the picker to images in external media storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1025);
    }
}
