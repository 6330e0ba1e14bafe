/*
 * Callback for the phone dialog opened when a customer has a single number. Once dialing
 * completes, it posts the adapter's requestParams through qkyJudgeSucceed with a
 * ContactUpdateHandler.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import com.nortatec.app.utils.DialogUtils;

class PhoneDialCompleteCallback implements DialogUtils.FycallRecordCallBack {
    final CustomerContactCallClickListener parent;

    PhoneDialCompleteCallback(CustomerContactCallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDialComplete() {
        parent.adapter.app.httpConfig.qkyJudgeSucceed(parent.adapter.requestParams, parent.adapter.new ContactUpdateHandler(parent.adapter.context));
    }
}
