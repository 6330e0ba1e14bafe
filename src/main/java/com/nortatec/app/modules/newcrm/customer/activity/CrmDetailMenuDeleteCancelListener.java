/*
 * Handles the cancel button of the delete dialog that CrmDetailMenuItemClickListener opens. A
 * click closes that dialog and leaves the customer unchanged.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CrmDetailMenuDeleteCancelListener implements View.OnClickListener {
    final CrmDetailMenuItemClickListener parent;
    final Dialog dialog;

    CrmDetailMenuDeleteCancelListener(CrmDetailMenuItemClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
