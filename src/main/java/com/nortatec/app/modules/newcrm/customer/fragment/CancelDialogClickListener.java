/*
 * Closes the record delete confirmation dialog without deleting anything. The host listener is
 * stored, but onClick only dismisses the dialog.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final RecordDeleteClickListener host;
    final Dialog dialog;

    CancelDialogClickListener(RecordDeleteClickListener host, Dialog dialog){
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
