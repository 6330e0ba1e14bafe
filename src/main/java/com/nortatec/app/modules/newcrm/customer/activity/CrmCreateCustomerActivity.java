/*
 * Form for creating a customer together with a sales opportunity. Contact, position, mobile,
 * amount, need content and topic are typed in, while group and sales stage come back from picker
 * screens through onActivityResult. Saving reads every field and adds the cached identity ids. It
 * sends one add-or-edit request, and only when the company short name is non-empty. On success it
 * broadcasts a refresh action and closes, and the "comfrom" extra decides whether the customer is
 * sent as type 2 or type 1.
 */
package com.nortatec.app.modules.newcrm.customer.activity;


import com.nortatec.app.global.application.QKYApplication;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceStateSelectAcitivty;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupListActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 新建客户页面
 *
 */
public class CrmCreateCustomerActivity extends BaseActivity {

    //返回
    @OnClick(R.id.creat_customer_back_layout)
    private void clickBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_save)
    private void clickSave(View view) {
        companyShort = companyShortEdit.getText().toString();//公司简称
        userName = memberEdit.getText().toString();//联系人
        position = positionEdit.getText().toString();//职位
        mobile = mobileEdit.getText().toString();//手机号
        // Commas are stripped from the amount, so "12,500.00" is sent as "12500.00".
        salesMoney = translateEdit.getText().toString().replaceAll(",", "");//销售金额
        needContent = needContentEdit.getText().toString();//需求内容
        chanceTheme = chanceThemeEdit.getText().toString();//商机主题
        // Loads the identity from the database into the application cache when it is absent.
        // Missing identity or social data leaves listuserid or listid out of the request.
        if (QKYApplication.getInstance().identityList == null) {
            QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
        }
        if (QKYApplication.getInstance().identityList != null && QKYApplication.getInstance().identityList.getIdentity() != null) {
            abRequestParams.put("listuserid", QKYApplication.getInstance().identityList.getIdentity().getSysid());
        }
        if (QKYApplication.getInstance().identityList != null && QKYApplication.getInstance().identityList.getSocial() != null) {
            abRequestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
        }
        // The company short name is the only field checked. The others are sent as typed, even
        // when empty, and saleStageId stays null until a stage is picked.
        if (!TextUtils.isEmpty(companyShort)) {
            abRequestParams.put("customername", companyShort);

            abRequestParams.put("username", userName);
            abRequestParams.put("comduty", position);
            abRequestParams.put("mobile", mobile);
            abRequestParams.put("salemoney", salesMoney);
            abRequestParams.put("chancedesc", needContent);
            abRequestParams.put("chancename", chanceTheme);
            abRequestParams.put("salestage", saleStageId);
            // Covers a null groupid returned by the group picker as well as an empty one.
            if (TextUtils.isEmpty(groupId)) {
                groupId = "0";
            }
            abRequestParams.put("groupid",groupId);
            // "gonghai" passed as comfrom sends type 2; any other value, or no extra at all, sends
            // type 1.
            if ("gonghai".equals(comeFrom)) {
                abRequestParams.put("type", "2");
            } else {
                abRequestParams.put("type", "1");
            }
            abRequestParams.put("comefrom", "1");
            AbLogUtil.i(context, "添加客户=" + abRequestParams.getParamString());
            //添加客户
            QKYApplication.getInstance().httpConfig.qkyAddOrEditCustomer(abRequestParams, new CreateCustomerHandler(context));
        } else {
            Toast.makeText(context, R.string.crm_no_company_short, Toast.LENGTH_SHORT).show();
        }
    }

    //阻止重复
    @OnClick(R.id.ll_prevent_the_same)
    private void clickPreventTheSame(View view) {
        // Opens the duplicate check with whatever short name is currently typed; no result comes
        // back to this screen.
        Intent it = new Intent(context, CrmCustomerPreventThesame.class);
        it.putExtra("customername", companyShortEdit.getText().toString());
        startActivity(it);
    }

    //客户分组
    @OnClick(R.id.ll_group)
    private void clickGroup(View view) {
        Intent it = new Intent(context, CustomerGroupListActivity.class);
        it.putExtra("isCreateCustomer", true);
        // Request code 0 routes the chosen group to the first case of onActivityResult.
        startActivityForResult(it, 0);
    }

    //点击销售阶段
    @OnClick(R.id.ll_chance_sale_state)
    private void clickSale(View view) {
        Intent intent = new Intent(context, CrmChanceStateSelectAcitivty.class);
        intent.putExtra("currentdic", saleStateText.getText().toString());
        // Passes the currently shown stage text to the picker; request code 1 routes the reply to
        // the stage case.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.crm_chance_theme_clear_image)
    private void clickChanceTheme(View view) {
        chanceThemeEdit.getText().clear();
    }

    @OnClick(R.id.crm_chance_translate_clear_image)
    private void clickClear(View view) {
        translateEdit.getText().clear();
    }

    @ViewInject(R.id.crm_company_short_text)
    private TextView companyShortText;
    @ViewInject(R.id.crm_company_short_edit)
    private EditText companyShortEdit;
    private String companyShort;
    @ViewInject(R.id.ll_prevent_the_same)
    private LinearLayout preventSameLayout;
    @ViewInject(R.id.tv_group)
    private TextView groupLabel;
    @ViewInject(R.id.et_group)
    private TextView groupText;
    @ViewInject(R.id.crm_member_text)
    private TextView memberText;
    @ViewInject(R.id.crm_member_edit)
    private EditText memberEdit;
    private String userName;
    @ViewInject(R.id.crm_posipion_text)
    private TextView positionText;
    @ViewInject(R.id.crm_posipion_edit)
    private EditText positionEdit;
    private String position;
    @ViewInject(R.id.crm_mobile_number_text)
    private TextView mobileText;
    @ViewInject(R.id.crm_mobile_number_edit)
    private EditText mobileEdit;
    private String mobile;
    @ViewInject(R.id.tv_chance_sale_state)
    private TextView saleStateLabel;
    @ViewInject(R.id.et_chance_sale_state)
    private TextView saleStateText;
    private String saleStageId;
    //商机主题
    @ViewInject(R.id.crm_chance_theme_text)
    private TextView chanceThemeLabel;
    @ViewInject(R.id.crm_chance_theme_edit)
    private EditText chanceThemeEdit;
    @ViewInject(R.id.crm_chance_theme_clear_image)
    private ImageView chanceThemeClear;
    private String chanceTheme;
    @ViewInject(R.id.crm_chance_translate_text)
    private TextView translateText;
    @ViewInject(R.id.crm_chance_translate_edit)
    private EditText translateEdit;
    @ViewInject(R.id.crm_chance_translate_clear_image)
    private ImageView translateClear;
    //销售金额
    @ViewInject(R.id.tv_money_label)
    private TextView moneyLabel;
    /**
     * This default is always overwritten by clickSave before the request is built.
     */
    private String salesMoney = "0";
    //需求内容
    @ViewInject(R.id.crm_need_content_text)
    private TextView needContentText;
    @ViewInject(R.id.crm_need_content_edit)
    private EditText needContentEdit;
    private String needContent;
    /**
     * Read from the intent extra "comfrom" in onCreate.
     */
    private String comeFrom;//从公海或自己点击添加客户

    public Dialog progressDialog;
    private Context context;
    /**
     * Starts as "0", the same value clickSave falls back to when a picker returns nothing.
     */
    private String groupId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_create_customer);
        context = this;
        ViewUtils.inject(this);

        Intent it = getIntent();
        if (it != null) {
            comeFrom = it.getStringExtra("comfrom");
        }
        QkyCommonUtils.setTextChangeLinster(companyShortEdit,null, companyShortText, context, 20);//公司简称
        QkyCommonUtils.setTextChangeLinster(memberEdit, memberText);//联系人
        //职位
        QkyCommonUtils.setTextChangeLinster(positionEdit,positionText);
        //手机号
        QkyCommonUtils.setTextChangeLinster(mobileEdit, mobileText);
        //销售金额
        QkyCommonUtils.setTextChangeLinster(translateEdit, translateText);
        //需求内容
        QkyCommonUtils.setTextChangeLinster(needContentEdit, needContentText);
        //销售金额
        QkyCommonUtils.setMoneyTextChangeLinster(translateEdit, translateClear, translateText, moneyLabel);
        //商机主题
        QkyCommonUtils.setTextChangeLinster(chanceThemeEdit, chanceThemeClear, chanceThemeLabel);

        // Entry 4 of the GetProxy list is cast to boolean; when it is false the duplicate-check
        // row is hidden.
        if (!(boolean) QkyCommonUtils.GetProxy(context).get(4)) {
            preventSameLayout.setVisibility(View.GONE);
        }
    }

    //新建客户请求返回事件处理
    private class CreateCustomerHandler extends NetworkErrorListener {
        public CreateCustomerHandler(Context c) {
            super(c);
        }

        /**
         * The dialog is created on the first send. onFinish dismisses it without clearing the
         * field, so a later send re-shows the same instance.
         */
        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
            // After the base listener's own handling, a transport failure also shows a generic
            // failure toast.
            AbToastUtil.showToast(context, R.string.fail);
        }

        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject obj = JSON.parseObject(content);
            // Only code "1" counts as success. Any other code shows the server message and keeps
            // the form open, so it can be submitted again.
            if ("1".equals(obj.getString("code"))) {
                AbToastUtil.showToast(context, R.string.success);
                Intent intent = new Intent("com.qikyun.REFRESH_CUSTOMER_LIST");
                // Any receiver registered for this action can reload its customer list; the screen
                // finishes right after sending it.
                sendBroadcast(intent);
                finish();
            } else {
                AbToastUtil.showToast(context, obj.getString("msg"));
            }
            AbLogUtil.i(context, obj.toString());
        }
    }

    /**
     * 选择客户分组或销售阶段后返回值的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // For the group result, groupId takes whatever came back, possibly null, which
                // clickSave turns into "0". The group label is shown only when the returned name
                // is non-empty.
                if (resultCode == RESULT_OK&&data!=null){
                    groupId = data.getStringExtra("groupid");
                    String groupName = data.getStringExtra("groupname");
                    if(!TextUtils.isEmpty(groupName)) {
                        groupText.setText(groupName);
                        groupLabel.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    ChanceStage today = null;
                    if (data != null) {
                        if (data.getExtras() != null) {
                            // The stage is read from the "dic" extra and applied only if it has a
                            // state name. Its sysid is stored for the salestage parameter.
                            today = (ChanceStage) data.getExtras().get("dic");
                        }
                        if (today != null && today.getChancestate() != null) {
                            saleStageId = today.getSysid();
                            saleStateText.setText(today.getChancestate());
                            saleStateLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
