/*
 * Listener handed to DialogUtils for the picked contact. When the phone dialog requests a callback
 * call with an external number, it writes the common params, that number, the contact id and, if
 * present, the customer id into the adapter's requestParams, then posts them with qky7moorCall.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.text.TextUtils;

import com.nortatec.app.model.newcrm.ContactInfo;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class ContactQiMoCallHandler implements DialogUtils.QiMoCallListener {
    final ContactItemClickListener parent;
    final ContactInfo contact;

    ContactQiMoCallHandler(ContactItemClickListener parent, ContactInfo contact) {
        this.parent = parent;
        this.contact = contact;
    }

    @Override
    public void qiMoCall(String externPhone) {
        // initCommonParams runs first, so the keys put below are written after whatever it sets.
        QkyCommonUtils.initCommonParams(parent.parent.adapter.context, parent.parent.adapter.requestParams);
        parent.parent.adapter.requestParams.put("mobile", externPhone);
        parent.parent.adapter.requestParams.put("contactid", contact.getContactid());
        // 加入客户ID
        if (!TextUtils.isEmpty(parent.parent.customer.getSysid()))
            parent.parent.adapter.requestParams.put("customerid", parent.parent.customer.getSysid());
        parent.parent.adapter.app.httpConfig.qky7moorCall(parent.parent.adapter.requestParams, new ContactQiMoCallResponseHandler(this, parent.parent.adapter.context));
    }
}
