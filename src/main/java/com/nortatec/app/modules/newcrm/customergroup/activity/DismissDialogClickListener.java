/*
 * Click handler that only dismisses the dialog given at construction; the stored activity
 * reference is not read by onClick.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框的点击监听器
 */
class DismissDialogClickListener implements View.OnClickListener {

    final CustomerGroupDetailActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(CustomerGroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
