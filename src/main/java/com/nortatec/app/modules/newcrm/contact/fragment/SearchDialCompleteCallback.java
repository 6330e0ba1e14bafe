/*
 * Given to the phone dialog by SearchCallClickListener. When the dialog reports a completed dial,
 * the searched contact's call is recorded through the fragment's recordCall.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.DialogUtils;

class SearchDialCompleteCallback implements DialogUtils.FycallRecordCallBack{
	final SearchCallClickListener owner;
	final CrmContact contact;

	SearchDialCompleteCallback(SearchCallClickListener owner, CrmContact contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onDialComplete() {
		owner.fragment.recordCall(contact);
	}
}
