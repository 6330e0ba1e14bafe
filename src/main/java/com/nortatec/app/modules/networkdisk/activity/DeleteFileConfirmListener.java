/*
 * Confirm listener that deletes a file by its index in the activity's fileList, looked up at click
 * time rather than stored. A file no longer listed yields -1, which is passed on unchanged. The
 * dialog closes afterwards.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;

/**
 * 删除文件确认监听器
 */
class DeleteFileConfirmListener implements View.OnClickListener {

    final NetworkDiskMainActivity activity;
    final NetworkDiskFile file;
    final Dialog dialog;

    DeleteFileConfirmListener(NetworkDiskMainActivity activity, NetworkDiskFile file, Dialog dialog) {
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFile(null, file, activity.fileList.indexOf(file));
        dialog.dismiss();
    }
}
