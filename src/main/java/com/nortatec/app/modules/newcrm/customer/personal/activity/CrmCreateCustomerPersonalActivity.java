/*
 * Collects the fields of a personal-edition new-customer form and posts them as one add-customer
 * request. Group and sale stage are picked in other screens started for a result (request codes 0
 * and 1) and written back in onActivityResult, while sex is picked in a two-button dialog. On
 * save, the typed text is read into fields and user and company ids are added from the
 * application's identity list. The request is sent only when a customer name exists, and
 * CustomerSaveCallback shows a shared progress dialog while it runs and closes the screen when the
 * server answers code "1".
 */
package com.nortatec.app.modules.newcrm.customer.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerPreventThesame;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupListActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * @ClassName: CrmCreateCustomerPersonalActivity
 * @Description: 新建客户（个人版）
 *
 */
public class CrmCreateCustomerPersonalActivity extends BaseActivity {

    //新建客户--个人版
    @ViewInject(R.id.tv_user_name)
    private TextView userNameLabel;//客户名称label
    @ViewInject(R.id.et_user_name)
    private EditText userNameEdit;//客户名称输入框

    /**
     * Read from userNameEdit at save time; an empty value blocks the whole request.
     */
    private String customerName;

    @ViewInject(R.id.et_sex)
    TextView sexText;//性别

    private String remark;//性别

    @ViewInject(R.id.tv_appellation)
    private TextView appellationLabel;//称谓label
    @ViewInject(R.id.et_appellation)
    private EditText appellationEdit;
    private String sales;//称谓

    @ViewInject(R.id.tv_phone)
    private TextView phoneLabel;//手机label
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;//手机号码输入框
    private String fax;//手机号码
    @ViewInject(R.id.crm_chance_translate_text)
    private TextView translateLabel;//销售金额label
    @ViewInject(R.id.crm_chance_translate_edit)
    private EditText translateEdit;//销售金额输入框
    @ViewInject(R.id.crm_chance_translate_clear_image)
    private ImageView translateClearImage;//删除按钮

    @ViewInject(R.id.tv_money_label)
    private TextView moneyLabel;//销售金额label

    /**
     * Starts as "0", but clickSave overwrites it with the amount text stripped of every comma, so
     * "1,250.00" is sent as "1250.00" and an empty box sends an empty string.
     */
    private String saleMoney = "0";//销售金额

    @ViewInject(R.id.crm_need_content_text)
    private TextView needContentLabel;//客户需求label

    @ViewInject(R.id.crm_need_content_edit)
    private EditText needContentEdit;//客户需求输入框
    private String chanceDesc;

    @ViewInject(R.id.crm_chance_theme_text)
    private TextView chanceThemeLabel;//商机主题label
    @ViewInject(R.id.crm_chance_theme_edit)
    private EditText chanceThemeEdit;//商机主题输入框
    @ViewInject(R.id.crm_chance_theme_clear_image)
    private ImageView chanceThemeClearImage;//删除商机主题
    private String chanceName;//商机名称/商机主题

    @ViewInject(R.id.tv_chance_sale_state)
    private TextView saleStateLabel;//销售状态label
    @ViewInject(R.id.et_chance_sale_state)
    private TextView saleStateText;//销售状态
    /**
     * Set only from the stage returned by the stage picker, so it stays null when no stage was
     * picked, and that value is passed as it is under "salestage".
     */
    private String saleStageId;//销售状态id

    /**
     * Filled from the "comfrom" extra; only the value "gonghai" makes the request type "2", and
     * any other value, including null, gives "1".
     */
    private String comeFrom;//判断是公海新建客户还是新建客户
    @ViewInject(R.id.tv_group)
    private TextView groupLabel;//客户分组label
    @ViewInject(R.id.et_group)
    private TextView groupText;//客户分组

    /**
     * Defaults to "0"; the group picker may replace it with a null or empty id, which clickSave
     * turns back into "0" before sending.
     */
    private String groupId = "0";//客户分组ID
    /**
     * Created lazily by CustomerSaveCallback.onStart and reused by later saves.
     */
    public Dialog progressDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_create_customer_personal);
        // Kept as a field so the dialogs, intents and the save callback can use the activity as
        // their Context.
        context = this;
        // Injection must run after setContentView so the @ViewInject fields find their views and
        // the @OnClick methods get bound; the watcher setup below needs those fields to be
        // non-null.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra key is spelled "comfrom", while the request key below is "comefrom".
            comeFrom = intent.getStringExtra("comfrom");
        }
        //判断字数变化
        QkyCommonUtils.setTextChangeLinster(userNameEdit, null, userNameLabel, context, 20);
        QkyCommonUtils.setTextChangeLinster(appellationEdit, appellationLabel);
        QkyCommonUtils.setTextChangeLinster(phoneEdit, phoneLabel);
        QkyCommonUtils.setTextChangeLinster(translateEdit, translateLabel);
        QkyCommonUtils.setTextChangeLinster(needContentEdit, needContentLabel);
        QkyCommonUtils.setMoneyTextChangeLinster(translateEdit, translateClearImage, translateLabel, moneyLabel);
        QkyCommonUtils.setTextChangeLinster(chanceThemeEdit, chanceThemeClearImage, chanceThemeLabel);
    }

    @OnClick(R.id.btn_back)
    private void clickBack(View v) {
        this.finish();
    }

    @OnClick(R.id.iv_clear_translate)
    private void clickClear(View v) {
        // Clearing the Editable in place keeps the attached text watchers informed, so the label
        // and clear icon react as they do when the user deletes text.
        translateEdit.getText().clear();
    }

    @OnClick(R.id.iv_clear_chance_theme)
    private void clickChanceTheme(View v) {
        chanceThemeEdit.getText().clear();
    }

    @OnClick(R.id.save_text)
    private void clickSave(View v) {
        // Every field is re-read on each save, so text changed after a refused or failed save is
        // what the next attempt sends.
        customerName = userNameEdit.getText().toString();
        remark = sexText.getText().toString();
        sales = appellationEdit.getText().toString();
        fax = phoneEdit.getText().toString();
        saleMoney = translateEdit.getText().toString().replaceAll(",", "");
        chanceDesc = needContentEdit.getText().toString();
        chanceName = chanceThemeEdit.getText().toString();
        // The identity list is loaded from the local database only when the application has none
        // cached; if it is still null, or lacks identity or social data, that id is simply not
        // added.
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity()
                    .getSysid());//用户id
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            abRequestParams.put("listid", qkyApplication.identityList
                    .getSocial().getListid());// 企业id
        }

        //未输入客户名称不可保存
        if (!TextUtils.isEmpty(customerName)) {
            abRequestParams.put("customername", customerName);//名称
            abRequestParams.put("remark", remark);//性别存放在remark字段
            abRequestParams.put("sales", sales);//称谓存放在sales字段
            abRequestParams.put("fax", fax); //手机号码存放在fax字段
            abRequestParams.put("salemoney", saleMoney);
            abRequestParams.put("chancedesc", chanceDesc);//客户需求
            abRequestParams.put("chancename", chanceName);//商机主题，手动输入
            abRequestParams.put("salestage", saleStageId);//销售阶段字典id
            // Covers a group pick that returned no id; see onActivityResult.
            if (TextUtils.isEmpty(groupId)) {
                groupId = "0";
            }
            abRequestParams.put("groupid", groupId);
            if ("gonghai".equals(comeFrom)) {
                //公海人工添加
                abRequestParams.put("type", "2");
            } else {//客户模块新建客户
                abRequestParams.put("type", "1");
            }
            abRequestParams.put("comefrom", "1");//来自个人版
            AbLogUtil.i(context, "个人版添加客户=" + abRequestParams.getParamString());
            // Sent through the application's HTTP config; CustomerSaveCallback handles the
            // progress dialog, the result toast and closing the screen.
            qkyApplication.httpConfig.qkyAddOrEditCustomer(abRequestParams, new CustomerSaveCallback(context));
        } else {
            Toast.makeText(context, R.string.crm_no_company_short, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_can_same_customer)
    private void clickPreventTheSame(View v) {
        //防止相同客户
        Intent intent = new Intent(context, CrmCustomerPreventThesame.class);
        // Passes whatever name is typed right now, possibly empty, to the duplicate-customer
        // screen.
        intent.putExtra("customername", userNameEdit.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.ll_group)
    private void clickGroup(View v) {
        //客户分组
        Intent intent = new Intent(context, CustomerGroupListActivity.class);
        intent.putExtra("isCreateCustomer", true);
        // Request code 0 is matched in onActivityResult, which reads the "groupid" and "groupname"
        // extras.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_chance_sale_state)
    private void clickSale(View v) {
        //销售阶段
        Intent intent = new Intent(context, CrmChanceStateSelectAcitivty.class);
        // The stage name currently shown is passed to the picker under "currentdic".
        intent.putExtra("currentdic", saleStateText.getText()
                .toString());
        // Request code 1 is matched in onActivityResult, which reads a ChanceStage from the "dic"
        // extra.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.ll_select_sex)
    private void clickSelectSex(View v) {
        //选择性别
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        TextView messageDetail = (TextView) layout.findViewById(R.id.tv_message_detail);
        TextView submitOk = (TextView) layout.findViewById(R.id.tv_submit_ok);
        TextView submitCancel = (TextView) layout.findViewById(R.id.tv_submit_cancel);

        messageDetail.setText(R.string.select_sex);
        messageDetail.setGravity(Gravity.CENTER);
        submitCancel.setText(R.string.man_sex);
        submitOk.setText(R.string.woman_sex);

        // The layout is placed into the dialog's window after show(); the cancel button is
        // labelled and wired as the male choice and the ok button as the female choice.
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        submitOk.setOnClickListener(new WomanSexListener(this, dialog));

        submitCancel.setOnClickListener(new ManSexListener(this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    // groupId is replaced even when the extra is missing, giving null, which
                    // clickSave maps back to "0"; the group label is shown only when a name came
                    // back.
                    groupId = data.getStringExtra("groupid");
                    String name = data.getStringExtra("groupname");
                    if (!TextUtils.isEmpty(name)) {
                        groupText.setText(name);
                        groupLabel.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    ChanceStage stage = null;
                    if (data != null) {
                        if (data.getExtras() != null) {
                            // The extra is cast to ChanceStage, and it is applied only when it
                            // carries a state name, so a stage without one leaves the earlier
                            // choice on screen and in saleStageId.
                            stage = (ChanceStage) data.getExtras().get("dic");
                        }
                        if (stage != null && stage.getChancestate() != null) {
                            saleStageId = stage.getSysid();
                            saleStateText.setText(stage.getChancestate());
                            saleStateLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Inner class, so it can reach the activity's progressDialog and call finish() on success.
     */
    private class CustomerSaveCallback extends NetworkErrorListener {
        public CustomerSaveCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            // The dialog is created on the first save and reshown on later ones, so repeated saves
            // reuse a single dialog.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context,
                        R.string.sending);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // The reply must be a JSON object: code "1" means saved and closes the screen, while
            // any other code shows the server's "msg" text and keeps the form open for another
            // try.
            JSONObject json = JSON.parseObject(content);
            if ("1".equals(json.getString("code"))) {
                //保存成功
                AbToastUtil.showToast(context, R.string.success);
                finish();
            } else {
                AbToastUtil.showToast(context, json.getString("msg"));
            }
            AbLogUtil.i(context, json.toString());
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Base error handling runs first, then the code is logged and a generic failure toast
            // is shown.
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = "  + statusCode);
            AbToastUtil.showToast(context, R.string.fail);
        }

        @Override
        public void onFinish() {
            // The dismiss is wrapped so an exception while closing the dialog does not escape the
            // callback.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
