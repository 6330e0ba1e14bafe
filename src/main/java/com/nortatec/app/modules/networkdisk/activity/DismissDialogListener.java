/*
 * Click listener whose only effect is to dismiss the dialog given at construction; no request is
 * sent and the activity is untouched.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框关闭监听器
 */
class DismissDialogListener implements View.OnClickListener {

    final NetworkDiskMainActivity activity;
    final Dialog dialog;

    DismissDialogListener(NetworkDiskMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
