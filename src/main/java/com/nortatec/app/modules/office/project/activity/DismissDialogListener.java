/*
 * Click listener that only closes the dialog given to its constructor and makes no other change to
 * the file screen.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ProjectFileActivity activity;
    final Dialog dialog;

    DismissDialogListener(ProjectFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹出框
        dialog.dismiss();
    }
}
