package com.nortatec.app.modules.newcrm.customer.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.Custom;
import com.nortatec.app.modules.newcrm.customer.activity.CustomSetActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.CustomAdapter;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupListActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;

import java.util.ArrayList;

/**
 * Edits a personal customer: name, sex (kept in remark), appellation (sales), mobile (fax), group
 * and the custom fields, the same fields that CrmCreateCustomerPersonalActivity creates.
 */
public class CrmCustomerEditDetailActivity extends BaseActivity {

    @ViewInject(R.id.et_user_name)
    private EditText userNameEdit;
    @ViewInject(R.id.et_sex)
    private TextView sexText;
    @ViewInject(R.id.et_appellation)
    private EditText appellationEdit;
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_group)
    private TextView groupText;
    @ViewInject(R.id.list)
    private NoScrollListView customListView;

    private Context context;
    private Customer customer;
    private ArrayList<Custom> customList;
    private CustomAdapter customAdapter;
    private int selectedIndex = -1;
    private String groupId;
    private Dialog progressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_customer_edit_detail);
        ViewUtils.inject(this);
        context = this;
        customer = (Customer) getIntent().getSerializableExtra("customer");
        // Without a customer there is nothing to edit. The return keeps the lines below from
        // reading a null customer.
        if (customer == null) {
            finish();
            return;
        }
        // This may be null. The list is wired only when it has entries, and the save skips custom
        // fields when it is null.
        customList = (ArrayList<Custom>) getIntent().getSerializableExtra("customlist");
        userNameEdit.setText(customer.getCustomername());
        sexText.setText(customer.getRemark());
        appellationEdit.setText(customer.getSales());
        phoneEdit.setText(customer.getFax());
        groupText.setText(customer.getGroupname());
        groupId = customer.getGroupid();
        if (customList != null && customList.size() > 0) {
            customAdapter = new CustomAdapter(context, R.layout.item_custom_list, customList);
            customListView.setAdapter(customAdapter);
            customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Remembered so the result under request code 8 updates this same entry.
                    selectedIndex = position;
                    Intent intent = new Intent(context, CustomSetActivity.class);
                    intent.putExtra("custom", customList.get(position));
                    startActivityForResult(intent, 8);
                }
            });
        }
    }

    @OnClick(R.id.btn_back)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.ll_select_sex)
    private void clickSelectSex(View v) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        ((TextView) layout.findViewById(R.id.tv_message_detail)).setText(R.string.select_sex);
        // The dialog's OK and cancel buttons are reused as the woman and man choices.
        TextView woman = (TextView) layout.findViewById(R.id.tv_submit_ok);
        TextView man = (TextView) layout.findViewById(R.id.tv_submit_cancel);
        woman.setText(R.string.woman_sex);
        man.setText(R.string.man_sex);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped button's text is stored, so the remark that is sent holds the
                // displayed label.
                sexText.setText(((TextView) view).getText());
                dialog.dismiss();
            }
        };
        woman.setOnClickListener(pick);
        man.setOnClickListener(pick);
    }

    @OnClick(R.id.ll_group)
    private void clickGroup(View v) {
        Intent intent = new Intent(context, CustomerGroupListActivity.class);
        intent.putExtra("isCreateCustomer", true);
        // The group comes back under request code 0 with groupid and groupname.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.save_text)
    private void clickSave(View v) {
        String name = userNameEdit.getText().toString().trim();
        // The trimmed name is required; a name of only spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            AbToastUtil.showToast(context, R.string.crm_no_company_short);
            return;
        }
        // The identity and list ids are added only when they are known.
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
        }
        abRequestParams.put("customerid", customer.getSysid());
        abRequestParams.put("customername", name);
        abRequestParams.put("remark", sexText.getText().toString());
        abRequestParams.put("sales", appellationEdit.getText().toString());
        abRequestParams.put("fax", phoneEdit.getText().toString());
        // No group is sent as "0"; this also covers a null groupid coming back from the group
        // list.
        abRequestParams.put("groupid", TextUtils.isEmpty(groupId) ? "0" : groupId);
        abRequestParams.put("comefrom", "1");
        if (customList != null) {
            for (Custom custom : customList) {
                // Each custom field goes under its key id. For example, key id 12 becomes c_key_12
                // with that field's value.
                abRequestParams.put("c_key_" + custom.getC_keyid(), custom.getC_value());
            }
        }
        qkyApplication.httpConfig.qkyAddOrEditCustomer(abRequestParams, new SaveCallback(context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 0) {
            groupId = data.getStringExtra("groupid");
            groupText.setText(data.getStringExtra("groupname"));
        } else if (requestCode == 8 && selectedIndex >= 0) {
            String value = data.getStringExtra("value");
            // A missing value is stored as "", so the save sends an empty field rather than null.
            customList.get(selectedIndex).setC_value(value == null ? "" : value);
            customAdapter.notifyDataSetChanged();
        }
    }

    private class SaveCallback extends NetworkErrorListener {
        SaveCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            // The progress dialog is created once and reused by later saves.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
            }
            progressDialog.show();
        }

        @Override
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            // Only code "1" counts as saved. Other codes show msg and keep the screen open for
            // another try.
            if (json != null && "1".equals(json.getString("code"))) {
                AbToastUtil.showToast(context, R.string.success);
                Intent update = new Intent("com.nortatec.UPDATE_CUSTOMER_DETAIL");
                update.putExtra("intent_update_customer", true);
                sendBroadcast(update);
                finish();
            } else if (json != null) {
                AbToastUtil.showToast(context, json.getString("msg"));
            }
        }
    }
}
