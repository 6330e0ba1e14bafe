/*
 * Builds a group SMS. The user picks recipients through CrmSelectCustomerContactActivity (request
 * 1) and may fill the text from a template through MessageTypeActivity (request 2); both results
 * arrive in onActivityResult. Recipients live in contacts and are mirrored as tappable name tags
 * in tagLayout, and each tag holds its contact's list index. Sending joins the recipients' mobile
 * numbers and sysids, logs the message to the server when the text is non-empty, and hands the
 * numbers and the text to the device's SMS app through an smsto: intent.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

/**
 * 群发短信页面
 */
public class GroupMessageActivity extends BaseActivity {
    private Context context;
    /** 消息内容框 */
    @ViewInject(R.id.et_content)
    private EditText contentEdit;
    FlowLayout tagLayout;
    /**
     * Current recipients in selection order; the list returned by the contact picker replaces it
     * outright, so the tag indexes are rebuilt whenever it changes.
     */
    ArrayList<CrmContact> contacts;

    /**
     * Adds one name tag 30dp high with 10dp side margins and 15dp side padding, on a single line
     * and ellipsized at the end. The index i is the contact's position in contacts, not the tag's
     * position in the layout, because contacts without a username get no tag;
     * GroupMessageTagClickListener removes the entry at that index.
     */
    final void addContactTag(String name, int i) {
        int dp30 = DensityUtils.dip2px(this, 30f);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, dp30);
        marginLayoutParams.setMargins(DensityUtils.dip2px(this, 10f), 0, DensityUtils.dip2px(this, 10f), 0);
        TextView nameText = new TextView(this);
        nameText.setPadding(DensityUtils.dip2px(this, 15f), 0, DensityUtils.dip2px(this, 15f), 0);
        nameText.setTextColor(Color.parseColor("#333333"));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        nameText.setText(name);
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setBackgroundResource(R.drawable.bg_corner_white_with_blue_stoke);
        tagLayout.addView(nameText, marginLayoutParams);
        nameText.setOnClickListener(new GroupMessageTagClickListener(this, i));
    }

    @OnClick(R.id.right_layout)
    public void clickBack(View view) {
        finish();
    }

    @OnClick(R.id.bottom_clear_contact_layout)
    public void clickClearContact(View view) {
        // The list and the tags are cleared together so that no tag is left holding an index into
        // an emptied list.
        contacts.clear();
        tagLayout.removeAllViews();
    }

    @OnClick(R.id.bottom_clear_content_layout)
    public void clickClearContent(View view) {
        contentEdit.getText().clear();
    }

    @OnClick(R.id.image_send_message)
    public void clickOK(View view) {
        // Numbers are joined with ';' and sysids with ','. Each piece is prefixed with its
        // separator, and the leading separator is stripped afterwards. For example, two contacts
        // with mobiles A and B and sysids 5 and 7 build ";A;B" and ",5,7", which become "A;B" and
        // "5,7".
        StringBuilder phoneNoBuilder = new StringBuilder("");
        StringBuilder receiveBuilder = new StringBuilder("");
        int size = contacts.size();
        if (contacts != null && size > 0) {
            for (int i = 0; i < size; i++) {
                // A contact without a mobile is left out of the numbers but is still listed as a
                // receiver by its sysid.
                if (!TextUtils.isEmpty(contacts.get(i).getMobile())) {
                    phoneNoBuilder.append(";").append(contacts.get(i).getMobile());
                }
                receiveBuilder.append(",").append(contacts.get(i).getSysid());
            }
            String phoneNo = null;
            if (phoneNoBuilder.length() > 0) {
                phoneNoBuilder.deleteCharAt(0);
                phoneNo = phoneNoBuilder.toString();
            }
            // This is checked after the leading separator was removed, so it is true only when no
            // contact had a mobile number.
            if (phoneNoBuilder.length() == 0) {
                AbToastUtil.showToast(context, R.string.crm_select_contact_mobile_null);
            } else {
                if (receiveBuilder.length() > 0) {
                    receiveBuilder.deleteCharAt(0);
                }
                String message = contentEdit.getText().toString();
                // An empty message is not logged to the server, but the SMS app is still opened
                // with an empty body.
                if (!TextUtils.isEmpty(message)) {
                    QkyCommonUtils.initCommonParams(context, abRequestParams);
                    abRequestParams.put("content", message);
                    abRequestParams.put("type", "0");
                    abRequestParams.put("receive", receiveBuilder.toString());
                    abRequestParams.put("sendtype", "0");
                    qkyApplication.httpConfig.qkyAddMessaage(abRequestParams, new GroupMessageCallback(this, context));
                }
                // The numbers travel in the smsto: URI and the text in the sms_body extra, so the
                // user finishes sending in the SMS app.
                Uri uri = Uri.parse("smsto:" + phoneNo);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", message);
                startActivity(intent);
            }
        } else {
            AbToastUtil.showToast(context, R.string.crm_select_contact_null);
        }
    }

    @OnClick(R.id.bottom_select_contact_layout)
    public void clickSelectContact(View view) {
        // The current recipients go out as defaultList, and the picked list comes back as
        // contactList under request code 1.
        Intent intent = new Intent(context, CrmSelectCustomerContactActivity.class);
        if (contacts != null) {
            intent.putExtra("defaultList", contacts);
        }
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.bottom_template_layout)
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
                        if (data != null && data.getExtras() != null) {
                            // The returned list replaces contacts rather than merging with it;
                            // when no extras come back, the old list is kept.
                            contacts = (ArrayList<CrmContact>) data.getExtras().get("contactList");
                        }
                        if (contacts != null) {
                            // Tags are rebuilt from scratch so that each tag's index matches the
                            // new list.
                            tagLayout.removeAllViews();
                            int size = contacts.size();
                            for (int i = 0; i < size; i++) {
                                CrmContact contact = contacts.get(i);
                                if (!TextUtils.isEmpty(contact.getUsername())) {
                                    addContactTag(contact.getUsername(), i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String content = data.getStringExtra("content");
                        if (!TextUtils.isEmpty(content)) {
                            contentEdit.setText(content);
                            contentEdit.setSelection(contentEdit.length());
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);
        ViewUtils.inject(this);

        context = this;
        // tagLayout has no @ViewInject, so it is looked up here. contacts starts empty so that
        // clickOK and clickClearContact can run before any pick.
        tagLayout = (FlowLayout) findViewById(R.id.flowlayout);
        contacts = new ArrayList<CrmContact>();
    }
}
