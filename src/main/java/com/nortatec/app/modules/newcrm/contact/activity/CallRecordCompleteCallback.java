/*
 * Connects the dial dialog's completion callback to the detail screen: once dialing completes, it
 * calls recordCall on that activity.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import com.nortatec.app.utils.DialogUtils;

/**
 * record call result when calls complete
 */
class CallRecordCompleteCallback implements DialogUtils.FycallRecordCallBack {
    final CrmNewContactDetailActivity activity;

    CallRecordCompleteCallback(CrmNewContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialComplete() {
        this.activity.recordCall();
    }
}
