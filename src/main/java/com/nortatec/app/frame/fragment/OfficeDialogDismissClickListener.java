/*
 * Closes the office apply dialog that was passed in at construction when the attached view is
 * clicked; nothing else changes.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭办公申请对话框
 */
class OfficeDialogDismissClickListener implements View.OnClickListener {

    final OfficeFragment fragment;

    final Dialog dialog;

    OfficeDialogDismissClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
