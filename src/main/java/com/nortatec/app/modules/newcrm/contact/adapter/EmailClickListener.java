/*
 * Handles a tap on the email area of a CrmCustomerDetailContactAdapter row: under xiashu or with
 * no email it shows a toast, and otherwise it opens a mail app addressed to the contact and sends
 * a record of the email.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.DbUtil;

class EmailClickListener implements View.OnClickListener{
	final CrmCustomerDetailContactAdapter adapter;
	final CrmContact contact;
	
	EmailClickListener(CrmCustomerDetailContactAdapter adapter, CrmContact data ){
		this.adapter=adapter;
		contact = data;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.xiashu){
			AbToastUtil.showToast(adapter.context, R.string.crm_contact_is_xiashu);
		}else{
		String toMailAddr = contact.getEmail();
		if (TextUtils.isEmpty(toMailAddr)) {
			AbToastUtil.showToast(adapter.context, R.string.crm_contact_no_email);
		} else {
			try {
				// startActivity throws ActivityNotFoundException when no app handles mailto. The
				// request steps come after it in the same try, so in that case nothing is recorded
				// and only the email_not_set toast shows.
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
				Uri data = Uri.parse("mailto:" + toMailAddr);
				mailIntent.setData(data);
				adapter.context.startActivity(mailIntent);
				
				if (adapter.app.identityList == null) {
					adapter.app.identityList = DbUtil.getIdentityList(adapter.context);
				}
				if (adapter.app.identityList != null) {
					if (adapter.app.identityList.getIdentity() != null) {
						adapter.params.put("listuserid", adapter.app.identityList
								.getIdentity().getSysid());
					}
					if (adapter.app.identityList.getSocial() != null) {
						adapter.params.put("listid", adapter.app.identityList.getSocial()
								.getListid());
					}
				}
				adapter.params.put("contactid", contact.getSysid());
				// mail_num is sent as the stored count plus one, e.g. "2" gives "3", while
				// call_num and msg_num go unchanged; a mail_num that does not parse leaves that
				// key out.
				try {
					int mailNum = Integer.parseInt(contact.getMail_num());
					mailNum = mailNum + 1;
					adapter.params.put("mail_num", mailNum + "");
				} catch (Exception e) {
				}
				adapter.params.put("call_num", contact.getCall_num());
				adapter.params.put("msg_num", contact.getMsg_num());
				AbLogUtil.i(adapter.context, "params = " + adapter.params.getParamString());
				adapter.app.httpConfig.qkyJudgeSucceed(adapter.params, adapter.new SendRequestHandler(adapter.context));
			} catch (ActivityNotFoundException e) {
				AbToastUtil.showToast(adapter.context,R.string.email_not_set);
			}
		}
		}
	}
}
