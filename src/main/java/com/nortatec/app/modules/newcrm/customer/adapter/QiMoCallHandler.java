/*
 * Listener handed to DialogUtils on the single-number path. When a callback call is requested with
 * an external number, it writes the common params, that number, the contact id and, when present,
 * the customer's sysid into the adapter's requestParams, then posts them with qky7moorCall.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.text.TextUtils;

import com.nortatec.app.model.newcrm.ContactInfo;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class QiMoCallHandler implements DialogUtils.QiMoCallListener {
    final CustomerContactCallClickListener parent;
    final ContactInfo contact;

    QiMoCallHandler(CustomerContactCallClickListener parent, ContactInfo contact) {
        this.parent = parent;
        this.contact = contact;
    }

    @Override
    public void qiMoCall(String externPhone) {
        QkyCommonUtils.initCommonParams(parent.adapter.context, parent.adapter.requestParams);
        parent.adapter.requestParams.put("mobile", externPhone);
        // For the customer's own telephone or fax entry, this contact id is an empty string.
        parent.adapter.requestParams.put("contactid", contact.getContactid());
        // 加入客户ID
        if (!TextUtils.isEmpty(parent.customer.getSysid()))
            parent.adapter.requestParams.put("customerid", parent.customer.getSysid());
        parent.adapter.app.httpConfig.qky7moorCall(parent.adapter.requestParams, new QiMoCallResponseHandler(this, parent.adapter.context));
    }
}
