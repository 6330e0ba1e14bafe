package com.nortatec.app.modules.newcrm.customer.personal.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

/**
 * Sets man as the personal customer's sex and closes the sex dialog.
 */
class ManSexListener implements View.OnClickListener {
    private final CrmCreateCustomerPersonalActivity activity;
    private final Dialog dialog;

    ManSexListener(CrmCreateCustomerPersonalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Writes the man_sex string itself into the sex field, so the label shown is the stored
        // value.
        activity.sexText.setText(R.string.man_sex);
        dialog.dismiss();
    }
}
