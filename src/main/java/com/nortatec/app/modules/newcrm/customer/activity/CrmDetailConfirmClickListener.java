/*
 * Handles the confirm button of a dialog built by the detail activity. The activity's
 * transferToPublic step runs first, and then the dialog this listener was built with is dismissed.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CrmDetailConfirmClickListener implements View.OnClickListener {
    final CrmNewCustomerDetailActivity activity;
    final Dialog dialog;

    CrmDetailConfirmClickListener(CrmNewCustomerDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.transferToPublic();
        dialog.dismiss();
    }
}
