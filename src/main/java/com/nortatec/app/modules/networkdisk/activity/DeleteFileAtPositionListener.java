/*
 * Confirm listener that asks the activity to delete the given file at the list position captured
 * when the listener was built. It passes null as the first argument and then closes the dialog.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;

/**
 * 删除指定位置文件的监听器
 */
class DeleteFileAtPositionListener implements View.OnClickListener {

    final NetworkDiskMainActivity activity;
    final NetworkDiskFile file;
    final int position;
    final Dialog dialog;

    DeleteFileAtPositionListener(NetworkDiskMainActivity activity, NetworkDiskFile file, int position, Dialog dialog) {
        this.activity = activity;
        this.file = file;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFile(null, file, position);
        dialog.dismiss();
    }
}
