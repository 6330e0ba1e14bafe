/*
 * Composes a group email to CRM contacts. The recipient picker (request 1) returns
 * selectedContacts, which is drawn as chips, and the template screen (request 2) fills the text.
 * On confirm, contacts with an address become recipients. When the text is not empty, a message
 * record listing every selected contact's sysid goes to the server, and the system email chooser
 * opens with the addresses and the text. selectedContacts is shared by the chips, the picker and
 * confirm.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupEmailActivity extends BaseActivity {

    private Context context;

    @ViewInject(R.id.et_content)
    private EditText contentEdit;
    /**
     * Replaced by the list the picker returns; clearing empties it in place.
     */
    ArrayList<CrmContact> selectedContacts;

    FlowLayout contactFlow;

    /**
     * Builds one chip 30dp high with 10dp side margins, 15dp padding and one ellipsized line.
     * index is the position in selectedContacts, not among the chips: contacts with empty names
     * get no chip, so for [A, unnamed, C] the chips carry 0 and 2.
     */
    final void addContactChip(String text, int index) {
        int h = DensityUtils.dip2px(this, 30);// 设置高度
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);

        params.setMargins(DensityUtils.dip2px(this, 10), 0, DensityUtils.dip2px(this, 10), 0);

        TextView view = new TextView(this);
        view.setPadding(DensityUtils.dip2px(this, 15), 0, DensityUtils.dip2px(this, 15), 0);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setBackgroundResource(R.drawable.bg_corner_white_with_blue_stoke);

        contactFlow.addView(view, params);
        view.setOnClickListener(new GroupEmailTagClickListener(this, index));

    }

    @OnClick(R.id.qky_back)
    public void clickBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_clear_contact)
    public void clickClearContact(View view) {
        // Clears the list and the chips together so they stay in step.
        selectedContacts.clear();
        contactFlow.removeAllViews();
    }

    @OnClick(R.id.iv_clear_content)
    public void clickClearContent(View view) {
        contentEdit.getText().clear();
    }

    @OnClick(R.id.title_confirm)
    public void clickOK(View view) {
        // Each sysid is written after a comma, so ids 7 and 9 become ",7,9".
        StringBuilder contactIdList = new StringBuilder();
        int size = selectedContacts.size();

        List<String> addressList = new ArrayList<String>();
        if (selectedContacts != null && size > 0) {
            for (int i = 0; i < size; ++i) {
                String address = selectedContacts.get(i).getEmail();
                if (!TextUtils.isEmpty(address)) {
                    addressList.add(address);
                }
                // Every selected contact's id is added, including those without an email address.
                contactIdList.append(",").append(selectedContacts.get(i).getSysid());
            }
            // Nothing is sent when no selected contact has an address.
            if (addressList.size() == 0) {
                AbToastUtil.showToast(context, R.string.crm_select_contact_mobile_null);
                return;
            }
            String content = contentEdit.getText().toString();
            // The server record is sent only when there is text; the email chooser opens either
            // way.
            if (!TextUtils.isEmpty(content)) {
                QkyCommonUtils.initCommonParams(context, abRequestParams);
                abRequestParams.put("content", content);
                abRequestParams.put("type", "1");
                abRequestParams.put("receive", contactIdList.toString());
                abRequestParams.put("sendtype", "0");
                qkyApplication.httpConfig.qkyAddMessaage(abRequestParams, new GroupEmailCallback(this, context));
            }

            // 调用系统邮件
            Intent email = new Intent(android.content.Intent.ACTION_SEND);
            // 设置邮件格式
            email.setType("plain/text");
            // 设置邮件默认地址
            email.putExtra(android.content.Intent.EXTRA_EMAIL, addressList.toArray(new String[addressList.size()]));
            // 设置要默认发送的内容
            email.putExtra(android.content.Intent.EXTRA_TEXT, content);
            // 调用系统的邮件系统
            startActivity(Intent.createChooser(email, resources.getString(R.string.send_email_by)));

        } else {
            AbToastUtil.showToast(context, R.string.crm_select_contact_null);
        }
    }

    @OnClick(R.id.et_to_email)
    public void clickSelectContact(View view) {
        Intent intent = new Intent(context, CrmSelectCustomerContactActivity.class);
        // Passes the current selection so the picker opens with those contacts counted and marked;
        // "isfromemail" puts its adapter in email mode.
        if (null != selectedContacts) {
            intent.putExtra("defaultList", selectedContacts);
        }
        intent.putExtra("isfromemail", true);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.iv_template)
    public void clickTemplate(View view) {
        Intent intent = new Intent(context, MessageTypeActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                try {
                    if (null != data && null != data.getExtras()) {
                        // If the result has no extras, the previous list is kept and its chips are
                        // drawn again.
                        selectedContacts = (ArrayList<CrmContact>) data.getExtras().get("contactList");

                    }
                    if (selectedContacts != null) {
                        // Chips are rebuilt from scratch so they match the returned list.
                        contactFlow.removeAllViews();
                        String username = "";
                        CrmContact contact;
                        int size = selectedContacts.size();
                        for (int i = 0; i < size; ++i) {
                            contact = selectedContacts.get(i);
                            username = contact.getUsername();
                            if (!TextUtils.isEmpty(username)) {
                                addContactChip(username, i);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 2:
            // Template text replaces the content, and the cursor moves to the end.
            if (resultCode == RESULT_OK && data != null) {
                String content = data.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    contentEdit.setText(content);
                    contentEdit.setSelection(contentEdit.length());
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_email);
        ViewUtils.inject(this);
        context = this;
        contactFlow = (FlowLayout) findViewById(R.id.flowlayout);
        // Starts empty so the picker and confirm work before anything is chosen.
        selectedContacts = new ArrayList<CrmContact>();
    }
}
