/*
 * Dialog button handler that asks LogAddActivity to saveDraft and then dismisses the dialog. It
 * does not call finish, so the add screen stays open.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.view.View;

class AddDialogFinishListener implements View.OnClickListener{
    final LogAddActivity activity;
    final Dialog dialog;

    AddDialogFinishListener(LogAddActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.saveDraft();
        dialog.dismiss();
    }
}
