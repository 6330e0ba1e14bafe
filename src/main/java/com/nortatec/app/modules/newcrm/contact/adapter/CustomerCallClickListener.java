/*
 * Handles a tap on the phone area of a CrmCustomerDetailContactAdapter row. Under xiashu, or with
 * no mobile, it only shows a toast. Otherwise it puts the user and list ids into the adapter's
 * shared params and either opens the in-app phone dialog or the system dialer. On the dialer path
 * the record request goes out right away; on the dialog path DialCompleteCallback sends it.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class CustomerCallClickListener implements View.OnClickListener{
	final CrmCustomerDetailContactAdapter  adapter;
	final CrmContact contact;
	
	CustomerCallClickListener(CrmCustomerDetailContactAdapter param, CrmContact data){
		adapter=param;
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
			
			String userId = "";
			String listId = "";
			// The identity list is read from the database only when the application has none
			// cached, and is stored back so later clicks reuse it; if it is still null, neither id
			// is added.
			if (adapter.app.identityList == null) {
				adapter.app.identityList = DbUtil.getIdentityList(adapter.context);
			}
			if (adapter.app.identityList != null) {
				if (adapter.app.identityList.getIdentity() != null) {
					userId = adapter.app.identityList.getIdentity().getSysid();
					adapter.params.put("listuserid", userId);
				}
				if (adapter.app.identityList.getSocial() != null) {
					listId = adapter.app.identityList.getSocial().getListid();
					adapter.params.put("listid", listId);
				}
			}
			
			// List version 2 shows the phone dialog with the contact as a JSON string; both
			// callbacks get this listener so they can reach the adapter and the contact.
			if (QkyCommonUtils.getListVersion(adapter.context) == 2) {
				String params = QkyCommonUtils.crmContactToJsonStr(contact, userId, listId);
				
				DialogUtils dialogUtils = new DialogUtils();
				dialogUtils.showPhoneDialog(adapter.context, mobileStr, null, false, params, new DialCompleteCallback(this));
				dialogUtils.setQiMoListener(new QiMoCallback(this));
			} else{
					//拨号
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + mobileStr));
					adapter.context.startActivity(intent);
					adapter.params.put("contactid", contact.getSysid());
					// call_num is sent as the stored count plus one, e.g. "4" becomes "5"; a null
					// or non-numeric count makes parseInt throw, and the key is not put.
					try {
						int callNum = Integer.parseInt(contact.getCall_num());
						callNum = callNum + 1;
						adapter.params.put("call_num", callNum + "");
					} catch (Exception e) {
					}
					adapter.params.put("msg_num", contact.getMsg_num());
					adapter.params.put("mail_num", contact.getMail_num());
					AbLogUtil.i(adapter.context, "params = " + adapter.params.getParamString());
					adapter.app.httpConfig.qkyJudgeSucceed(adapter.params, adapter.new SendRequestHandler(adapter.context));
			}
		}
	}
}
