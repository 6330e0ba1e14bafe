/*
 * Closes the given office dialog when its cancel view is clicked; the click does not use the
 * fragment reference.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭OfficeDialog回调
 */
class OfficeDialogCancelClickListener implements View.OnClickListener {

    final OfficeFragment fragment;
    final Dialog dialog;

    OfficeDialogCancelClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
