/*
 * Handles a tap on the message area of a CrmCustomerDetailContactAdapter row: under xiashu or with
 * no mobile it shows a toast, and otherwise it opens SendMessageActivity with the contact as the
 * "contact" extra.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.common.activity.SendMessageActivity;

class SmsClickListener implements View.OnClickListener {
	final CrmCustomerDetailContactAdapter adapter;
	final CrmContact contact;
	
	SmsClickListener(CrmCustomerDetailContactAdapter adapter, CrmContact data){
		this.adapter=adapter;
		contact=data;
	}

	@Override
	public void onClick(View v) {
		if(adapter.xiashu){
			AbToastUtil.showToast(adapter.context, R.string.crm_contact_is_xiashu);
		}else{
		String mobileStr = "";
		if (contact != null && !TextUtils.isEmpty(contact.getMobile())) {
			mobileStr = contact.getMobile();
		}

		if (TextUtils.isEmpty(mobileStr)) {
			AbToastUtil.showToast(adapter.context, R.string.crm_contact_no_mobile);
			return;
		}
		// Unlike the call and email listeners, this one sends no request; the mobile check above
		// only decides whether the activity opens.
		Intent sendMsgActIntent = new Intent(adapter.context, SendMessageActivity.class);
		sendMsgActIntent.putExtra("contact", contact);
		adapter.context.startActivity(sendMsgActIntent);
		}
	}
}
