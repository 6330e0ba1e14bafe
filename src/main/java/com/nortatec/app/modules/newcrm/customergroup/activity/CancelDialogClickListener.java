/*
 * Click handler that only dismisses the dialog passed in at construction; the stored activity
 * reference is never read by onClick.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消按钮点击监听器，关闭对话框
 */
class CancelDialogClickListener implements View.OnClickListener {

    final CustomerGroupDetailActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(CustomerGroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
