/*
 * Passed to the phone dialog by SearchCallClickListener for a contact in the search list. qiMoCall
 * fills the fragment's shared callParams with the common fields, the number the dialog hands over,
 * contactid and customerid, then requests the call through qky7moorCall.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.text.TextUtils;

import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class CrmContactCaller implements DialogUtils.QiMoCallListener{
	final SearchCallClickListener owner;
	final CrmContact contact;

	CrmContactCaller(SearchCallClickListener owner, CrmContact contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void qiMoCall(String mobile) {
		QkyCommonUtils.initCommonParams(owner.fragment.activity,owner.fragment.callParams);
		owner.fragment.callParams.put("mobile", mobile);
		owner.fragment.callParams.put("contactid", contact.getSysid());
		if(!TextUtils.isEmpty(contact.getAccountid())){
			owner.fragment.callParams.put("customerid", contact.getAccountid());
		}else{
			// customerid is removed when the contact has no account, so a value left in the shared
			// callParams by an earlier call is not sent.
			owner.fragment.callParams.remove("customerid");
		}
		owner.fragment.app.httpConfig.qky7moorCall(owner.fragment.callParams, new ContactCallResponseHandler(this, owner.fragment.activity));
	}
}
