/*
 * Handles the cancel button of a transfer dialog owned by the detail activity. A click only
 * dismisses the dialog, and no transfer request is sent.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CrmDetailTransferCancelListener implements View.OnClickListener {
    final CrmNewCustomerDetailActivity activity;
    final Dialog dialog;

    CrmDetailTransferCancelListener(CrmNewCustomerDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
