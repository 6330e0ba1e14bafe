/*
 * Sets the add-contact screen's sex field to the man_sex string and copies that displayed text
 * into sexValue. It then shows the sex label and closes the picker dialog.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.R;

/**
 * the action listener to set man as the contact's sex
 */
class ManSexClickListener implements View.OnClickListener {
    final CrmNewAddContactActivity activity;
    final Dialog dialog;

    ManSexClickListener(CrmNewAddContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.contactSexText.setText(R.string.man_sex);
        // sexValue takes the text just displayed, so it holds the resolved string rather than the
        // resource id.
        activity.sexValue = activity.contactSexText.getText().toString();
        activity.contactSexLabel.setVisibility(View.VISIBLE);
        this.dialog.dismiss();
    }
}
