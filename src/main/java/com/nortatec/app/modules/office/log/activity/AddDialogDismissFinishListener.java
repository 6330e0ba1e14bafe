/*
 * Dialog button handler for LogAddActivity that closes the dialog and then finishes the activity.
 * Nothing is saved along this path.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.view.View;

class AddDialogDismissFinishListener implements View.OnClickListener{
    final LogAddActivity activity;
    final Dialog dialog;

    AddDialogDismissFinishListener(LogAddActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
