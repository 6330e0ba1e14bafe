/*
 * Sends the delete request for one contact record when the confirm button of the delete dialog is
 * pressed, then closes the dialog.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final RecordDeleteClickListener host;
    final CrmRecord record;
    final Dialog dialog;

    ConfirmDeleteClickListener(RecordDeleteClickListener host, CrmRecord record, Dialog dialog){
        this.host = host;
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //删除联系记录
        host.fragment.detailParams.put("recordid",record.getSysid());
        // recordid is written into the fragment's shared detailParams map and stays there for
        // later requests that use the same map.
        host.fragment.app.httpConfig.qkyDeleteRecord(host.fragment.detailParams,host.fragment.new DeleteRecordCallback(host.fragment.context));
        // The dialog is closed right after sending and does not wait for the reply;
        // DeleteRecordCallback receives the result.
        dialog.dismiss();
    }
}
