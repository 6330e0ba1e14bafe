/*
 * Opens the camera from the image-source dialog of CrmAddMarketRecordActivity. Before launching,
 * it stores the target file in the activity so the result handler can find the photo.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ab.util.AbFileUtil;

import java.io.File;

class CaptureImageClickListener implements View.OnClickListener{

    final CrmAddMarketRecordActivity activity;
    final Dialog dialog;

    CaptureImageClickListener(CrmAddMarketRecordActivity crmAddMarketRecordActivity, Dialog dialog) {
        activity = crmAddMarketRecordActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The file is stored on the activity because the camera writes there and the result is
        // handled later, under request code 1024.
        this.activity.imageFile = new File(AbFileUtil.getImageDownloadDir(this.activity.context),this.activity.getTempImageName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image to this file URI instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.activity.imageFile));
        this.activity.startActivityForResult(intent, 1024);
    }
}
