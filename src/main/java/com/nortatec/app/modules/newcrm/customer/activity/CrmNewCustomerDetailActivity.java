package com.nortatec.app.modules.newcrm.customer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.ChanceState;
import com.nortatec.app.model.newcrm.Custom;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.newcrm.customer.adapter.CustomAdapter;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmCustomerDetailAgreementFrament;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmCustomerDetailContactFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmCustomerDetailRecordFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmCustomerDetailTodoFragment;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 *
 */
public class CrmNewCustomerDetailActivity extends BaseActivity {

    /**
     * Count views like this one are capped at "99+" by fillCustomerInfo; each count view pairs
     * with a label view, and initTabsAndOptions puts both at the same index in tabCountViews and
     * tabTitleViews.
     */
    @ViewInject(R.id.tv_todo_num)
    private TextView todoNum;// 待办数量
    @ViewInject(R.id.tv_todo_num_label)
    private TextView todoNumLabel;
    @ViewInject(R.id.tv_agreement_num)
    private TextView agreementNum;// 合同num
    @ViewInject(R.id.tv_agreement_num_label)
    private TextView agreementNumLabel;
    /**
     * Arrow icon that clickMore and hideHeadView swap between the open and close drawables
     * whenever headScrollView is shown or hidden.
     */
    @ViewInject(R.id.iv_more)
    private ImageView moreIcon;
    @ViewInject(R.id.tv_contact_num_label)
    private TextView contactNumLabel;
    /**
     * Anchor for the title-right popup; its measured width is used to push the popup toward the
     * right edge.
     */
    @ViewInject(R.id.ll_title)
    private LinearLayout titleLayout;
    /**
     * 刷新时获取到的客户信息
     */
    Customer customer;
    /**
     * 客户类型（0:我的客户;1公海客户;2:潜在客户）
     */
    private String customerType;

    /**
     * Each tab fragment is created on its first selection in onTabSelected and afterwards only
     * hidden or shown, so these fields stay null until their tab has been opened once;
     * hideFragments skips the null ones.
     */
    private CrmCustomerDetailRecordFragment recordFragment;
    private CrmCustomerDetailContactFragment contactFragment;
    private CrmCustomerDetailTodoFragment todoFragment;
    private CrmCustomerDetailAgreementFrament agreementFragment;
    /**
     * Fetched in onCreate before any tab is selected, because onTabSelected and the
     * record-fragment lookups by tag both need it.
     */
    private FragmentManager fragmentManager;
    /**
     * tab标题
     */
    private List<TextView> tabTitleViews;
    /**
     * tab数值
     */
    private List<TextView> tabCountViews;

    /**
     * 右上角点击弹出框
     */
    private PopupWindow popupWindow;
    /**
     * 右上角点击弹出框适配器
     */
    private RightPopwindowAdapter popwindowAdapter;
    /**
     * 右上角操作选择
     */
    private List<String> customerOptions;
    private List<String> trashOptions;
    /**
     * Holds the single claim entry, which is shown in the title-right popup for customers of type
     * "2".
     */
    private List<String> claimOptions;
    /**
     * Backing list handed to customAdapter in onCreate. The detail callback clears and refills
     * this same list object rather than replacing it, so the adapter keeps pointing at the current
     * data.
     */
    ArrayList<Custom> customs;
    /**
     * 客户ID
     */
    String customerId;
    /**
     * 等待进度条
     */
    private Dialog progressDialog;
    /**
     * 商机ID
     */
    private String chanceId;
    /**
     * 来源，决定默认显示的tab
     */
    private String comeFrom;

    /**
     * Set to this activity in onCreate and used by the inner callbacks and listener classes for
     * toasts, dialogs and resources.
     */
    Context context;

    // 详情
    @ViewInject(R.id.data)
    private LinearLayout dataLayout;
    /**
     * Shown in place of dataLayout when the detail request fails; clickRefreshDetail swaps the two
     * back before retrying.
     */
    @ViewInject(R.id.no_data)
    private TextView noDataView;
    /**
     * Address button. fillCustomerInfo gives it a blue outline when an address exists and a gray
     * look otherwise, while clickAddress does nothing for an empty address.
     */
    @ViewInject(R.id.ll_go_there)
    private LinearLayout goThereLayout;
    @ViewInject(R.id.tv_go_there)
    private TextView goThereText;

    /**
     * 客户自定义字段ListView
     */
    @ViewInject(R.id.list)
    private NoScrollListView customListView;
    /**
     * 客户自定义字段Adapter
     */
    private CustomAdapter customAdapter;
    /**
     * 客户自定义字段
     */
    private List<Custom> customsList;
    /**
     * Stays null when onCreate finishes early for a missing customer id, which is why onDestroy
     * checks it before unregistering.
     */
    private MessageReceiver messageReceiver;

    /**
     * Set from the identity's sysid in fillRequestParams; remains null when no identity is
     * available.
     */
    String userId;
    @ViewInject(R.id.ll_title_right)
    private LinearLayout titleRightLayout;

    /**
     * Collapsible header; every tab switch collapses it through hideHeadView.
     */
    @ViewInject(R.id.head_scrollview)
    private ScrollView headScrollView;
    @ViewInject(R.id.tv_customer_name)
    private TextView customerName;// 客户名称
    @ViewInject(R.id.tv_create_time)
    private TextView createTime;// 创建时间
    @ViewInject(R.id.tv_record_times)
    private TextView recordTimes;// 拜访次数
    @ViewInject(R.id.tv_record_latest)
    private TextView recordLatest;// 最近更新
    @ViewInject(R.id.tv_chance_money)
    private TextView chanceMoney;// 商机金额
    @ViewInject(R.id.tv_address)
    private TextView address;// 地址
    @ViewInject(R.id.tv_level)
    private TextView level;// 等级
    @ViewInject(R.id.tv_visit_times)
    private TextView visitTimes;// 拜访次数
    @ViewInject(R.id.tv_chance_des)
    private TextView chanceDes;// 商机描述
    @ViewInject(R.id.tv_customer_agreement)
    private TextView agreementText;// 合同文字
    @ViewInject(R.id.tv_agreeement_money)
    private TextView agreementMoney;// 合同金额
    /**
     * Record-tab count; MessageReceiver also decrements it in place when a record-deletion
     * broadcast arrives.
     */
    @ViewInject(R.id.tv_record_num)
    private TextView recordNum;// 拜访次数
    @ViewInject(R.id.tv_record_num_label)
    private TextView recordNumLabel;
    @ViewInject(R.id.tv_contact_num)
    private TextView contactNum;// 联系人数量

    /**
     * 客户详情接口回调
     */
    private class CustomerDetailCallback extends NetworkErrorListener {

        /**
         * Handles the response of requestCustomerDetail: onStart shows the shared progress dialog,
         * onSuccess parses the JSON and refreshes the screen, and onFinish dismisses the dialog.
         */
        public CustomerDetailCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // The base error handling runs first; then the detail area is replaced by the no-data
            // view until the user taps refresh.
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取客户详情失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
            dataLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            // Any exception from dismissing is swallowed, so a dialog whose window is already gone
            // does not break the callback.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStart() {
            // The dialog is created only when the field is null and is then reused by every
            // callback in this activity. Its text is fixed at creation, so a dialog first made
            // here keeps the loading message even when a delete or transfer request later reuses
            // it.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // Code "0" only toasts the server message and code "1" refreshes the screen. Any other
            // code, or a body that does not parse to an object, is ignored and the previous data
            // stays on screen.
            JSONObject jsonStr = JSON.parseObject(content);
            if (jsonStr != null) {
                if ("0".equals(jsonStr.getString("code"))) {
                    AbToastUtil.showToast(context, jsonStr.getString("msg"));
                } else if ("1".equals(jsonStr.getString("code"))) {
                    // The customer field must be assigned before updateNoChanceView and
                    // fillCustomerInfo run, because both read it rather than taking a parameter.
                    customer = JSON.parseObject(jsonStr.getString("customer"), Customer.class);
                    ChanceState currentStage = JSON.parseObject(jsonStr.getString("currentStage"), ChanceState.class);
                    ChanceState nextStage = JSON.parseObject(jsonStr.getString("nextStage"), ChanceState.class);
                    if (customer != null) {
                        chanceId = customer.getChanceid();
                        updateNoChanceView();
                        fillCustomerInfo();
                        customerType = customer.getCustomertype();
                        boolean titleRightVisible = false;
                        boolean allowEdit = false;
                        // Type "0" shows the menu and allows editing, while type "2" shows the
                        // menu without editing. Any other value, such as "1", leaves both flags
                        // false, so the menu is hidden.
                        if ("0".equals(customerType)) {// 我的客户
                            titleRightVisible = true;
                            allowEdit = true;
                        } else if ("2".equals(customerType)) {// 潜在客户
                            titleRightVisible = true;
                            allowEdit = false;
                        }
                        // 判断是否有权限
                        isAuth = "1".equals(jsonStr.getString("isauth")) ? true : false;

                        // Record views show when either flag holds. For example, type "2" with
                        // isauth "1" shows them, and type "1" with isauth "0" hides them.
                        if (isAuth || allowEdit) {
                            showRecordViews();
                        } else {
                            hideRecordViews();
                        }

                        if (titleRightVisible) {
                            titleRightLayout.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE, unlike GONE, keeps the layout's space reserved in the
                            // title bar.
                            titleRightLayout.setVisibility(View.INVISIBLE);
                        }

                        /*
                         * 商机未赢单、未输单时，第一次加载我的客户详情时进入流程指引页面
                         */
                        CrmChance crmChance = customer.getChance();
                        // The guide screen opens only when all of these hold: a chance exists
                        // whose salestagerate is neither "0" nor "100", this is the first
                        // successful load, the type is "0", and the "isShowChanceWindow"
                        // preference is true. That preference reads as false when it was never
                        // written.
                        SharedPreferences sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
                        boolean isShowChanceWindow = sharedPreferences.getBoolean("isShowChanceWindow", false);
                        if (crmChance != null && !"0".equals(crmChance.getSalestagerate())
                                && !"100".equals(crmChance.getSalestagerate())) {
                            if (firstLoad && allowEdit && isShowChanceWindow) {
                                Intent intent = new Intent(context, CustomerCurrentTaskActivity.class);
                                intent.putExtra("customer", customer);
                                intent.putExtra("currentStage", currentStage);
                                intent.putExtra("nextStage", nextStage);
                                startActivity(intent);
                            }
                        }
                    }

                    // 自定义字段
                    JSONArray customJsonArray = JSON.parseObject(content).getJSONArray("keys");
                    if (customJsonArray != null) {
                        customsList = JSON.parseArray(customJsonArray.toString(), com.nortatec.app.model.newcrm.Custom.class);
                    }
                    // 赋值给Act的customs全局变量
                    customs.clear();
                    if (customsList != null && customsList.size() > 0) {
                        customs.addAll(customsList);
                    }
                    // Needed because customs was changed in place; without it the list view keeps
                    // showing the old rows.
                    customAdapter.notifyDataSetChanged();

                    // 发送广播跟新客户列表
                    Intent intentCustomerList = new Intent("com.qikyun.REFRESH_CUSTOMER_LIST");
                    sendBroadcast(intentCustomerList);

                    // 第一次加载数据完成，设置为false
                    firstLoad = false;
                }
            }
        }
    }

    /**
     * 删除
     */
    class DeleteCustomerCallback extends NetworkErrorListener {

        /**
         * Handles the response of a delete request using the same shared progress dialog, which it
         * creates with the sending text if none exists yet.
         */
        public DeleteCustomerCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            LogUtils.i("CrmNewCustomerDetailActivity", "statusCode = " + statusCode);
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
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject jsonStr = JSON.parseObject(content);
            // On code "1" the activity returns RESULT_OK with "isdelete" set to true, so the
            // caller can tell the customer is gone; it then broadcasts the list refresh and
            // closes. Any other code toasts the server message and keeps the screen open.
            if ("1".equals(jsonStr.getString("code"))) {

                // 为了能够更新列表，设置返回标示
                Intent intentResult = new Intent();
                intentResult.putExtra("isdelete", true);
                setResult(RESULT_OK, intentResult);

                // 发送广播跟新客户列表
                Intent intentCustomerList = new Intent("com.qikyun.REFRESH_CUSTOMER_LIST");
                sendBroadcast(intentCustomerList);

                finish();
            } else {
                AbToastUtil.showToast(context, jsonStr.getString("msg"));
            }
            LogUtils.i("CrmNewCustomerDetailActivity", jsonStr.toString());
        }
    }

    class CustomerTransferCallback extends NetworkErrorListener {

        /**
         * Selects the success toast: "trans" and "transtopublic" share one message and "claim"
         * uses another. An unrecognised tag shows no toast but still broadcasts and finishes.
         */
        String requestTag = null;

        /**
         * The transfer, claim and move-to-public requests share this class and differ only in
         * requestName; transferToPublic passes "transtopublic".
         */
        public CustomerTransferCallback(Context context, String requestName) {
            super(context);
            requestTag = requestName;
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            LogUtils.i("CrmNewCustomerDetailActivity", "statusCode = " + statusCode + "content = " + content);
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
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject jsonStr = JSON.parseObject(content);
            // Any success code closes the screen, because a transferred, claimed or moved customer
            // is no longer shown here in its old state.
            if ("1".equals(jsonStr.getString("code"))) {
                if ("trans".equals(requestTag)) {
                    AbToastUtil.showToast(context, R.string.crm_trans_success);
                } else if ("claim".equals(requestTag)) {
                    AbToastUtil.showToast(context, R.string.crm_add_success);
                } else if ("transtopublic".equals(requestTag)) {
                    AbToastUtil.showToast(context, R.string.crm_trans_success);
                }

                // 发送广播跟新客户列表
                Intent intentCustomerList = new Intent("com.qikyun.REFRESH_CUSTOMER_LIST");
                sendBroadcast(intentCustomerList);

                finish();
            } else {
                AbToastUtil.showToast(context, jsonStr.getString("msg"));
            }
            LogUtils.i("CrmNewCustomerDetailActivity", jsonStr.toString());
        }
    }

    /**
     * 广播接收器
     */
    public class MessageReceiver extends BroadcastReceiver {

        /**
         * Every handled action other than the detail-update action simply reloads the whole detail
         * through requestCustomerDetail.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Action strings must match exactly what the senders use, including both the "nortatec"
            // and "qikyun" spellings. Each action handled here must also be added in
            // registerMessageReceiver.
            if ("com.nortatec.UPDATE_CUSTOMER_DETAIL".equals(intent.getAction())) {
                // The two extras are independent and both may be true; a reload is then requested
                // and the local record count is also decremented at once, without waiting for the
                // response.
                boolean isDeleteRecord = intent.getBooleanExtra("intent_delete_record", false);
                boolean isUpdateCustomer = intent.getBooleanExtra("intent_update_customer", false);

                if (isUpdateCustomer) {
                    requestCustomerDetail();
                }

                if (isDeleteRecord) {
                    // Example: a stored count of "5" becomes 4. If customer is null, getRecordNum
                    // throws inside the try, the count stays 0, drops to -1 and is clamped back to
                    // 0; an unparseable value goes the same way. This path shows the plain number,
                    // without the "99+" cap used in fillCustomerInfo.
                    int intRecordNum = 0;
                    try {
                        intRecordNum = Integer.parseInt(customer.getRecordNum());
                    } catch (Exception e) {
                    }

                    intRecordNum--;
                    if (intRecordNum < 0) {
                        intRecordNum = 0;
                    }
                    if (customer != null) {
                        customer.setRecordNum("" + intRecordNum);
                    }
                    recordNum.setText("" + intRecordNum);
                }
            } else if ("com.qikyun.action_crm_new_request".equals(action)) {
                requestCustomerDetail();
            } else if ("com.qikyun.action_crm_import_contact".equals(action)) {
                requestCustomerDetail();
            } else if ("com.nortatec.action_crm_new_contact".equals(action)) {
                requestCustomerDetail();
            } else if ("com.qikyun.action_crm_delete_contact".equals(action)) {
                requestCustomerDetail();
            } else if ("com.nortatec.CALENDAR_MESSAGE_LIST".equals(action)) {
                requestCustomerDetail();
            } else if ("com.qikyun.action_crm_new_agreement".equals(action)) {
                requestCustomerDetail();
            } else if ("com.qikyun.action_create_customer".equals(action)) {
                requestCustomerDetail();
            } else if ("com.qikyun.action_crm_update_contact".equals(action)) {
                requestCustomerDetail();
            }
        }
    }

    /**
     * 在地图中打开客户地址
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.ll_go_there)
    private void clickAddress(View v) {
        // Nothing happens when no customer has loaded yet or its address is empty.
        String addressValue = "";
        if (customer != null) {
            addressValue = customer.getAddress();
        }
        if (!TextUtils.isEmpty(addressValue)) {
            Uri uri;
            try {
                // 尝试用地图应用打开该地址
                uri = Uri.parse("geo:0,0?q=" + addressValue);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                try {
                    // 打开失败时，跳转到百度地图的web地址
                    uri = Uri.parse(QKYHttpConfig.siteUrl + "geocoder?address=" + addressValue + "&output=html");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setData(uri);
                    startActivity(it);
                } catch (ActivityNotFoundException e1) {
                    AbToastUtil.showToast(context, R.string.map_app_not_found);
                }
            }
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.ll_back)
    private void clickBack(View v) {
        // Closes without setting a result, so the caller receives the platform default
        // RESULT_CANCELED.
        finish();
    }

    // 添加成员没有权限时，tab改变声明
    boolean aboutPersonRecord = true;
    /**
     * Set from each detail response and exposed through isAuth and setAuth; it stays false until
     * the first response arrives.
     */
    private boolean isAuth = false;// 判断是否有权限
    /**
     * 是否第一次加载数据
     */
    private boolean firstLoad = true;

    /**
     * 更多,点击上下箭头
     */
    @OnClick(R.id.ll_more)
    private void clickMore(View v) {
        // The icon always shows the next action: the open arrow while the header is collapsed and
        // the close arrow while it is expanded.
        KeyboardUtils.hideSoftKeybord(this);
        if (headScrollView.getVisibility() == View.VISIBLE) {
            headScrollView.setVisibility(View.GONE);
            moreIcon.setImageResource(R.drawable.crm_customer_open);
        } else {
            headScrollView.setVisibility(View.VISIBLE);
            moreIcon.setImageResource(R.drawable.crm_customer_close);
        }
    }

    /**
     * 联系人tab
     */
    @OnClick(R.id.ll_contact_tab)
    public void clickContactTab(View v) {
        onTabSelected(1);
    }

    /**
     * 活动tab
     */
    @OnClick(R.id.ll_todo_tab)
    public void clickTodoTab(View v) {
        onTabSelected(2);
    }

    /**
     * 合同tab
     */
    @OnClick(R.id.ll_agreement_tab)
    public void clickAgreementTab(View v) {
        onTabSelected(3);
    }

    /**
     * 拜访记录tab
     */
    @OnClick(R.id.ll_record_tab)
    public void clickRecordTab(View v) {
        onTabSelected(0);
    }

    /**
     * 重新加载客户详情
     */
    @OnClick(R.id.ll_refresh_detail)
    private void clickRefreshDetail(View v) {
        // The views are switched back to the data state before the request is sent; a failure
        // makes onFailure flip them to no-data again.
        dataLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        requestCustomerDetail();
    }

    /**
     * 点击右上角事件
     */
    @SuppressLint("InflateParams")
    @OnClick(R.id.ll_title_right)
    public void clickTitleRight(View view) {
        // GetProxy returns a list of permission flags. When entries 2 and 0 are both false, one
        // pair of listener classes is used, otherwise another. In each branch type "2" gets the
        // claim menu and type "0" the full customer menu; any other type shows no popup.
        ArrayList<Boolean> arrayPermission = QkyCommonUtils.GetProxy(context);
        if (!arrayPermission.get(2) && !arrayPermission.get(0)) {// not allow transfor
            if ("2".equals(customerType)) {
                // 潜在客户,转为我的客户
                // 加载包含列表的布局
                View popView = View.inflate(context, R.layout.popwindow_title_right, null);
                // 找到布局中的控件
                ListView listView = (ListView) popView.findViewById(R.id.list);
                // 给列表设置Adpater
                popwindowAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, claimOptions);
                listView.setAdapter(popwindowAdapter);
                popwindowAdapter.notifyDataSetInvalidated();
                // 给列表填充数据或者设置监听等
                listView.setOnItemClickListener(new CrmDetailClaimOptionClickListener(this));
                AbViewUtil.measureView(popView);
                // The popup width is the list's measured width plus 30dp converted to pixels.
                int popWinWidth = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 30);
                // 设置弹出框属性，分别为布局，宽，高
                popupWindow = new PopupWindow(popView, popWinWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // This offset right-aligns the popup. For example, a title width of 1080 px and a
                // popup width of 400 px give 1080 - 400 - 10 = 670, which puts the popup's right
                // edge 10 px inside the title's right edge; the negative 12dp y offset pulls it up
                // over the title's bottom.
                int offsetX = titleLayout.getMeasuredWidth() - popWinWidth - 10;
                // 设置PopupWindow弹出框的背景色
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
                // A background drawable together with focusable and outside-touchable lets a tap
                // outside, or the back key, dismiss the popup.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // 设置弹出框的位置
                popupWindow.showAsDropDown(titleLayout, offsetX, -DensityUtils.dip2px(context, 12f));
            } else if ("0".equals(customerType)) {
                // 我的客户，可以参加删除
                // 加载包含列表的布局
                View popView = View.inflate(context, R.layout.popwindow_title_right, null);
                // 找到布局中的控件
                ListView listView = (ListView) popView.findViewById(R.id.list);
                popwindowAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, customerOptions);
                // 给列表设置Adpater
                listView.setAdapter(popwindowAdapter);
                popwindowAdapter.notifyDataSetInvalidated();
                // 给列表填充数据或者设置监听等
                listView.setOnItemClickListener(new CrmDetailOptionsItemClickListener(this));
                AbViewUtil.measureView(popView);
                int popWinWidth = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 30);
                // 设置弹出框属性，分别为布局，宽，高
                popupWindow = new PopupWindow(popView, popWinWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 弹出框靠右显示，需要计算偏移量
                int offsetX = titleLayout.getMeasuredWidth() - popWinWidth - 10;
                // 设置PopupWindow弹出框的背景色
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // 设置弹出框的位置
                popupWindow.showAsDropDown(titleLayout, offsetX, -DensityUtils.dip2px(context, 12f));
            }
        } else {// allow transfor
            // Builds the same popup as the branch above; only the item click listener classes
            // differ.
            if ("2".equals(customerType)) {
                // 潜在客户,转为我的客户
                // 加载包含列表的布局
                View popView = View.inflate(context, R.layout.popwindow_title_right, null);
                // 找到布局中的控件
                ListView listView = (ListView) popView.findViewById(R.id.list);
                // 给列表设置Adpater
                popwindowAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, claimOptions);
                listView.setAdapter(popwindowAdapter);
                popwindowAdapter.notifyDataSetInvalidated();
                // 给列表填充数据或者设置监听等
                listView.setOnItemClickListener(new CrmDetailClaimItemClickListener(this));
                AbViewUtil.measureView(popView);
                int popWinWidth = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 30);
                // 设置弹出框属性，分别为布局，宽，高
                popupWindow = new PopupWindow(popView, popWinWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 弹出框靠右显示，需要计算偏移量
                int offsetX = titleLayout.getMeasuredWidth() - popWinWidth - 10;
                // 设置PopupWindow弹出框的背景色
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // 设置弹出框的位置
                popupWindow.showAsDropDown(titleLayout, offsetX, -DensityUtils.dip2px(context, 12f));
            } else if ("0".equals(customerType)) {
                // 我的客户，可以参加删除
                // 加载包含列表的布局
                View popView = View.inflate(context, R.layout.popwindow_title_right, null);
                // 找到布局中的控件
                ListView listView = (ListView) popView.findViewById(R.id.list);
                popwindowAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, customerOptions);
                // 给列表设置Adpater
                listView.setAdapter(popwindowAdapter);
                popwindowAdapter.notifyDataSetInvalidated();
                // 给列表填充数据或者设置监听等
                listView.setOnItemClickListener(new CrmDetailMenuItemClickListener(this));
                AbViewUtil.measureView(popView);
                int popWinWidth = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 30);
                // 设置弹出框属性，分别为布局，宽，高
                popupWindow = new PopupWindow(popView, popWinWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 弹出框靠右显示，需要计算偏移量
                int offsetX = titleLayout.getMeasuredWidth() - popWinWidth - 10;
                // 设置PopupWindow弹出框的背景色
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // 设置弹出框的位置
                popupWindow.showAsDropDown(titleLayout, offsetX, -DensityUtils.dip2px(context, 12f));
            }
        }
    }

    /**
     * Recolors exactly four tabs, so both view lists must hold at least four entries, which
     * initTabsAndOptions provides. The chosen index turns blue and the rest gray; an index outside
     * 0 to 3 leaves all four gray.
     */
    private void selectTab(int index) {
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                tabTitleViews.get(i).setTextColor(context.getResources().getColor(R.color.text_color_blue));
                tabCountViews.get(i).setTextColor(context.getResources().getColor(R.color.text_color_blue));
            } else {
                tabTitleViews.get(i).setTextColor(context.getResources().getColor(R.color.text_color_company_gray));
                tabCountViews.get(i).setTextColor(context.getResources().getColor(R.color.text_color_company_gray));
            }
        }
    }

    /**
     * Hides every fragment created so far, inside the caller's transaction. onTabSelected then
     * adds or shows the chosen one in that same transaction, so only one fragment is visible after
     * the commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (agreementFragment != null) {
            transaction.hide(agreementFragment);
        }
        if (contactFragment != null) {
            transaction.hide(contactFragment);
        }
        if (recordFragment != null) {
            transaction.hide(recordFragment);
        }
        if (todoFragment != null) {
            transaction.hide(todoFragment);
        }
    }

    /**
     * 添加成员权限：没有权限时修改联系人tab的标题
     */
    private void initAboutPersonPermission() {
        // 初始话添加成员权限
        ArrayList<Boolean> listPermission = QkyCommonUtils.GetProxy(context);
        // When entry 4 is false, the contact tab label is replaced with the record_about_person
        // text and aboutPersonRecord becomes false. This needs the views to be injected first.
        if (listPermission.get(4)) {// 有权限
            aboutPersonRecord = true;
        } else {
            aboutPersonRecord = false;
            contactNumLabel.setText(getResources().getString(R.string.record_about_person));
        }
    }

    /**
     * 填充请求参数
     */
    private void fillRequestParams() {

        // The identity list is loaded from the local database only when the application object
        // does not already hold one, and it is then kept on the application object.
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }

        if (qkyApplication.identityList != null) {

            if (qkyApplication.identityList.getIdentity() != null) {
                abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
                userId = qkyApplication.identityList.getIdentity().getSysid();
            }

            if (qkyApplication.identityList.getSocial() != null) {
                abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            }
        }
        // customerid is always added, even without an identity; onCreate calls this only after
        // checking that the id is non-empty.
        abRequestParams.put("customerid", customerId);
    }

    /**
     * 获取客户详情数据，填充相应view
     */
    public void requestCustomerDetail() {
        // Reuses the abRequestParams filled in onCreate. A fresh callback is made for each
        // request, but all of them share the activity's progress dialog and views.
        qkyApplication.httpConfig.qkyGetCustomDetail(abRequestParams, new CustomerDetailCallback(context));
    }

    /**
     * 转入公海
     */
    @SuppressWarnings("unused")
    final void transferToPublic() {
        // customerids is put into the same shared abRequestParams that the detail request uses.
        // The callback tagged "transtopublic" finishes the activity on success.
        abRequestParams.put("customerids", customerId);
        qkyApplication.httpConfig.qkyTransToFromPublic(abRequestParams, new CustomerTransferCallback(context, "transtopublic"));
    }

    /**
     * 移动公海确认和取消
     */
    @SuppressLint("InflateParams")
    final void showTransferToPublicDialog() {
        // 加载弹出框的布局
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        // 确定、取消、提醒消息
        TextView messageView = (TextView) itemLayout.findViewById(R.id.tv_message_detail);
        TextView submitCancelView = (TextView) itemLayout.findViewById(R.id.tv_submit_cancel);
        TextView submitOkView = (TextView) itemLayout.findViewById(R.id.tv_submit_ok);
        // 填充数据
        messageView.setText(R.string.move_to_from_public);
        submitCancelView.setText(R.string.cancel);
        // 加载Dialog
        final Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        // A tap outside dismisses the dialog without any action. The content view is set on the
        // dialog's window after show, and the confirm and cancel listeners are given the dialog so
        // they can close it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.getWindow().setContentView(itemLayout);
        // 确定
        submitOkView.setOnClickListener(new CrmDetailConfirmClickListener(this, alertDialog));
        // 取消
        submitCancelView.setOnClickListener(new CrmDetailDismissClickListener(this, alertDialog));
    }

    /**
     * 初始化Tab和选择项
     */
    private void initTabsAndOptions() {
        // 初始化tab
        tabTitleViews = new ArrayList<TextView>();
        tabTitleViews.add(recordNumLabel);
        tabTitleViews.add(contactNumLabel);
        tabTitleViews.add(todoNumLabel);
        tabTitleViews.add(agreementNumLabel);
        tabCountViews = new ArrayList<TextView>();
        tabCountViews.add(recordNum);
        tabCountViews.add(contactNum);
        tabCountViews.add(todoNum);
        tabCountViews.add(agreementNum);

        // 初始化右上角选项
        customerOptions = new ArrayList<String>();
        // The entries are positional: edit, delete, transfer, then move to or from public.
        // Reordering them changes which entry sits at each position seen by the item click
        // listeners.
        customerOptions.add(getResources().getString(R.string.edit_detail));
        customerOptions.add(getResources().getString(R.string.delete_customer));
        customerOptions.add(getResources().getString(R.string.customer_transfor));
        customerOptions.add(getResources().getString(R.string.customer_trans_to_from_public));
        // 回收站菜单权限
        trashOptions = new ArrayList<String>();
        trashOptions.add(getResources().getString(R.string.edit_detail));
        trashOptions.add(getResources().getString(R.string.delete_customer));
        trashOptions.add(getResources().getString(R.string.crm_customer_claim));
        // 认领客户权限
        claimOptions = new ArrayList<String>();
        claimOptions.add(getResources().getString(R.string.crm_customer_claim));
    }

    /**
     * 用从服务器返回的客户信息填充详情视图
     */
    private void fillCustomerInfo() {
        // Each text view is written in both branches, so text from an earlier load is cleared when
        // a field now comes back empty.
        if (customer != null) {
            String addressValue = customer.getAddress();
            if (!TextUtils.isEmpty(addressValue)) {
                address.setText(addressValue);
                goThereLayout.setBackgroundResource(R.drawable.bg_corner_white_with_blue_stoke);
                goThereText.setTextColor(getResources().getColor(R.color.text_color_blue));
            } else {
                address.setText("");
                goThereLayout.setBackgroundResource(R.drawable.bg_corner_shap_gray);
                goThereText.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
            }

            String levelValue = customer.getLevel();
            if (!TextUtils.isEmpty(levelValue)) {
                level.setText(levelValue);
            } else {
                level.setText("");
            }

            String recordNumValue = customer.getRecordNum();
            if (TextUtils.isEmpty(recordNumValue)) {
                recordNumValue = "0";
            }
            // The visit-times text falls back to "0" when the record count is empty.
            String visitTimesString = String.format(getResources().getString(R.string.record_times_value), recordNumValue);
            visitTimes.setText(visitTimesString);
            // ***************为空不填充也要有默认值**************
            String needdes = customer.getNeeddes();
            if (!TextUtils.isEmpty(needdes)) {
                chanceDes.setText(needdes);
            } else {
                chanceDes.setText("");
            }
            if (!TextUtils.isEmpty(customer.getCustomername())) {
                customerName.setText(customer.getCustomername());
            } else {
                customerName.setText("");
            }

            String ct = customer.getCreatetime();
            if (TextUtils.isEmpty(ct) == false) {
                // A value longer than 10 characters is split by fixed positions: characters 0 to 3
                // give the year, 5 to 6 the month and 8 to 9 the day, which fill the chinese_date
                // format. A value of 10 characters or fewer is shown unchanged.
                if (ct.length() > 10) {
                    // 由2014-11-24 18:02:22变为创建时间：2014年11月24日
                    String year = ct.substring(0, 4);
                    String month = ct.substring(5, 7);
                    String day = ct.substring(8, 10);
                    String retData = String.format(getResources().getString(R.string.chinese_date), year, month, day);
                    createTime.setText(retData);
                } else {
                    createTime.setText(ct);
                }
            } else {
                createTime.setText("");
            }
            if (TextUtils.isEmpty(customer.getUpdatetime()) == false) {
                recordLatest.setText(NortatecDateUtil.newFormatDate(context, customer.getUpdatetime()));
            } else {
                recordLatest.setText("");
            }
            if (TextUtils.isEmpty(customer.getAgreementMoney()) == false) {
                // A non-empty amount is prefixed with the yuan sign and passed through
                // formatMoneyWithDot; an empty amount leaves the text blank.
                agreementMoney.setText("¥ " + QkyCommonUtils.formatMoneyWithDot(customer.getAgreementMoney()));
            } else {
                agreementMoney.setText("");
            }
            if (TextUtils.isEmpty(customer.getChanceMoney()) == false) {
                chanceMoney.setText("¥ " + QkyCommonUtils.formatMoneyWithDot(customer.getChanceMoney()));
            } else {
                chanceMoney.setText("");
            }
            if (TextUtils.isEmpty(customer.getRecordNum()) == false) {
                String strRecordTime = String.format(getResources().getString(R.string.record_times_value), customer.getRecordNum());
                recordTimes.setText(strRecordTime);
                // Example: "150" parses to 150, which is over 99, so "99+" is shown, and "7" shows
                // "7". A non-numeric string fails to parse, keeps 0 and shows "0", while
                // recordTimes still shows the raw string.
                long temp = 0;
                try {
                    temp = Long.parseLong(customer.getRecordNum());
                } catch (Exception e) {
                }
                if (temp > 99) {
                    recordNum.setText("99+");
                } else {
                    recordNum.setText("" + temp);
                }
            } else {
                String strRecordTime = String.format(getResources().getString(R.string.record_times_value), "0");
                recordTimes.setText(strRecordTime);
                recordNum.setText("0");
            }
            if (TextUtils.isEmpty(customer.getAgreementNum()) == false) {
                // 合同个数
                String strAgreementNums = String.format(getResources().getString(R.string.agreement_num_value),
                        customer.getAgreementNum());
                agreementText.setText(strAgreementNums);
                // Same cap as the record count: above 99 shows "99+", and an unparseable value
                // shows "0" while agreementText keeps the raw text.
                long temp = 0;
                try {
                    temp = Long.parseLong(customer.getAgreementNum());
                } catch (Exception e) {
                }
                if (temp > 99) {
                    agreementNum.setText("99+");
                } else {
                    agreementNum.setText("" + temp);
                }
            } else {
                // 合同个数
                String strAgreementNums = String.format(getResources().getString(R.string.agreement_num_value), "0");
                agreementText.setText(strAgreementNums);
                agreementNum.setText("0");
            }
            if (TextUtils.isEmpty(customer.getContactNum()) == false) {
                // 联系人
                long temp = 0;
                try {
                    temp = Long.parseLong(customer.getContactNum());
                } catch (Exception e) {
                }
                if (temp > 99) {
                    contactNum.setText("99+");
                } else {
                    contactNum.setText("" + temp);
                }
            } else {
                // 联系人
                contactNum.setText("0");
            }
            // ***************为空不填充也要有默认值**************
            if (TextUtils.isEmpty(customer.getTodoThingNum()) == false) {
                // 待办事项
                long temp = 0;
                try {
                    temp = Long.parseLong(customer.getTodoThingNum());
                } catch (Exception e) {
                }
                if (temp > 99) {
                    todoNum.setText("99+");
                } else {
                    todoNum.setText("" + temp);
                }
            } else {
                todoNum.setText("0");
            }
        }
    }

    /**
     * Finds the record fragment by the tag "CrmCustomerDetailRecordFragment" that onTabSelected
     * assigns, and does nothing if it has not been added. No chance, or a salestagerate of "0" or
     * "100", calls showNochanceView; any other rate calls hideNochanceView. This is the opposite
     * of the guide-screen condition in CustomerDetailCallback.
     */
    private void updateNoChanceView() {
        if (customer != null) {
            CrmChance chance = customer.getChance();
            CrmCustomerDetailRecordFragment frg = (CrmCustomerDetailRecordFragment) fragmentManager
                    .findFragmentByTag("CrmCustomerDetailRecordFragment");
            if (frg != null) {
                if (chance == null || "0".equals(chance.getSalestagerate()) || "100".equals(chance.getSalestagerate())) {
                    frg.showNochanceView();
                } else {
                    frg.hideNochanceView();
                }
            }
        }
    }

    /**
     * 隐藏访问记录信息
     */
    private void hideRecordViews() {
        // Uses the same tag lookup as updateNoChanceView, so the call is skipped while the record
        // fragment does not exist.
        CrmCustomerDetailRecordFragment frg = (CrmCustomerDetailRecordFragment) fragmentManager
                .findFragmentByTag("CrmCustomerDetailRecordFragment");
        if (frg != null) {
            frg.hideViews();
        }
    }

    /**
     * 显示记录信息
     */
    private void showRecordViews() {
        // Skipped in the same way when the record fragment has not been added under its tag.
        CrmCustomerDetailRecordFragment frg = (CrmCustomerDetailRecordFragment) fragmentManager
                .findFragmentByTag("CrmCustomerDetailRecordFragment");
        if (frg != null) {
            frg.showViews();
        }
    }

    /**
     * 关闭右上角弹出框
     */
    protected void initialize() {
        // Dismisses and drops the popup only while it is showing. A popup already closed by an
        // outside tap keeps its reference until the next menu tap replaces it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Forwards the click to the record fragment's editClick when that fragment exists; otherwise
     * the click is ignored.
     */
    public void editClick(View parent) {
        CrmCustomerDetailRecordFragment frg = (CrmCustomerDetailRecordFragment) fragmentManager
                .findFragmentByTag("CrmCustomerDetailRecordFragment");
        if (frg != null) {
            frg.editClick(parent);
        }
    }

    /**
     * These accessors let objects holding this activity read or replace chanceId and customer.
     * Each detail response overwrites both.
     */
    public String getmChanceid() {
        return chanceId;
    }

    public void setmChanceid(String mcChanceid) {
        this.chanceId = mcChanceid;
    }

    public Customer getmCustomer() {
        return customer;
    }

    public void setmCustomer(Customer mcCustomer) {
        this.customer = mcCustomer;
    }

    /**
     * Collapses the header and resets the arrow; onTabSelected calls it on every tab switch.
     */
    public void hideHeadView() {
        headScrollView.setVisibility(View.GONE);
        moreIcon.setImageResource(R.drawable.crm_customer_open);
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    // 上传图片时屏蔽返回键
    private boolean uploadImg = false;

    /**
     * While this flag is true, onKeyDown swallows the back key.
     */
    public boolean isUploadImg() {
        return uploadImg;
    }

    public void setUploadImg(boolean uploadImg) {
        this.uploadImg = uploadImg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back while uploadImg is true skips the default handling, so the
        // activity stays open; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && uploadImg) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 50 returns a chosen Member in the "member" extra. Any other code, a missing
        // extra or a null member does nothing.
        switch (requestCode) {
            case 50: {
                Member member = null;
                if (data != null && data.getExtras() != null) {
                    member = (Member) data.getExtras().get("member");
                }
                if (member != null) {
                    final String targetId = member.getSysid();
                    String userName = member.getUser_name();
                    // 加载弹出框的布局
                    LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
                    // 确定、取消、提醒消息
                    TextView messageView = (TextView) itemLayout.findViewById(R.id.tv_message_detail);
                    TextView submitOkView = (TextView) itemLayout.findViewById(R.id.tv_submit_ok);
                    TextView submitCancelView = (TextView) itemLayout.findViewById(R.id.tv_submit_cancel);
                    // 填充数据
                    messageView.setText(TextUtils.isEmpty(userName) ? String.format(
                            getResources().getString(R.string.customer_transfor_msg), "") : String.format(
                            getResources().getString(R.string.customer_transfor_msg), userName));
                    // 加载Dialog
                    final Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
                    alertDialog.show();
                    alertDialog.getWindow().setContentView(itemLayout);
                    // 确定
                    submitOkView.setOnClickListener(new CrmDetailTransferConfirmListener(this, targetId, alertDialog));
                    // 取消
                    submitCancelView.setOnClickListener(new CrmDetailTransferCancelListener(this, alertDialog));
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_customer_detail);
        // Set first, because the callbacks, adapters and dialogs created below all use this field.
        context = CrmNewCustomerDetailActivity.this;
        // ViewUtils.inject binds the @ViewInject fields and @OnClick methods; everything below
        // that touches views depends on it.
        ViewUtils.inject(this);

        // 获取FragmentManager
        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        if (intent != null) {
            customerId = intent.getStringExtra("customerid");
            comeFrom = intent.getStringExtra("comefrom");
        }

        // 没有客户ID时直接关闭
        if (TextUtils.isEmpty(customerId)) {
            // Finishing here skips all setup, so messageReceiver, customs, customAdapter and the
            // tab lists stay null.
            finish();
        } else {
            // 填充请求参数
            fillRequestParams();

            // 初始化tab和popwindow选项
            initTabsAndOptions();

            if ("isfromlist".equals(comeFrom)) {
                onTabSelected(1);
            } else if ("apply".equals(comeFrom)) {// 进入提醒
                onTabSelected(2);
            } else {
                onTabSelected(0);
            }

            // 注册广播接收器
            registerMessageReceiver();

            // 初始化添加成员权限
            initAboutPersonPermission();

            // 初始化客户详情
            requestCustomerDetail();

            // 客户自定义字段
            customs = new ArrayList<Custom>();
            customAdapter = new CustomAdapter(context, R.layout.item_custom_in_customer_detail, customs);
            customListView.setFocusable(false);
            customListView.setAdapter(customAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onCreate got far enough to register the receiver.
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end and pause calls pair with the page-start and resume calls in onResume,
        // using the activity's class name as the page name; the keyboard is also hidden when
        // leaving.
        MobclickAgent.onPageEnd("CrmNewCustomerDetailActivity");
        MobclickAgent.onPause(this);
        KeyboardUtils.hideSoftKeybord(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, so every visible stretch of this screen is reported as one page
        // view.
        MobclickAgent.onPageStart("CrmNewCustomerDetailActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Collapses the header and hides the keyboard, then in one transaction hides all created
     * fragments, recolors the tabs, and adds the chosen fragment under a fixed tag on first use or
     * shows it afterwards. The record fragment's tag must stay "CrmCustomerDetailRecordFragment"
     * for the lookups elsewhere to find it. commitAllowingStateLoss lets the switch go through
     * even after the instance state has been saved.
     */
    public void onTabSelected(int index) {
        hideHeadView();
        KeyboardUtils.hideSoftKeybord(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        selectTab(index);
        switch (index) {
            case 0: {
                if (recordFragment == null) {
                    recordFragment = new CrmCustomerDetailRecordFragment();
                    transaction.add(R.id.center_layout, recordFragment, "CrmCustomerDetailRecordFragment");
                } else {
                    transaction.show(recordFragment);
                }
            }
            break;

            case 1: {
                if (contactFragment == null) {
                    contactFragment = new CrmCustomerDetailContactFragment();
                    transaction.add(R.id.center_layout, contactFragment, "CustomerDetailContactFragment");
                } else {
                    transaction.show(contactFragment);
                }
            }
            break;

            case 2: {
                if (todoFragment == null) {
                    todoFragment = new CrmCustomerDetailTodoFragment();
                    transaction.add(R.id.center_layout, todoFragment, "CustomerDetailTodoFragment");
                } else {
                    transaction.show(todoFragment);
                }
            }
            break;

            case 3: {
                if (agreementFragment == null) {
                    agreementFragment = new CrmCustomerDetailAgreementFrament();
                    transaction.add(R.id.center_layout, agreementFragment, "CustomerDetailAgreementFrament");
                } else {
                    transaction.show(agreementFragment);
                }
            }
            break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority affects only ordered broadcasts. Each action added here needs a matching branch
        // in MessageReceiver.onReceive, or it is received and ignored.
        filter.setPriority(1000);
        filter.addAction("com.nortatec.UPDATE_CUSTOMER_DETAIL");
        filter.addAction("com.qikyun.action_crm_new_request");
        filter.addAction("com.qikyun.action_crm_import_contact");
        filter.addAction("com.nortatec.action_crm_new_contact");
        filter.addAction("com.qikyun.action_crm_delete_contact");
        filter.addAction("com.qikyun.action_crm_new_agreement");
        filter.addAction("com.nortatec.CALENDAR_MESSAGE_LIST");
        filter.addAction("com.qikyun.action_create_customer");
        filter.addAction("com.qikyun.action_crm_update_contact");
        registerReceiver(messageReceiver, filter);
    }
}
