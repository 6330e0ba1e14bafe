/*
 * Click listener that closes the dialog it was built with on ProjectSelectTaskTypeActivity and
 * makes no other change.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.view.View;

class ProjectTypeDismissListener implements View.OnClickListener{
    final ProjectSelectTaskTypeActivity activity;
    final Dialog dialog;

    ProjectTypeDismissListener(ProjectSelectTaskTypeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹出框
        dialog.dismiss();
    }
}
