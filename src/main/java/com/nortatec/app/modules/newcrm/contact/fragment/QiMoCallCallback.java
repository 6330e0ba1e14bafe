/*
 * Requests a call through qky7moorCall for a contact from the main list. qiMoCall fills the
 * fragment's shared callParams with the common fields, the number the dialog passes in and
 * contactid; QiMoCallResponseListener reports the reply.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.text.TextUtils;

import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class QiMoCallCallback implements DialogUtils.QiMoCallListener{

	final ListCallClickListener owner;
	final CrmContact contact;

	QiMoCallCallback(ListCallClickListener owner, CrmContact contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void qiMoCall(String phoneNum) {
		QkyCommonUtils.initCommonParams(owner.fragment.activity,owner.fragment.callParams);
		owner.fragment.callParams.put("mobile", phoneNum);
		owner.fragment.callParams.put("contactid", contact.getSysid());
		if(!TextUtils.isEmpty(contact.getAccountid())){
			owner.fragment.callParams.put("customerid", contact.getAccountid());
		}else{
			// Removing customerid keeps an earlier contact's value out of this request.
			owner.fragment.callParams.remove("customerid");
		}
		owner.fragment.app.httpConfig.qky7moorCall(owner.fragment.callParams, new QiMoCallResponseListener(this, owner.fragment.activity));

	}
}
