/*
 * Closes the dialog it was built with when its view is clicked, without sending the import request
 * or changing the selection.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.view.View;

/**
 * the dismiss action listener to cancel import contact dialog
 */
class DismissImportDialogListener implements View.OnClickListener {
    final CrmImportContactActivity activity;
    final Dialog dialog;

    DismissImportDialogListener(CrmImportContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
