/*
 * Starts a call to one of a customer's numbers. It collects callable entries from the customer's
 * telephone, from the fax when the permission flag allows, and from each contact that has a
 * mobile. It then branches on the count: none shows a toast, exactly one is dialed at once, and
 * several are shown in a picker dialog whose taps go to ContactItemClickListener. Dialing fills
 * the adapter's requestParams, which are reported through qkyJudgeSucceed either immediately or
 * after the in-app phone dialog completes.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.ContactInfo;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

class CustomerContactCallClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Customer customer;

    CustomerContactCallClickListener(CrmMyCustomerAdapter adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        // The picker layout is inflated without a parent on every click, but it is only shown when
        // more than one number is found.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(adapter.context).inflate(R.layout.dialog_listview,
                null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        List<ContactInfo> list = new ArrayList<>();
        // The permission list is read by index; entry 4 decides whether the fax is offered.
        List<Boolean> permission = QkyCommonUtils.GetProxy(adapter.context);
        // 客户电话
        String phone = customer.getTelephone();
        if (!TextUtils.isEmpty(phone)) {
            // The customer's own numbers get an empty contact id and "0" counters, so the dialing
            // code below adds no tracking params for them.
            ContactInfo info = new ContactInfo("", adapter.resources.getString(R.string.label_user_tel), phone, "0", "0", "0");
            list.add(info);
        }
        // 客户传真--权限菜单
        boolean authInternal = permission.get(4);
        // A true flag hides the fax entry. A false flag lets the fax through when it is non-empty.
        if (!authInternal) {
            String phone_2 = customer.getFax();
            if (!TextUtils.isEmpty(phone_2)) {
                ContactInfo info_2 = new ContactInfo("", adapter.resources.getString(R.string.label_user_phone), phone_2, "0", "0", "0");
                list.add(info_2);
            }
        }
        List<CrmContact> contactList = customer.getContactList();
        // Contacts without a mobile are skipped. A contact's sysid becomes the contact id used for
        // tracking.
        if (contactList != null) {
            int count = contactList.size();
            for (int i = 0; i < count; i++) {
                CrmContact contact = contactList.get(i);
                if (!TextUtils.isEmpty(contact.getMobile())) {
                    ContactInfo info = new ContactInfo(contact.getSysid(), contact.getUsername(),
                            contact.getMobile(), contact.getCall_num(), contact.getMail_num(), contact.getMsg_num());
                    list.add(info);
                }
            }
        }
        // For example, a customer with a telephone and one contact with a mobile yields two
        // entries and opens the picker. With only a telephone, the number is dialed directly.
        if (list.size() == 0) {
            Toast.makeText(adapter.context, R.string.crm_contact_no_mobile, Toast.LENGTH_SHORT).show();
        } else if (list.size() == 1) {
            ContactInfo contactInfo = list.get(0);
            String phonenum = contactInfo.getPhonenum();
            String contactid = contactInfo.getContactid();
            String userSysid = "", socialId = "";
            if (!TextUtils.isEmpty(contactid)) {
                // The identity list is loaded from the database once and cached on the app object.
                if (adapter.app.identityList == null) {
                    adapter.app.identityList = DbUtil.getIdentityList(adapter.context);
                }
                if (adapter.app.identityList != null) {
                    if (adapter.app.identityList.getIdentity() != null) {
                        userSysid = adapter.app.identityList.getIdentity().getSysid();
                        adapter.requestParams.put("listuserid", userSysid);
                    }
                    if (adapter.app.identityList.getSocial() != null) {
                        socialId = adapter.app.identityList.getSocial().getListid();
                        adapter.requestParams.put("listid", socialId);
                    }
                }
                adapter.requestParams.put("contactid", contactid);

                try {
                    // The counter is sent one above the stored value, so "2" goes out as "3". A
                    // value that is not an int leaves call_num unset.
                    int callnum = Integer.parseInt(contactInfo.getCallnum()) + 1;
                    adapter.requestParams.put("call_num", callnum + "");
                } catch (Exception e) {
                }

                adapter.requestParams.put("msg_num", contactInfo.getMsgnum());
                adapter.requestParams.put("mail_num", contactInfo.getEmailnum());
            }
            adapter.selectedPosition = -1;
            int versionStyle = QkyCommonUtils.getListVersion(adapter.context);
            // With list version 2 the call goes through the DialogUtils phone dialog, and the
            // report waits for PhoneDialCompleteCallback. Otherwise the system dialer opens and
            // the report is sent immediately.
            if (versionStyle == 2) {// 七陌
                String infoJson = QkyCommonUtils.crmContactToJsonStr(contactInfo, userSysid, socialId);
                DialogUtils du = new DialogUtils();
                du.showPhoneDialog(adapter.context, phonenum, null, false, infoJson, new PhoneDialCompleteCallback(this));
                // QiMoCallHandler receives this contact so its request carries the same contact
                // id.
                du.setQiMoListener(new QiMoCallHandler(this, contactInfo));
            } else {
                Intent es = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                adapter.context.startActivity(es);
                adapter.app.httpConfig.qkyJudgeSucceed(adapter.requestParams, adapter.new ContactUpdateHandler(adapter.context));
            }
        } else {
            ContactInfoAdapter contactAdapter = new ContactInfoAdapter(adapter.context, R.layout.item_contact_info, list);
            listView.setAdapter(contactAdapter);
            // The picker dialog is passed to ContactItemClickListener so a row tap can dismiss it.
            // Touching outside the dialog also closes it.
            final Dialog progressDialog = new Dialog(adapter.context, R.style.MyDialogStyle);
            progressDialog.show();
            progressDialog.getWindow().setContentView(contentView);
            progressDialog.setCanceledOnTouchOutside(true);
            listView.setOnItemClickListener(new ContactItemClickListener(this, contactAdapter, progressDialog));
        }
        return;
    }
}
