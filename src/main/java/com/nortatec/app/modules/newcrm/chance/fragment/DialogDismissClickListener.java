/*
 * Closes the dialog it was built with when clicked. It is used as the cancel button of the delete
 * confirmation, so choosing it sends no delete request.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final DeleteRecordListener listener;
    final Dialog noticeDialog;

    DialogDismissClickListener(DeleteRecordListener listener, Dialog dialog) {
        this.listener = listener;
        this.noticeDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.noticeDialog.dismiss();
    }
}
