/*
 * Closes the dialog it was built with when tapped. No request is sent, and the user and customers
 * chosen on the activity stay as they are.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CrmSelectSuborDinateDismissListener implements View.OnClickListener {
    private final CrmSelectSuborDinateActivity activity;
    private final Dialog dialog;

    CrmSelectSuborDinateDismissListener(CrmSelectSuborDinateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
