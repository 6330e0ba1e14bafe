package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.newcrm.customer.adapter.MemberSelectAdapter;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one subordinate to hand customers to. Type 1 ("customerlist" of Customer) transfers the
 * selected customers to that person; any other type ("grouplist" of SuperCustomer, from the
 * recycle bin) restores them to that person.
 */
public class CrmSelectSuborDinateActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private ListView memberList;
    @ViewInject(R.id.tv_select_name)
    private TextView selectNameText;

    Context context;
    QKYApplication app;
    AbRequestParams params;
    /** 1 transfers, anything else restores from the recycle bin. */
    int mode;
    /**
     * Filled only for a transfer; null otherwise.
     */
    List<?> selectedCustomers;
    /**
     * Filled only for a restore; null otherwise.
     */
    List<?> superCustomers;
    String customerIds = "";
    String selectedUserId;
    String selectedUserName;
    /**
     * -1 while no row is highlighted; submit refuses until one is.
     */
    int selectedPosition = -1;
    MemberSelectAdapter memberAdapter;
    private List<Member> members;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_select_subordinate);
        ViewUtils.inject(this);
        context = this;
        app = QKYApplication.getInstance();
        params = new AbRequestParams();
        // Without the extra this is 0, which takes the restore path.
        mode = getIntent().getIntExtra("type", 0);
        selectedCustomers = (List<?>) getIntent().getSerializableExtra("customerlist");
        superCustomers = (List<?>) getIntent().getSerializableExtra("grouplist");
        members = new ArrayList<Member>();
        memberAdapter = new MemberSelectAdapter(context, members);
        memberList.setAdapter(memberAdapter);
        memberList.setOnItemClickListener(new CrmSelectSuborDinateItemClickListener(this));
        // Each identity part is sent only when present; without it the request goes without
        // listuserid or listid.
        if (app.identityList != null && app.identityList.getIdentity() != null) {
            params.put("listuserid", app.identityList.getIdentity().getSysid());
        }
        if (app.identityList != null && app.identityList.getSocial() != null) {
            params.put("listid", app.identityList.getSocial().getListid());
        }
        params.put("leaveoffice", "1");
        app.httpConfig.qkyGetXiashuWithCustomer(params, new SubordinateListListener(context));
    }

    /** Shows who is picked and remembers the highlighted row. */
    void refreshSelectedUser() {
        // selectedUserName must already be set for the tapped row; the name is shown only while a
        // row is highlighted.
        selectedPosition = memberAdapter.getSelectItem();
        selectNameText.setText(selectedPosition == -1 ? "" : selectedUserName);
    }

    @OnClick(R.id.back_layout)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.tv_submit)
    private void clickSubmit(View v) {
        // Both a highlighted row and a user id are needed; either missing stops here with a toast.
        if (selectedPosition == -1 || TextUtils.isEmpty(selectedUserId)) {
            AbToastUtil.showToast(context, R.string.crm_select_contact_null);
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        TextView message = (TextView) layout.findViewById(R.id.tv_message_detail);
        // The chosen person's name fills the same confirmation text for a transfer and for a
        // restore.
        message.setText(String.format(getResources().getString(R.string.customer_transfor_msg), selectedUserName));
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Confirm and cancel each get the dialog so they can close it.
        layout.findViewById(R.id.tv_submit_ok).setOnClickListener(new CrmSelectSuborDinateConfirmListener(this, dialog));
        layout.findViewById(R.id.tv_submit_cancel).setOnClickListener(new CrmSelectSuborDinateDismissListener(this, dialog));
    }

    private void dismissProgress() {
        // Only a dialog that is showing is dismissed, so onFinish is harmless when onStart showed
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(int text) {
        // Created once and reused by every request of this screen.
        if (progressDialog == null) {
            progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(text));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** The subordinates to choose from. */
    private class SubordinateListListener extends NetworkErrorListener {
        SubordinateListListener(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            showProgress(R.string.loading);
        }

        @Override
        public void onFinish() {
            dismissProgress();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            // An empty answer parses to null and is ignored without a message.
            if (json == null) {
                return;
            }
            if ("1".equals(json.getString("code"))) {
                JSONArray array = json.getJSONArray("list");
                // Cleared only on success; a failed fetch keeps the current rows.
                members.clear();
                if (array != null) {
                    members.addAll(JSON.parseArray(array.toString(), Member.class));
                }
                memberAdapter.notifyDataSetChanged();
            } else {
                AbToastUtil.showToast(context, json.getString("msg"));
            }
        }
    }

    /** Ends the screen with RESULT_OK once the server has done the work. */
    private class DoneListener extends NetworkErrorListener {
        /**
         * The only difference between a transfer and a restore once the server agrees.
         */
        private final int doneText;

        DoneListener(Context context, int doneText) {
            super(context);
            this.doneText = doneText;
        }

        @Override
        public void onStart() {
            showProgress(R.string.sending);
        }

        @Override
        public void onFinish() {
            dismissProgress();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            if (json == null) {
                return;
            }
            if ("1".equals(json.getString("code"))) {
                AbToastUtil.showToast(context, doneText);
                // Only code "1" ends the screen; on failure it stays open so another person can be
                // picked.
                setResult(RESULT_OK);
                finish();
            } else {
                AbToastUtil.showToast(context, json.getString("msg"));
            }
        }
    }

    /**
     * Success reads as a completed transfer.
     */
    class TransferCustomerListener extends DoneListener {
        TransferCustomerListener(Context context) {
            super(context, R.string.crm_trans_success);
        }
    }

    /**
     * Success reads as a plain success, used for a restore.
     */
    class RestoreCustomerListener extends DoneListener {
        RestoreCustomerListener(Context context) {
            super(context, R.string.success);
        }
    }
}
