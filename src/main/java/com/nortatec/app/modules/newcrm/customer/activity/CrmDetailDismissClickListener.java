/*
 * Closes a dialog shown by the detail activity. A click only dismisses the dialog and sends no
 * request.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CrmDetailDismissClickListener implements View.OnClickListener{
    final CrmNewCustomerDetailActivity activity;
    final Dialog dialog;

    CrmDetailDismissClickListener(CrmNewCustomerDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
