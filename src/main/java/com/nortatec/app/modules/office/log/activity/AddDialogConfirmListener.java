/*
 * Confirm handler for a LogAddActivity dialog. It calls the activity's updateLeader first and then
 * dismisses the dialog, so the update starts while the dialog is still showing.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.view.View;

class AddDialogConfirmListener implements View.OnClickListener{
    final LogAddActivity activity;
    final Dialog dialog;

    AddDialogConfirmListener(LogAddActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.updateLeader();
        dialog.dismiss();
    }
}
