/*
 * On confirmation, sends the import request with the import screen's shared abRequestParams and an
 * ImportContactListener for the reply, then closes the dialog.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.view.View;

/**
 * the confirm action listener to import contacts
 */
class ImportContactConfirmListener implements View.OnClickListener {
    final CrmImportContactActivity activity;
    final Dialog dialog;

    ImportContactConfirmListener(CrmImportContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.qkyApplication.httpConfig.qkyImportContact(activity.abRequestParams, activity.new ImportContactListener(activity.context));
        this.dialog.dismiss();
    }
}
