/*
 * On confirmation, sends the delete request with the detail screen's shared abRequestParams and a
 * ContactActionHandler built with the value 2. The confirm dialog is closed after the request is
 * issued.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.app.Dialog;
import android.view.View;

/**
 * the confirm action listener to delete contact
 */
class DeleteContactConfirmListener implements View.OnClickListener {
    final CrmNewContactDetailActivity activity;
    final Dialog dialog;

    DeleteContactConfirmListener(CrmNewContactDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.qkyApplication.httpConfig.qkyDeleteContacts(this.activity.abRequestParams, this.activity.new ContactActionHandler(this.activity.context, 2));
        this.dialog.dismiss();
    }
}
