/*
 * Click listener that only closes the given dialog; the file activity it holds is not used in
 * onClick.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.view.View;

class ProjectFileDismissListener implements View.OnClickListener {
    final ProjectFileActivity activity;
    final Dialog dialog;
    ProjectFileDismissListener(ProjectFileActivity pActivity, Dialog pDialog) {
        this.activity = pActivity;
        this.dialog = pDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
