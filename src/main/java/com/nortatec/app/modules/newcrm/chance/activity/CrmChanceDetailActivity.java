/*
 * Shows one sales chance: a collapsible header of chance details above three tabs (stage tasks,
 * general records, all records), each held as a fragment in one container. onCreate takes the
 * chance, or just its id, from the intent and finishes at once if no id is found. Otherwise it
 * fills the request parameters from the cached identity, asks the server for the detail, and binds
 * whatever chance is already known. The response handler later replaces the chance and binds
 * again. A title menu offers edit, view customer and view agreement depending on the chance's
 * stage rate, owner and agreement. A broadcast receiver lowers the stored record count when a
 * record is deleted.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.newcrm.chance.fragment.ChanceAllRecordFragment;
import com.nortatec.app.modules.newcrm.chance.fragment.ChanceGeneralRecordFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmChanceStageTaskFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmCustomerDetailRecordFragment;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 销售机会详细信息
 */
public class CrmChanceDetailActivity extends BaseActivity {

    // headView
    @ViewInject(R.id.head_scrollview)
    private ScrollView headScrollView;
    /**
     * Views inside the collapsible header, all filled by bindChanceInfo.
     */
    @ViewInject(R.id.tv_customer_name)
    private TextView customerNameView;
    @ViewInject(R.id.tv_create_time)
    private TextView createTimeView;
    @ViewInject(R.id.tv_record_times)
    private TextView recordTimesView;
    @ViewInject(R.id.tv_user_name)
    private TextView userNameView;
    @ViewInject(R.id.tv_consume_time)
    private TextView consumeTimeView;
    @ViewInject(R.id.tv_chance_money)
    private TextView chanceMoneyView;
    @ViewInject(R.id.tv_remark)
    private TextView remarkView;

    @ViewInject(R.id.tv_chance_name)
    private TextView chanceNameView;
    @ViewInject(R.id.tv_chance_general_record)
    private TextView generalRecordTab;
    @ViewInject(R.id.tv_chance_all_record)
    private TextView allRecordTab;
    @ViewInject(R.id.tv_chance_stage_task)
    private TextView stageTaskTab;
    /**
     * The title row's measured width is used to right-align the title-right popup.
     */
    @ViewInject(R.id.ll_title)
    private LinearLayout titleLayout;
    @ViewInject(R.id.iv_more)
    private ImageView moreImage;

    /**
     * Fragments are created only when their tab is first selected and are afterwards just hidden
     * or shown, so each one keeps its state while the activity lives.
     */
    private FragmentManager fragmentManager;
    private ChanceGeneralRecordFragment generalRecordFragment;
    private ChanceAllRecordFragment allRecordFragment;
    private CrmChanceStageTaskFragment stageTaskFragment;
    /**
     * The order in this list is the tab index used by onTabSelected and highlightTab: 0 stage
     * task, 1 general record, 2 all record.
     */
    private List<TextView> tabViews;// tab列表
    /**
     * highlightTab overwrites this with the tab count, so it does not hold the selected tab.
     */
    private int tabIndex = 0;
    /**
     * Null until the intent supplies it or the detail response arrives. It is replaced by an
     * edited chance in onActivityResult and read by the title menu, the receiver and
     * bindChanceInfo.
     */
    CrmChance chance;
    private String chanceId;// 销售机会Id
    private String currentUserId;// 当前用户Id
    Context context;
    private Dialog progressDialog;

    /**
     * Codes for the title-menu actions. actionMap ties each menu label string to one of these
     * codes.
     */
    private static final Integer EDIT_ACTION = 0;
    private static final Integer SEE_AGREEMENT_ACTION = 1;
    private static final Integer SEE_CUSTOMER_ACTION = 2;
    HashMap<String, Integer> actionMap;
    RightPopwindowAdapter popAdapter;
    private List<String> popItems;// 右上角弹出窗中的文本列表
    /**
     * Created anew on each title-menu click; initialize dismisses and clears it.
     */
    private PopupWindow popupWindow;

    private MessageReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_chance_detail);
        context = this;
        // Injection has to run before any annotated view is used, which here means before
        // initTabViews and bindChanceInfo.
        ViewUtils.inject(this);
        registerMessageReceiver();
        initActions();
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // A full chance extra takes priority over the plain id: its sysid replaces whatever
        // "chanceid" held.
        if (intent != null) {
            chanceId = intent.getStringExtra("chanceid");
            if (intent.getExtras() != null) {
                chance = (CrmChance) intent.getExtras().get("chance");
            }
        }
        if (chance != null) {
            chanceId = chance.getSysid();
        }
        // Without an id the activity finishes, and the request, tab setup and binding are skipped.
        if (TextUtils.isEmpty(chanceId)) {
            finish();
        }
        else {
            // The parameters must be filled before the request is sent. The tabs must be built
            // before onTabSelected, which highlights through tabViews. bindChanceInfo shows the
            // intent's chance, if any, while the request is still pending.
            fillRequestParams();
            requestChanceDetail();
            initTabViews();
            onTabSelected(0);
            bindChanceInfo();
        }
    }

    /**
     * Registered at priority 1000 for the update-chance-detail action; onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.nortatec.UPDATE_CHANCE_DETAIL");
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Forwards the click only when a fragment tagged "CustomerDetailRecordFragment" is found in
     * the fragment manager; otherwise nothing happens.
     */
    public void editClick(View view) {
        CrmCustomerDetailRecordFragment fragment = (CrmCustomerDetailRecordFragment) fragmentManager.findFragmentByTag("CustomerDetailRecordFragment");
        if (fragment != null) fragment.editClick(view);
    }

    @OnClick(R.id.ib_title_back)
    private void clickBack(View view) {
        finish();
    }

    /**
     * Hides the keyboard, then toggles the header. The icon shows "open" while the header is
     * collapsed and "close" while it is expanded.
     */
    @OnClick(R.id.iv_more)
    private void clickMore(View view) {
        KeyboardUtils.hideSoftKeybord(this);
        if (headScrollView.getVisibility() == View.VISIBLE) {
            headScrollView.setVisibility(View.GONE);
            moreImage.setImageResource(R.drawable.crm_customer_open);
        } else {
            headScrollView.setVisibility(View.VISIBLE);
            moreImage.setImageResource(R.drawable.crm_customer_close);
        }
    }

    /**
     * Collapses the header; onTabSelected calls this on every tab switch.
     */
    public void hideHeadView() {
        headScrollView.setVisibility(View.GONE);
        moreImage.setImageResource(R.drawable.crm_customer_open);
    }

    /**
     * Each tab click passes its index in tabViews order to onTabSelected.
     */
    @OnClick(R.id.tv_chance_stage_task)
    public void clickStageTask(View view) {
        onTabSelected(0);
    }

    @OnClick(R.id.tv_chance_general_record)
    public void clickGeneralRecord(View view) {
        onTabSelected(1);
    }

    @OnClick(R.id.tv_chance_all_record)
    public void clickAllRecord(View view) {
        onTabSelected(2);
    }

    private void initTabViews() {
        tabViews = new ArrayList<TextView>();
        tabViews.add(stageTaskTab);
        tabViews.add(generalRecordTab);
        tabViews.add(allRecordTab);
    }

    /**
     * Hides every fragment created so far, then either adds the chosen one on first use or shows
     * it, all in one transaction. For example, selecting 1, then 0, then 1 creates the general
     * record fragment once and afterwards only shows it again. An index outside 0..2 leaves all
     * fragments hidden.
     */
    public void onTabSelected(int index) {
        hideHeadView();
        KeyboardUtils.hideSoftKeybord(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        highlightTab(index);
        switch (index) {
        case 0:
            if (stageTaskFragment == null) {
                stageTaskFragment = new CrmChanceStageTaskFragment();
                transaction.add(R.id.center_layout, stageTaskFragment, "CrmChanceStageTaskFragment");
            }
            else {
                transaction.show(stageTaskFragment);
            }
            break;
        case 1:
            if (generalRecordFragment == null) {
                generalRecordFragment = new ChanceGeneralRecordFragment();
                transaction.add(R.id.center_layout, generalRecordFragment, "ChanceGeneralRecordFragment");
            }
            else {
                transaction.show(generalRecordFragment);
            }
            break;
        case 2:
            if (allRecordFragment == null) {
                allRecordFragment = new ChanceAllRecordFragment();
                transaction.add(R.id.center_layout, allRecordFragment, "ChanceAllRecordFragment");
            }
            else {
                transaction.show(allRecordFragment);
            }
            break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, without throwing.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (generalRecordFragment != null) transaction.hide(generalRecordFragment);
        if (allRecordFragment != null) transaction.hide(allRecordFragment);
        if (stageTaskFragment != null) transaction.hide(stageTaskFragment);
    }

    /**
     * Colors the tab at index blue and all others gray; an index outside 0..2 leaves every tab
     * gray.
     */
    private void highlightTab(int index) {
        tabIndex = tabViews.size();
        for (int i = 0; i < tabIndex; i++) {
            if (i == index) {
                tabViews.get(i).setTextColor(context.getResources().getColor(R.color.text_color_blue));
            }
            else {
                tabViews.get(i).setTextColor(context.getResources().getColor(R.color.text_color_company_gray));
            }
        }
    }

    /**
     * The keys are localized label strings, so they match only the same strings that
     * clickTitleRight adds to the menu.
     */
    private void initActions() {
        actionMap = new HashMap<String, Integer>();
        actionMap.put(getResources().getString(R.string.edit_chance), EDIT_ACTION);
        actionMap.put(getResources().getString(R.string.chance_see_agreement), SEE_AGREEMENT_ACTION);
        actionMap.put(getResources().getString(R.string.chance_see_customer), SEE_CUSTOMER_ACTION);
    }

    /**
     * Rebuilds the menu items on each click. Edit is offered only when the stage rate is neither
     * "0" nor "100" and the current user is unknown or equals the chance's ids value. View
     * customer is always offered. View agreement appears only when the chance has an agreement
     * with a non-empty sysid. While chance is null, no popup is shown.
     */
    @OnClick(R.id.ib_title_more)
    public void clickTitleRight(View view) {
        if (popItems == null) {
            popItems = new ArrayList<String>();
        }
        else {
            popItems.clear();
        }
        if (chance != null) {
            if (!"0".equals(chance.getSalestagerate()) && !"100".equals(chance.getSalestagerate())) {
                if (currentUserId == null || currentUserId.equals(chance.getIds())) {
                    popItems.add(getResources().getString(R.string.edit_chance));
                }
            }
            popItems.add(getResources().getString(R.string.chance_see_customer));
            if (chance.getAgreement() != null && !TextUtils.isEmpty(chance.getAgreement().getSysid())) {
                popItems.add(getResources().getString(R.string.chance_see_agreement));
            }
            View popupView = View.inflate(context, R.layout.popwindow_title_right, null);
            ListView popupListView = (ListView) popupView.findViewById(R.id.list);
            // The adapter is created once around the popItems list. Later clicks clear and refill
            // that same list and then invalidate, so the adapter shows the new items.
            if (popAdapter == null) {
                popAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, popItems);
            }
            popupListView.setAdapter(popAdapter);
            popAdapter.notifyDataSetInvalidated();
            popupListView.setOnItemClickListener(new ChanceDetailItemClickListener(this));
            // Measures the content so the popup width is its natural width plus 30dp.
            AbViewUtil.measureView(popupView);
            int popupWidth = popupView.getMeasuredWidth() + DensityUtils.dip2px(context, 30.0F);
            popupWindow = new PopupWindow(popupView, popupWidth, LayoutParams.WRAP_CONTENT);
            // Right-aligns the popup under the title with a 10px margin: a 1080px title and a
            // 400px popup give x = 1080 - 400 - 10 = 670. The y offset of -12dp lifts the popup
            // over the title's bottom edge.
            int popupX = titleLayout.getMeasuredWidth() - popupWidth - 10;
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
            // With a background set, focusable and outside-touchable let a tap outside the popup
            // or the back key dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(titleLayout, popupX, -DensityUtils.dip2px(context, 12.0F));
        }
    }
    
    /**
     * Request code 0 with RESULT_OK counts as an edit result. A returned chance replaces the
     * current one and is bound again. Both record fragments are refreshed if they have been
     * created, even when no chance came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            if (resultCode == RESULT_OK) {
                CrmChance modifiedChance = null;
                if (data != null && data.getExtras() != null) {
                    modifiedChance = (CrmChance) data.getExtras().get("chance");
                }
                if (modifiedChance != null) {
                    chance = modifiedChance;
                    bindChanceInfo();
                }
                ChanceGeneralRecordFragment fragment = (ChanceGeneralRecordFragment) fragmentManager.findFragmentByTag("ChanceGeneralRecordFragment");
                if (fragment != null) fragment.refreshList();
                ChanceAllRecordFragment allFragment = (ChanceAllRecordFragment) fragmentManager.findFragmentByTag("ChanceAllRecordFragment");
                if (allFragment != null) allFragment.refreshList();
            }
            break;
        }
    }

    /**
     * Dismisses and drops the title popup only when it is showing; a popup that exists but is
     * hidden is kept.
     */
    protected void initialize() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * On an update broadcast flagged as a record deletion, lowers the stored record count by one.
     * An unparseable count counts as 0, and the result never drops below 0: "3" becomes "2", while
     * "0" or a non-number becomes "0". Only the field changes; the header is not bound again here.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.nortatec.UPDATE_CHANCE_DETAIL".equals(intent.getAction())) {
                if (chance != null && intent.getBooleanExtra("intent_delete_record", false)) {
                    int recordCount = 0;
                    try {
                        recordCount = Integer.parseInt(chance.getRecordcount());
                    } catch (Exception e) {
                    }
                    recordCount--;
                    if (recordCount < 0) recordCount = 0;
                    chance.setRecordcount(recordCount + "");
                }
            }
        }
    }

    /**
     * Loads the identity list from the database if the application has none cached. It then adds
     * listuserid and listid when they are present; currentUserId also drives the edit check in the
     * title menu. chanceid is always added, and at this point it is non-empty.
     */
    private void fillRequestParams() {
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if (qkyApplication.identityList != null) {
            if (qkyApplication.identityList.getIdentity() != null) {
                currentUserId = qkyApplication.identityList.getIdentity().getSysid();
                abRequestParams.put("listuserid", currentUserId);
            }
            if (qkyApplication.identityList.getSocial() != null) {
                abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            }
        }
        abRequestParams.put("chanceid", chanceId);
    }

    /**
     * Copies each chance field into the header, using an empty string for missing values. Nothing
     * happens while chance is null.
     */
    private void bindChanceInfo() {
        if(chance != null) {
            String customerName = chance.getCompanyname();
            if (!TextUtils.isEmpty(customerName)) {
                customerNameView.setText(customerName);
            } else {
                customerNameView.setText("");
            }
            String chanceName = chance.getChancename();
            if (!TextUtils.isEmpty(chanceName)) {
                chanceNameView.setText(chanceName);
            } else {
                chanceNameView.setText("");
            }
            String createTime = chance.getCreatetime();
            if (!TextUtils.isEmpty(createTime)) {
                // A value longer than ten characters is read as year, month and day at positions
                // 0-3, 5-6 and 8-9, as in "yyyy-MM-dd HH:mm", and passed through the chinese_date
                // pattern. Values of ten characters or fewer are shown as they are.
                if (createTime.length() > 10) {
                    String year = createTime.substring(0, 4);
                    String month = createTime.substring(5, 7);
                    String day = createTime.substring(8, 10);
                    String date = String.format(getResources().getString(R.string.chinese_date), year, month, day);
                    createTimeView.setText(date);
                } else {
                    createTimeView.setText(createTime);
                }
            } else {
                createTimeView.setText("");
            }
            String consumeTime = "";
            if (!TextUtils.isEmpty(consumeTime)) {
                consumeTimeView.setText(consumeTime);
            } else {
                consumeTimeView.setText("");
            }
            // A missing count is shown as "0" through the same record_times_value pattern.
            String recordCount = chance.getRecordcount();
            if (!TextUtils.isEmpty(recordCount)) {
                String times = String.format(getResources().getString(R.string.record_times_value), recordCount);
                recordTimesView.setText(times);
            } else {
                recordCount = "0";
                String times = String.format(getResources().getString(R.string.record_times_value), recordCount);
                recordTimesView.setText(times);
            }
            // Grouping is turned off so the default-locale format gives plain digits for
            // formatMoneyWithDot: 12345.5 becomes "12345.5" rather than "12,345.5". The amount is
            // shown after the yuan sign and a space.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            df.setGroupingUsed(false);
            String chanceMoney = df.format(chance.getSalemoney());
            if (!TextUtils.isEmpty(chanceMoney)) {
                chanceMoneyView.setText("\u00A5 " + QkyCommonUtils.formatMoneyWithDot(chanceMoney));
            } else {
                chanceMoneyView.setText("\u00A5 0");
            }
            String remark = chance.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                remarkView.setText(remark);
            } else {
                remarkView.setText("");
            }
            // If the chance has no user, the user name view keeps whatever it showed before.
            Member user = chance.getUser();
            if (user != null) {
                String userName = user.getUser_name();
                if (!TextUtils.isEmpty(userName)) {
                    userNameView.setText(userName);
                } else {
                    userNameView.setText("");
                }
            }
        }
    }
    
    /**
     * Shows a loading dialog on start, reusing one dialog across requests, and dismisses it on
     * finish, swallowing any exception from the dismiss. On success, code "1" replaces chance with
     * the parsed "salechance" object and binds it, code "0" shows the server's message, and any
     * other code is ignored.
     */
    private class ChanceDetailResponseHandler extends NetworkErrorListener {
        public ChanceDetailResponseHandler(Context context) {
            super(context);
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
                progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject jobj = JSON.parseObject(content);
            if (jobj != null) {
                if ("0".equals(jobj.getString("code"))) {// 获取失败
                    AbToastUtil.showToast(context, jobj.getString("msg"));
                } else if ("1".equals(jobj.getString("code"))) {
                    try {
                        // If parsing throws, the previous chance stays. If it yields null, chance
                        // becomes null and the header keeps its old values.
                        chance = JSON.parseObject(jobj.getString("salechance"), CrmChance.class);
                        if (chance != null) {
                            bindChanceInfo();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // The base class's failure handling runs first; this then only logs the status code.
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取客户详情失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
    }

    /**
     * Sends abRequestParams, so fillRequestParams must already have added chanceid and the user
     * fields.
     */
    public void requestChanceDetail() {
        qkyApplication.httpConfig.qkyGetChanceDetail(abRequestParams, new ChanceDetailResponseHandler(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate; it was registered even when the activity
        // finished for lack of an id.
        if(messageReceiver != null)
            unregisterReceiver(messageReceiver);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking, paired with onPause under the same page name.
        MobclickAgent.onPageStart("CrmNewCustomerDetailActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("CrmNewCustomerDetailActivity");
        MobclickAgent.onPause(this);
        
        KeyboardUtils.hideSoftKeybord(this);
    }

    public CrmChance getmChance() {
        return this.chance;
    }

    public String getmChanceid() {
        return this.chanceId;
    }

    /**
     * Only stores the chance; it does not call bindChanceInfo, so the header keeps its old values
     * until the next bind.
     */
    public void setmChance(CrmChance chance) {
        this.chance = chance;
    }

    public void setmChanceid(String id) {
        this.chanceId = id;
    }
}
