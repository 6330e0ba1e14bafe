/*
 * Handles a tap on one row of the picker dialog that appears when a customer has several numbers.
 * It fills the customer adapter's requestParams, reached through the parent
 * CustomerContactCallClickListener, with identity and counter data for the picked contact. It then
 * opens either the in-app phone dialog or the system dialer, and finally closes the picker. The
 * steps match the single-number path in CustomerContactCallClickListener.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.ContactInfo;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerContactCallClickListener parent;
    final ContactInfoAdapter adapter;
    final Dialog dialog;

    ContactItemClickListener(CustomerContactCallClickListener parent, ContactInfoAdapter adapter, Dialog dialog) {
        this.parent = parent;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int position, long id) {
        ContactInfo contactInfo = adapter.getItem(position);
        String phonenum = contactInfo.getPhonenum();
        String contactid = contactInfo.getContactid();
        // Both stay empty unless the contact has an id and the identity data supplies them;
        // crmContactToJsonStr receives them below.
        String userSysid = "", socialId = "";
        // Entries built from the customer's own telephone or fax have an empty contact id, so no
        // tracking params are added for them.
        if (!TextUtils.isEmpty(contactid)) {
            // Identity data is loaded from the local database once and then cached on the app
            // object for later taps.
            if (parent.adapter.app.identityList == null) {
                parent.adapter.app.identityList = DbUtil.getIdentityList(parent.adapter.context);
            }
            if (parent.adapter.app.identityList != null) {
                if (parent.adapter.app.identityList.getIdentity() != null) {
                    userSysid = parent.adapter.app.identityList.getIdentity().getSysid();
                    parent.adapter.requestParams.put("listuserid", userSysid);
                }
                if (parent.adapter.app.identityList.getSocial() != null) {
                    socialId = parent.adapter.app.identityList.getSocial().getListid();
                    parent.adapter.requestParams.put("listid", socialId);
                }
            }
            parent.adapter.requestParams.put("contactid", contactid);

            try {
                // The call counter is sent one higher, so a stored "4" goes out as "5". If it does
                // not parse as an int, call_num is not put.
                int callnum = Integer.parseInt(contactInfo.getCallnum()) + 1;
                parent.adapter.requestParams.put("call_num", callnum + "");
            } catch (Exception e) {
            }

            parent.adapter.requestParams.put("msg_num", contactInfo.getMsgnum());
            parent.adapter.requestParams.put("mail_num", contactInfo.getEmailnum());
        }
        parent.adapter.selectedPosition = -1;
        int versionStyle = QkyCommonUtils.getListVersion(parent.adapter.context);
        // List version 2 goes through the DialogUtils phone dialog, which reports on completion.
        // Any other value opens the system dialer and reports the call at once.
        if (versionStyle == 2) {// 七陌
            String infoJson = QkyCommonUtils.crmContactToJsonStr(contactInfo, userSysid, socialId);
            DialogUtils du = new DialogUtils();
            du.showPhoneDialog(parent.adapter.context, phonenum, null, false, infoJson, new ContactDialCompleteCallback(this));
            // The QiMo handler writes into the same requestParams map, adding the mobile and
            // customer id to what was put above.
            du.setQiMoListener(new ContactQiMoCallHandler(this, contactInfo));
        } else {
            Intent es = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
            parent.adapter.context.startActivity(es);
            // The report carries whatever this method put; requestParams is not cleared here.
            parent.adapter.app.httpConfig.qkyJudgeSucceed(parent.adapter
                    .requestParams, parent.adapter.new ContactUpdateHandler(parent.adapter.context));
        }
        dialog.dismiss();
    }
}
