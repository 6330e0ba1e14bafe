/*
 * Given to the phone dialog by ListCallClickListener. When the dialog reports a completed dial,
 * the contact's call is recorded through the fragment's recordCall.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.DialogUtils;

class DialCompleteCallback implements DialogUtils.FycallRecordCallBack{

	final ListCallClickListener owner;
	final CrmContact contact;

	DialCompleteCallback(ListCallClickListener owner, CrmContact contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onDialComplete() {
		owner.fragment.recordCall(contact);
	}
}
