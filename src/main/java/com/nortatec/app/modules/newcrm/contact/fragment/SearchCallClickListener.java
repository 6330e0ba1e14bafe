/*
 * Handles the call button on the search list, with the same steps as the main list's listener but
 * its own callbacks. The contact comes from searchAdapter, which shares contactList with the main
 * adapter, and the identity fields go into the shared callParams. List version 2 opens the phone
 * dialog with SearchDialCompleteCallback and CrmContactCaller; other versions record the call and
 * open the dialer. A contact without a mobile number only gets a toast.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.contact.adapter.CrmContactAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class SearchCallClickListener implements CrmContactAdapter.CallListener{

	final CrmContactFragment fragment;

	SearchCallClickListener(CrmContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallClick(View view, int position) {
		CrmContact contact = fragment.searchAdapter.getItem(position);
		String mobile = contact.getMobile();
		if(!TextUtils.isEmpty(mobile)){
			if(fragment.app.identityList == null){
				fragment.app.identityList = DbUtil.getIdentityList(fragment.activity);
			}
			// userid and listid stay empty in the contact JSON when identity data is missing.
			String userid = "";
			String listid = "";
			if(fragment.app.identityList != null){
				if(fragment.app.identityList.getIdentity() != null){
					userid = fragment.app.identityList.getIdentity().getSysid();
					fragment.callParams.put("listuserid", userid);
				}
				if(fragment.app.identityList.getSocial() != null){
					listid = fragment.app.identityList.getSocial().getListid();
					fragment.callParams.put("listid", listid);
				}
			}
			if(QkyCommonUtils.getListVersion(fragment.activity) == 2){
				String contactJson = QkyCommonUtils.crmContactToJsonStr(contact, userid, listid);
				DialogUtils dialogUtils = new DialogUtils();
				dialogUtils.showPhoneDialog(fragment.activity, mobile, null, false,contactJson, new SearchDialCompleteCallback(this, contact));
				dialogUtils.setQiMoListener(new CrmContactCaller(this, contact));
			}else{
				// The call is recorded before the dialer opens, since ACTION_DIAL only fills in
				// the number and the user may never dial.
				fragment.recordCall(contact);
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mobile));
				fragment.activity.startActivity(dialIntent);
			}
		}else{
			AbToastUtil.showToast(fragment.activity, R.string.msg_member_no_mobile);
		}
	}
}
