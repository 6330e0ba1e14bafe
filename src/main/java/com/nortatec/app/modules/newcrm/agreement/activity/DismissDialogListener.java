/*
 * Closes the given dialog on click; the activity reference is stored but not read, so no activity
 * state changes.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {
    final AgreementAttachmentActivity activity;
    final Dialog dialog;

    DismissDialogListener(AgreementAttachmentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
