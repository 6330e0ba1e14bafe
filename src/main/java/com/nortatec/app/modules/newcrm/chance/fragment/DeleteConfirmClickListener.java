/*
 * Confirms the deletion of one CrmRecord. It puts the record's sysid as recordid into
 * ChanceAllRecordFragment's identityParams, sends qkyDeleteRecord with a new
 * DeleteRecordResponseHandler, and closes the confirmation dialog.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;

class DeleteConfirmClickListener implements View.OnClickListener {
    final DeleteRecordListener listener;
    final CrmRecord crmRecrod;
    final Dialog noticeDialog;

    DeleteConfirmClickListener(DeleteRecordListener listener, CrmRecord crmRecrod, Dialog dialog) {
        this.listener = listener;
        this.crmRecrod = crmRecrod;
        this.noticeDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // identityParams belongs to the fragment, so this recordid stays in it after the call.
        this.listener.fragment.identityParams.put("recordid", this.crmRecrod.getSysid());
        this.listener.fragment.app.httpConfig.qkyDeleteRecord(this.listener.fragment.identityParams, this.listener.fragment.new DeleteRecordResponseHandler(this.listener.fragment.context));
        // The dialog closes as soon as the request is sent, before any reply arrives.
        this.noticeDialog.dismiss();
    }
}
