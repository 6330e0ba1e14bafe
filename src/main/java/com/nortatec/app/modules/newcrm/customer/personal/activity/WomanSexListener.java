package com.nortatec.app.modules.newcrm.customer.personal.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

/**
 * Sets woman as the personal customer's sex and closes the sex dialog.
 */
class WomanSexListener implements View.OnClickListener {
    private final CrmCreateCustomerPersonalActivity activity;
    private final Dialog dialog;

    WomanSexListener(CrmCreateCustomerPersonalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Writes the woman_sex string itself into the sex field, so the label shown is the stored
        // value.
        activity.sexText.setText(R.string.woman_sex);
        dialog.dismiss();
    }
}
