/*
 * Collects a return (payment collection) plan: a theme, an amount, a return date, an optional
 * reminder and a remark. It then either hands the plan back to the calling screen or saves it to
 * the server. onCreate injects the views, builds the reminder labels from the notice_time string
 * array and reads the intent extras. In edit mode it then copies the passed CalendarRemark into
 * the form. The reminder toggle, the reminder dialog and fillEditData keep alertType, noticeIndex
 * and selectedNotice in step as positions in that array. clickSave validates the form, then either
 * returns the plan through setResult or posts it with qkyAddorUpdateCalendar, and
 * SaveResponseHandler finishes the screen once the server reports success.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建回款计划界面
 *
 */
public class ReturnPlanCreateActivity extends BaseActivity {

    /**
     * Customer and agreement labels are filled only from the names in the intent, or from the
     * agreement's theme; they are never edited here.
     */
    @ViewInject(R.id.tv_customer_name)
    private TextView customerNameView;
    @ViewInject(R.id.tv_agreement_name)
    private TextView agreementNameView;

    /**
     * The theme label, edit box and clear icon are passed together to
     * QkyCommonUtils.setTextChangeLinster in onCreate.
     */
    @ViewInject(R.id.tv_returnplan_theme)
    private TextView themeLabel;
    @ViewInject(R.id.et_returnplan_theme)
    private EditText themeEdit;
    @ViewInject(R.id.iv_returnplan_theme_clear)
    private ImageView themeClear;


    /**
     * These four money views are passed together to QkyCommonUtils.setMoneyTextChangeLinster in
     * onCreate.
     */
    @ViewInject(R.id.tv_money_label)
    private TextView moneyLabel;
    @ViewInject(R.id.tv_money)
    private TextView moneyValue;
    @ViewInject(R.id.et_returnplan_money)
    private EditText moneyEdit;
    @ViewInject(R.id.iv_returnplan_clear)
    private ImageView moneyClear;

    /**
     * The icon and layout switch between the open and closed look in clickIsNotice and
     * fillEditData, and the layout is disabled while reminders are off.
     */
    @ViewInject(R.id.iv_is_notice)
    private ImageView noticeIcon;
    @ViewInject(R.id.ll_returnplan_notice_date)
    private LinearLayout noticeLayout;
    @ViewInject(R.id.tv_returnplan_notice_date)
    TextView noticeDateLabel;
    @ViewInject(R.id.et_returnplan_notice_date)
    TextView noticeDateText;

    @ViewInject(R.id.tv_returnplan_date)
    private TextView returnDateLabel;
    @ViewInject(R.id.et_returnplan_date)
    private TextView returnDateText;

    @ViewInject(R.id.tv_returnplan_remark)
    private TextView remarkLabel;
    @ViewInject(R.id.et_returnplan_remark)
    private EditText remarkEdit;
    @ViewInject(R.id.iv_returnplan_remark_clear)
    private ImageView remarkClear;

    @ViewInject(R.id.title)
    private TextView titleView;

    private Context context;

    /**
     * Set to the first notice_time entry in onCreate, so clickSave's reminder check passes unless
     * a request 0 result clears it.
     */
    String noticeTime = "";
    // 提醒类型，"-1" 表示不提醒
    String alertType = "0";

    /**
     * Maps "0", "1", … to the notice_time labels, so an alertType string can be looked up
     * directly.
     */
    private HashMap<String, String> noticeMap;
    // 智能提醒
    private boolean noticeEnabled = true;
    private Resources resources;
    private String[] noticeTimes;

    /**
     * Copy of notice_time handed to NoticeListAdapter in showNoticeDialog.
     */
    private ArrayList<String> noticeList;
    /**
     * These four values are read from the form in clickSave; returnTime instead comes from the
     * date picker result or from the edited plan.
     */
    private String themeText;
    private String moneyAmount;
    private String returnTime;
    private String remarkText;
    private String userId;

    /**
     * Position extra, echoed back in the edit broadcast so the receiver can find the plan; -1 when
     * it is absent.
     */
    private boolean isEdit = false;
    private int position = -1;
    /**
     * The plan being edited, from the moneyplan extra; a successful server save replaces it with
     * the plan the server returns.
     */
    private CalendarRemark calendarRemark;
    private CrmAgreement agreement;

    private String customerName;
    private String agreementName;

    /**
     * Last reminder position, kept while reminders are off so turning them back on restores it;
     * selectedNotice is the row highlighted in the dialog, -1 for none.
     */
    int noticeIndex = 0;
    int selectedNotice = -1;
    /**
     * When true, clickSave returns the plan to the caller instead of sending it to the server.
     */
    private boolean isFromCreate;

    /**
     * Copies notice_time into noticeList in order; resources must be set first, which onCreate
     * does before calling this.
     */
    private void initialize() {
        noticeList = new ArrayList<String>();
        noticeTimes = resources.getStringArray(R.array.notice_time);
        for (int i = 0; i < noticeTimes.length; i++) {
            noticeList.add(noticeTimes[i]);
        }
    }


    /**
     * Builds the reminder dialog from the list layout, with the click handling given to
     * ReturnPlanCreateItemClickListener along with this activity, the adapter and the dialog.
     */
    @SuppressLint("InflateParams")
    private void showNoticeDialog() {
        LayoutInflater factory = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) factory.inflate(
                R.layout.dialog_list_with_header, null);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        TextView titleText = (TextView) layout.findViewById(R.id.tv_title);

        LinearLayout cancelLayout = (LinearLayout) layout
                .findViewById(R.id.ll_cancel);
        titleText.setText(getResources().getString(R.string.notice_setting));
        NoticeListAdapter noticeAdapter = new NoticeListAdapter(
                context, noticeList);

        listView.setAdapter(noticeAdapter);
        // Only a known earlier choice is highlighted and scrolled to; on first open nothing is
        // preselected.
        if (selectedNotice != -1) {
            noticeAdapter.setSelectItem(selectedNotice);
            listView.setSelection(selectedNotice);
            noticeAdapter.notifyDataSetInvalidated();
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);


        listView.setOnItemClickListener(new ReturnPlanCreateItemClickListener(this,noticeAdapter,dialog));

        // The cancel row gets DismissDialogClickListener, which is given this activity and the
        // dialog.
        cancelLayout.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    /**
     * Keys are array positions as strings so they match alertType values; with labels A, B, C, the
     * key "1" maps to B.
     */
    private void initNoticeMap() {
        String[] stringArray = getResources().getStringArray(R.array.notice_time);
        noticeMap = new HashMap<String, String>();
        int index = 0;
        for (String arrS : stringArray) {
            noticeMap.put(index + "", arrS);
            index++;
        }
    }

    @OnClick(R.id.left_back_but)
    private void clickBack(View v) {
        finish();
    }

    /**
     * Toggles reminders. Turning them off sets alertType to "-1" and greys the row. Turning them
     * on restores noticeIndex: if it is 2, alertType becomes "2" and the row shows
     * noticeMap.get("2").
     */
    @OnClick(R.id.iv_is_notice)
    private void clickIsNotice(View v) {
        if (noticeEnabled) {
            noticeIcon.setImageResource(R.drawable.help_close);// 关闭
            noticeLayout.setEnabled(false);
            noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
            noticeDateText.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
            noticeLayout.setBackgroundResource(R.drawable.globe_bg);
            alertType = "-1";// 不提醒
        } else {
            noticeIcon.setImageResource(R.drawable.help_open);// 开启
            noticeLayout.setEnabled(true);
            noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_company_gray));
            noticeDateText.setTextColor(getResources().getColor(R.color.text_color_home_black));
            noticeLayout.setBackgroundResource(R.drawable.bg_white_to_global);
            // fillEditData can leave noticeIndex at -1 for a plan without a reminder, so it is
            // clamped to the first entry before use.
            if (noticeIndex < 0) {
                noticeIndex = 0;
            }
            alertType = noticeIndex + "";

            if (!TextUtils.isEmpty(noticeMap.get(alertType))) {
                noticeDateText.setText(noticeMap.get(alertType));
                noticeDateLabel.setVisibility(View.VISIBLE);
            }
        }
        // The flag flips only after both branches, so the test above reads the state from before
        // the tap.
        noticeEnabled = !noticeEnabled;
    }

    @OnClick(R.id.iv_returnplan_clear)
    private void clickMoneyClear(View v) {
        moneyEdit.getText().clear();
    }

    @OnClick(R.id.ll_returnplan_notice_date)
    private void clickNoticeDate(View v) {
        showNoticeDialog();

    }

    @OnClick(R.id.iv_returnplan_remark_clear)
    private void clickRemarkClear(View v) {
        remarkEdit.getText().clear();
    }

    /**
     * Request code 1 routes the picked time to the return-date case of onActivityResult; the
     * current returnTime is offered as the default.
     */
    @OnClick(R.id.ll_returnplan_date)
    private void clickReturnDate(View v) {
        Intent intent = new Intent(context, DateAndTimePickerActivity.class);
        intent.putExtra("defaulttime", returnTime);
        startActivityForResult(intent, 1);
    }

    /**
     * Reads and validates the form, then takes one of three routes: edit a local plan, create a
     * local plan, or save on the server.
     */
    @OnClick(R.id.saveBtn)
    private void clickSave(View v) {
        KeyboardUtils.hideSoftKeybord(this);
        themeText = themeEdit.getText().toString().trim();
        // Thousands separators are stripped, so "1,200.50" is stored and sent as "1200.50".
        moneyAmount = moneyEdit.getText().toString().replaceAll(",", "").trim();
        // The checks run in this order: theme, then amount, then return date. Only the first
        // missing field gets a toast, and nothing is saved.
        if (TextUtils.isEmpty(themeText)) {
            AbToastUtil.showToast(context, R.string.msg_theme_null);
            return;
        } else if (TextUtils.isEmpty(moneyAmount)) {
            AbToastUtil.showToast(context, R.string.msg_returnmoney_null);
            return;
        } else if (TextUtils.isEmpty(returnTime)) {
            AbToastUtil.showToast(context, R.string.msg_returntime_null);
            return;
        }

        remarkText = remarkEdit.getText().toString().trim();

        if (noticeEnabled) {
            if (TextUtils.isEmpty(noticeTime)) {
                AbToastUtil.showToast(context, R.string.msg_notice_time_null);
                return;
            }
        }

        // The local route sends no request. Editing needs calendarRemark from the moneyplan extra,
        // changes it in place, broadcasts it with its position under the EDIT_PLAN action and also
        // returns it as the result.
        if (isFromCreate) {
            if (isEdit) {
                // The remark and title are overwritten only when non-empty, so a cleared remark
                // leaves the plan's earlier remark unchanged.
                if (!TextUtils.isEmpty(remarkText)) {
                    calendarRemark.setDutydesc(remarkText);
                }

                if (!TextUtils.isEmpty(themeText)) {
                    calendarRemark.setDuty_title(themeText);
                }

                calendarRemark.setExtradata(moneyAmount);
                calendarRemark.setAlerttype(alertType);
                calendarRemark.setStarttime(returnTime);
                Intent intent = new Intent("com.nortatec.EDIT_PLAN");
                intent.putExtra("moneyplan", calendarRemark);
                intent.putExtra("intent_edit_plan", true);
                intent.putExtra("position", position);
                sendBroadcast(intent);

                Intent resultdata = new Intent();
                resultdata.putExtra("moneyplan", calendarRemark);
                setResult(Activity.RESULT_OK, resultdata);
                ReturnPlanCreateActivity.this.finish();
                return;
            } else {
                // Creating builds a fresh plan that goes back only through the activity result, so
                // the caller must collect it.
                CalendarRemark remarkObj = new CalendarRemark();

                if (!TextUtils.isEmpty(remarkText)) {
                    remarkObj.setDutydesc(remarkText);
                }

                if (!TextUtils.isEmpty(themeText)) {
                    remarkObj.setDuty_title(themeText);
                }

                remarkObj.setExtradata(moneyAmount);
                remarkObj.setAlerttype(alertType);
                remarkObj.setStarttime(returnTime);

                Intent intent = new Intent();
                intent.putExtra("moneyplan", remarkObj);
                setResult(Activity.RESULT_OK, intent);
                ReturnPlanCreateActivity.this.finish();
                return;
            }
        }

        // loadIdentity adds the user and list ids to abRequestParams before the plan fields are
        // put in.
        loadIdentity();
        // dutyid is the edited plan's sysid for an update and "0" for a new plan.
        if (isEdit) {
            if (calendarRemark != null) {
                abRequestParams.put("dutyid", calendarRemark.getSysid());
            }
        } else {
            abRequestParams.put("dutyid", "0");
        }

        // repeat, type and comfrom have the same constant values on every save from this screen.
        abRequestParams.put("repeat", "0");
        abRequestParams.put("alerttype", alertType);
        abRequestParams.put("duty_title", themeText);
        abRequestParams.put("extradata", moneyAmount);
        abRequestParams.put("starttime", returnTime);
        abRequestParams.put("type", "4");
        abRequestParams.put("dutydesc", remarkText);
        abRequestParams.put("comfrom", "1");
        // Customer and type ids come from the agreement when one was passed, otherwise from the
        // edited plan. If the plan lacks either id, a data error toast appears and nothing is
        // sent.
        if (agreement != null) {
            abRequestParams.put("customerid", agreement.getCustomerid());
            abRequestParams.put("typeid", agreement.getSysid());
            qkyApplication.httpConfig.qkyAddorUpdateCalendar(abRequestParams,
                    new SaveResponseHandler(context));
        } else {
            if (calendarRemark != null && !TextUtils.isEmpty(calendarRemark.getCustomerid()) && !TextUtils.isEmpty(calendarRemark.getTypeid())) {
                abRequestParams.put("customerid", calendarRemark.getCustomerid());
                abRequestParams.put("typeid", calendarRemark.getTypeid());
                qkyApplication.httpConfig.qkyAddorUpdateCalendar(abRequestParams,
                        new SaveResponseHandler(context));
            } else {
                AbToastUtil.showToast(context, R.string.data_error);
            }

        }

    }

    @OnClick(R.id.iv_returnplan_theme_clear)
    private void clickThemeClear(View v) {
        themeEdit.getText().clear();
    }

    /**
     * Loads the identity list from the local database only when the application has none cached,
     * and stores it there. Each id is added only if its part of the list exists.
     */
    private void loadIdentity() {
        if(qkyApplication.identityList==null){
            qkyApplication.identityList= DbUtil.getIdentityList(context);
        }
        if (qkyApplication.identityList != null) {
            if (qkyApplication.identityList.getIdentity() != null) {
                userId = qkyApplication.identityList.getIdentity().getSysid();
                abRequestParams.put("listuserid", userId);
            }
            if (qkyApplication.identityList.getSocial() != null) {
                abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            }
        }
    }

    /**
     * Copies an existing plan into the form and reminder state; noticeMap must already be built,
     * which onCreate ensures.
     */
    private void fillEditData() {
        if (calendarRemark != null) {
            if (!TextUtils.isEmpty(customerName)) {
                customerNameView.setText(customerName);
            }
            if (!TextUtils.isEmpty(agreementName)) {
                agreementNameView.setText(agreementName);
            }

            String duty_title = calendarRemark.getDuty_title();
            if (!TextUtils.isEmpty(duty_title)) {
                themeEdit.setText(duty_title);
            } else {
                themeEdit.setText("");
            }

            String extradata = calendarRemark.getExtradata();
            // The stored amount is set as is, including null.
            moneyEdit.setText(extradata);

            String alerttype = calendarRemark.getAlerttype();
            if (!TextUtils.isEmpty(alerttype)) {
                alertType = alerttype;
            } else {
                alertType = "-1";
            }

            // Example: alerttype "3" sets selectedNotice and noticeIndex to 3. An empty alerttype
            // makes parseInt throw, the exception is ignored, both stay at their defaults and
            // alertType is "-1".
            try {
                int parseInt = Integer.parseInt(alerttype);
                selectedNotice = parseInt;
                noticeIndex = parseInt;
            } catch (Exception e) {
            }

            // The lookup uses the raw alerttype, so "-1" or an unknown value finds no label and
            // the row text is cleared.
            String noticeText = noticeMap.get(alerttype);
            if (!TextUtils.isEmpty(noticeText)) {
                noticeDateLabel.setVisibility(View.VISIBLE);
                noticeDateText.setText(noticeText);
            } else {
                noticeDateText.setText("");
            }

            if ("-1".equals(alertType)) {//不提醒
                noticeEnabled = false;
                noticeLayout.setEnabled(false);
                noticeIcon.setImageResource(R.drawable.help_close);// 关闭
                noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
                noticeDateText.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
                noticeLayout.setBackgroundResource(R.drawable.globe_bg);
            } else {
                noticeEnabled = true;
                noticeLayout.setEnabled(true);
                noticeIcon.setImageResource(R.drawable.help_open);// 开启
                noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_company_gray));
                noticeDateText.setTextColor(getResources().getColor(R.color.text_color_home_black));
                noticeLayout.setBackgroundResource(R.drawable.bg_white_to_global);
            }

            // The raw start time is kept in returnTime for saving, while the label shows the value
            // formatted by NortatecDateUtil.newFormatDate.
            String starttime = calendarRemark.getStarttime();
            if (!TextUtils.isEmpty(starttime)) {
                returnTime = starttime;
                returnDateLabel.setVisibility(View.VISIBLE);
                returnDateText.setText(NortatecDateUtil.newFormatDate(context,
                        starttime));
            }

            String dutydesc = calendarRemark.getDutydesc();
            if (!TextUtils.isEmpty(dutydesc)) {
                remarkEdit.setText(dutydesc);
            } else {
                remarkEdit.setText("");
            }
        }

    }

    /**
     * Both cases read the "time" extra, keep the raw value and show it formatted. If formatting
     * throws, the stored time is cleared, so for the return date a later save stops with the
     * missing-time toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:// 智能提醒
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            String time = data.getStringExtra("time");
                            noticeTime = time;
                            noticeDateText.setText(NortatecDateUtil.newFormatDate(
                                    context, time));
                            noticeDateLabel.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            noticeDateText.setText("");
                            noticeTime = "";
                        }
                    }
                }
                break;
            case 1:// 回款日期
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            String time = data.getStringExtra("time");
                            returnTime = time;
                            returnDateText.setText(NortatecDateUtil.newFormatDate(
                                    context, time));
                            returnDateLabel.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            noticeDateText.setText("");
                            returnTime = "";
                        }
                    }
                }
                break;
        }

    }

    /**
     * Views are injected before any field is used, and the notice map and list are built before
     * the extras are read, because fillEditData depends on both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_return_plan);
        ViewUtils.inject(this);

        context = this;
        resources = getResources();

        initNoticeMap();
        initialize();

        noticeTime = noticeTimes[0];

        Intent intent = getIntent();
        if (intent != null) {
            isEdit = intent.getBooleanExtra("isEdit", false);
            isFromCreate = intent.getBooleanExtra("isFromCreate", false);
            customerName = intent.getStringExtra("customername");
            agreementName = intent.getStringExtra("agreementname");

            position = intent.getIntExtra("position", -1);
            if (intent.getExtras() != null) {
                // An agreement extra replaces the agreementname string with the agreement's theme.
                calendarRemark = (CalendarRemark) intent.getExtras().get("moneyplan");
                agreement = (CrmAgreement) intent.getExtras().get("agreement");
                if (agreement != null) {
                    agreementName = agreement.getTheme();
                }
            }
        }

        // The change listeners are attached before fillEditData puts the plan's text into these
        // boxes.
        QkyCommonUtils.setTextChangeLinster(themeEdit, themeClear, themeLabel);
        QkyCommonUtils.setMoneyTextChangeLinster(moneyEdit, moneyClear, moneyValue, moneyLabel);
        QkyCommonUtils.setTextChangeLinster(remarkEdit, remarkClear, remarkLabel);

        // A new plan starts with the first reminder label shown.
        if (isEdit) {
            fillEditData();
            titleView.setText(R.string.edit_plan);
        } else {
            noticeDateLabel.setVisibility(View.VISIBLE);
            noticeDateText.setText(noticeTime);
        }

        // Applied here as well because fillEditData sets the names only when a plan was passed.
        if (!TextUtils.isEmpty(customerName)) {
            customerNameView.setText(customerName);
        }

        if (!TextUtils.isEmpty(agreementName)) {
            agreementNameView.setText(agreementName);
        }
    }

    /**
     * The page end is reported with the same name as onResume's page start, so the analytics agent
     * can pair the two.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReturnPlanCreateActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReturnPlanCreateActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 保存回款计划
     */
    public class SaveResponseHandler extends NetworkErrorListener {

        /**
         * Created on the first onStart and reused if the same handler starts again.
         */
        private Dialog progressDialog;

        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(ReturnPlanCreateActivity.this.context,
                        ReturnPlanCreateActivity.this.getResources().getString(R.string.sending));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        /**
         * Any exception from dismissing, for example after the window is gone, is ignored.
         */
        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        public SaveResponseHandler(Context context) {
            super(context);
        }

        /**
         * The base listener handles the error report, and the status code is also written to the
         * log.
         */
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            LogUtils.i("ReturnPlanCreateActivity", "statusCode = " + statusCode);
        }

        /**
         * A code of "1" means success. A non-empty "duty" object then replaces calendarRemark, a
         * list refresh is broadcast, and the plan is returned before the screen closes. Any other
         * code shows the server's msg and keeps the form open.
         */
        @Override
        public void onSuccess(int statusCode, String response) {
            JSONObject json = JSON.parseObject(response);
            if ("1".equals(json.getString("code"))) {

                if (!TextUtils.isEmpty(json.getString("duty"))) {
                    CalendarRemark planCrmObj = JSON.parseObject(json.getString("duty"), CalendarRemark.class);
                    if (planCrmObj != null) {
                        ReturnPlanCreateActivity.this.calendarRemark = planCrmObj;
                    }
                }

                Intent editintent = new Intent("com.nortatec.ReturnPlanList_EDIT_PLAN");
                ReturnPlanCreateActivity.this.sendBroadcast(editintent);

                Intent resultdata = new Intent();
                resultdata.putExtra("moneyplan", ReturnPlanCreateActivity.this.calendarRemark);
                ReturnPlanCreateActivity.this.setResult(Activity.RESULT_OK, resultdata);
                ReturnPlanCreateActivity.this.finish();
            } else {
                AbToastUtil.showToast(ReturnPlanCreateActivity.this.context, json.getString("msg"));
            }
        }

    }
}
