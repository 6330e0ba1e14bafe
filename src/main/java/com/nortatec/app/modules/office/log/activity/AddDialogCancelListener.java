/*
 * Click handler for a LogAddActivity dialog button. Its only action is closing the dialog, so the
 * screen underneath stays open.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.view.View;

class AddDialogCancelListener implements View.OnClickListener{

    final LogAddActivity activity;
    final Dialog dialog;

    AddDialogCancelListener(LogAddActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
