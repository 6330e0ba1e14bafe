/*
 * Closes the dialog it was built with when its view is clicked, leaving the add-contact screen's
 * fields unchanged.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.view.View;

/**
 * the action listener to cancel add contact dialog
 */
class DismissAddContactDialogListener implements View.OnClickListener {
    final CrmNewAddContactActivity activity;
    final Dialog dialog;

    DismissAddContactDialogListener(CrmNewAddContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
