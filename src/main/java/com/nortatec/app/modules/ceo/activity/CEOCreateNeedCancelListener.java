/*
 * Handles the cancel choice of the image-source dialog by dismissing only the dialog it was given.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 选择取消
 */
class CEOCreateNeedCancelListener implements View.OnClickListener {
    final CEOCreateNeedActivity activity;
    final Dialog dialog;

    CEOCreateNeedCancelListener(CEOCreateNeedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
