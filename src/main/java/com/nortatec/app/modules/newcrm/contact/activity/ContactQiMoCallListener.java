/*
 * Turns a chosen phone number into a qky7moorCall request for the contact shown on the detail
 * screen. The reply goes to a ContactCallResponseHandler.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.text.TextUtils;

import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * starts a 7moor call for the shown contact
 */
class ContactQiMoCallListener implements DialogUtils.QiMoCallListener {
    final CrmNewContactDetailActivity activity;

    ContactQiMoCallListener(CrmNewContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void qiMoCall(String phoneNum) {
        // Prepares the shared abRequestParams with the common params first. The call-specific keys
        // below are added to that same object, which the delete request on this screen also uses.
        QkyCommonUtils.initCommonParams(this.activity.context, this.activity.abRequestParams);
        this.activity.abRequestParams.put("mobile", phoneNum);
        this.activity.abRequestParams.put("contactid", this.activity.contact.getSysid());
        // customerid is sent only when the contact has a non-empty account id; otherwise the key
        // is not added.
        if (!TextUtils.isEmpty(this.activity.contact.getAccountid())) {
            this.activity.abRequestParams.put("customerid", this.activity.contact.getAccountid());
        }
        this.activity.qkyApplication.httpConfig.qky7moorCall(this.activity.abRequestParams, new ContactCallResponseHandler(this, this.activity.context));
    }
}
