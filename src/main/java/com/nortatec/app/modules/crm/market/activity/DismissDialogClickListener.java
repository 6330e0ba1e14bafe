/*
 * Closes the given dialog when its view is clicked.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener{

    final CrmAddMarketRecordActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(CrmAddMarketRecordActivity crmAddMarketRecordActivity, Dialog dialog) {
        activity = crmAddMarketRecordActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
