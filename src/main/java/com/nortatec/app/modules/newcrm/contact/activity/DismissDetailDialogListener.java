/*
 * Closes the dialog it was built with when its view is clicked, leaving the contact detail
 * screen's state unchanged.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.view.View;

/**
 * the action listener to cancel contact detail dialog
 */
class DismissDetailDialogListener implements View.OnClickListener {
    final CrmNewContactDetailActivity activity;
    final Dialog dialog;

    DismissDetailDialogListener(CrmNewContactDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
