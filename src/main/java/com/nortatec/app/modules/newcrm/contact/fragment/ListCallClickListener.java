/*
 * Handles the call button on the main contact list. It reads the contact at the tapped position
 * and adds the user's listuserid and listid to the fragment's shared callParams. With list version
 * 2 it opens the phone dialog, which records the call through DialCompleteCallback and can request
 * a call through QiMoCallCallback. Otherwise it records the call at once and opens the dialer. A
 * contact without a mobile number only gets a toast.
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

class ListCallClickListener implements CrmContactAdapter.CallListener{

	final CrmContactFragment fragment;

	ListCallClickListener(CrmContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallClick(View view, int position) {
		CrmContact contact = fragment.contactAdapter.getItem(position);
		String phoneNum = contact.getMobile();
		if(!TextUtils.isEmpty(phoneNum)){
			if(fragment.app.identityList == null){
				fragment.app.identityList = DbUtil.getIdentityList(fragment.activity);
			}
			// The empty strings go into the contact JSON when identity data is missing.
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
				dialogUtils.showPhoneDialog(fragment.activity, phoneNum, null, false,contactJson, new DialCompleteCallback(this, contact));
				dialogUtils.setQiMoListener(new QiMoCallCallback(this, contact));
			}else{
				// The call is recorded before the dialer opens. ACTION_DIAL only fills in the
				// number, so the call is counted even if the user never dials.
				fragment.recordCall(contact);
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNum));
				fragment.activity.startActivity(dialIntent);
			}
		}else{
			AbToastUtil.showToast(fragment.activity, R.string.msg_member_no_mobile);
		}

	}
}
