/*
 * Click handler that closes the dialog it was built with and does nothing else.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Dialog dialog;

    DismissDialogClickListener(CrmMyCustomerAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
