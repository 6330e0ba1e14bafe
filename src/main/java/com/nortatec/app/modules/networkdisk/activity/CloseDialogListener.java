/*
 * Click listener that closes the dialog passed at construction, so a tap closes that dialog and
 * changes no other state.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框监听器
 */
class CloseDialogListener implements View.OnClickListener {
    
    // Fields----------------------------------
    final NetworkDiskMainActivity activity;
    final Dialog dialog;
    
    // Constructors----------------------------
    CloseDialogListener(NetworkDiskMainActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }
    
    // Methods---------------------------------
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
