/*
 * Handles a tap on a contact row's call button in CrmContactAdapter: it passes the tap to the
 * adapter's CallListener when one is set, and otherwise opens the dialer with the contact's mobile
 * number.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;

class ContactCallClickListener implements View.OnClickListener{
	
	final CrmContactAdapter adapter;
	final int position;
	final CrmContact contact;
	ContactCallClickListener(CrmContactAdapter adapter, int position, CrmContact contact){
		this.adapter=adapter;
		this.position=position;
		this.contact=contact;
	}

	@Override
	public void onClick(View v) {
		if (adapter.callListener != null) {
			adapter.callListener.onCallClick(v, position);
		} else {
			
			// ACTION_DIAL only fills in the dialer, so no call is placed here; when there is no
			// mobile number, a toast explains why nothing opens.
			if (!TextUtils.isEmpty(contact.getMobile())) {
				Intent phoneIntent = new Intent();
				phoneIntent.setAction(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + contact.getMobile());
				phoneIntent.setData(data);
				adapter.context.startActivity(phoneIntent);
			} else {
				AbToastUtil.showToast(adapter.context, R.string.msg_member_no_mobile);
			}
		}
	}

}
