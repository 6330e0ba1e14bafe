/*
 * Click listener that only closes the given dialog; the activity it holds is not used in onClick.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.view.View;

class ProjectDetailDismissListener implements View.OnClickListener{
    final ProjectDetailActivity activity;
    final Dialog dialog;
    ProjectDetailDismissListener(ProjectDetailActivity pActivity, Dialog pDialog) {
        this.activity = pActivity;
        this.dialog = pDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
