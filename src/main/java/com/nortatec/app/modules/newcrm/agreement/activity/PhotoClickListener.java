/*
 * Runs the activity's photo() and then closes the dialog that offered the choice.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

class PhotoClickListener implements android.view.View.OnClickListener {
    final AgreementAttachmentActivity activity;
    final Dialog dialog;

    PhotoClickListener(AgreementAttachmentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.photo();
        dialog.dismiss();
    }
}
