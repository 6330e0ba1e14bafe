/*
 * Callback for the phone dialog opened from the contact picker. Once dialing completes, it sends
 * the adapter's requestParams through qkyJudgeSucceed with a ContactUpdateHandler bound to the
 * adapter's context.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import com.nortatec.app.utils.DialogUtils;

class ContactDialCompleteCallback implements DialogUtils.FycallRecordCallBack {
    final ContactItemClickListener parent;

    ContactDialCompleteCallback(ContactItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDialComplete() {
        parent.parent.adapter.app.httpConfig.qkyJudgeSucceed(parent.parent.adapter
                .requestParams, parent.parent.adapter.new ContactUpdateHandler(parent.parent.adapter
                .context));
    }
}
