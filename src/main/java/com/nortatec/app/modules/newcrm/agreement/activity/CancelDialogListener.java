/*
 * Closes the given dialog when clicked and does nothing else; no activity state is touched.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements android.view.View.OnClickListener {
    final CrmAgreementAddReturnMoneyActivity activity;
    final Dialog dialog;

    CancelDialogListener(CrmAgreementAddReturnMoneyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
