/*
 * Builds the form for creating a marketing activity, loads the status choices from the server, and
 * sends the filled form back to the server as one request. onCreate binds the annotated views,
 * starts the dictionary request through initialize, and attaches text watchers. DicListCallback
 * then preselects the first status. Date and dictionary pickers return through onActivityResult by
 * request code: 1001 and 1002 for the start and end dates, 10 for status, 11 for type. clickSave
 * copies the form into abRequestParams, which it shares with initialize, and SaveMarketCallback
 * shows a progress dialog, reports the outcome, and closes the screen when the save succeeds.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.crm.customer.activity.CustomDicSelectActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 新增营销活动
 */
public class CrmAddMarketActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate and used for toasts, intents and both callbacks; it is null
	 * until onCreate runs.
	 */
	private Context context;
	/**
	 * Created the first time SaveMarketCallback.onStart runs and reused on later saves, so
	 * repeated taps on save never stack several dialogs.
	 */
	public Dialog progressDialog;
    @ViewInject(R.id.et_market_name)
    private EditText marketName;
    @ViewInject(R.id.tv_market_name)
    private TextView marketNameLabel;
    @ViewInject(R.id.iv_market_name_clear)
    private ImageView marketNameClear;
    @ViewInject(R.id.et_market_add_start_date)
    private TextView startDate;
    @ViewInject(R.id.et_market_add_start_date_lable)
    private TextView startDateLable;
    @ViewInject(R.id.et_market_add_end_date)
    private TextView endDate;
    @ViewInject(R.id.et_market_add_end_date_lable)
    private TextView endDateLabel;
    @ViewInject(R.id.et_market_add_description)
    private EditText description;
    @ViewInject(R.id.tv_market_add_description)
    private TextView descriptionLabel;
    @ViewInject(R.id.iv_market_add_description_clear)
    private ImageView descriptionClear;
    @ViewInject(R.id.et_market_add_address)
    private EditText address;
    @ViewInject(R.id.tv_market_add_address)
    private TextView addressLabel;
    @ViewInject(R.id.iv_market_add_address_clear)
    private ImageView addressClear;
    @ViewInject(R.id.et_market_add_responser)
    private EditText responser;
    @ViewInject(R.id.tv_market_add_responser)
    private TextView responserLabel;
    @ViewInject(R.id.iv_market_add_responser_clear)
    private ImageView responserClear;
    @ViewInject(R.id.et_market_add_really_person_num)
    private EditText reallyPersonNum;
    @ViewInject(R.id.tv_market_add_really_person_num)
    private TextView reallyPersonNumLabel;
    @ViewInject(R.id.iv_market_add_really_person_num_clear)
    private ImageView reallyPersonNumClear;
    /**
     * The four amount fields (expected and real cost, expected and real income) get their own
     * watcher classes in onCreate instead of the shared helper, and clickSave strips commas from
     * their text.
     */
    @ViewInject(R.id.et_market_add_expected_cost)
    EditText expectedCost;
    @ViewInject(R.id.tv_market_add_expected_cost)
    TextView expectedCostLabel;
    @ViewInject(R.id.iv_market_add_expected_cost_clear)
    ImageView expectedCostClear;
    @ViewInject(R.id.et_market_add_really_cost)
    EditText reallyCost;
    @ViewInject(R.id.tv_market_add_really_cost)
    TextView reallyCostLabel;
    @ViewInject(R.id.iv_market_add_really_cost_clear)
    ImageView reallyCostClear;
    @ViewInject(R.id.et_market_add_expected_income)
    EditText expectedIncome;
    @ViewInject(R.id.tv_market_add_expected_income)
    TextView expectedIncomeLabel;
    @ViewInject(R.id.iv_market_add_expected_income_clear)
    ImageView expectedIncomeClear;
    @ViewInject(R.id.et_market_add_really_income)
    EditText reallyIncome;
    @ViewInject(R.id.tv_market_add_really_income)
    TextView reallyIncomeLabel;
    @ViewInject(R.id.iv_market_add_really_income_clear)
    ImageView reallyIncomeClear;
    @ViewInject(R.id.et_market_add_invite_person_num)
    private EditText invitePersonNum;
    @ViewInject(R.id.tv_market_add_invite_person_num)
    private TextView invitePersonNumLabel;
    @ViewInject(R.id.iv_market_add_invite_person_num_clear)
    private ImageView invitePersonNumClear;
    /**
     * Status and type are shown as TextViews that open a picker. The text on screen is the
     * dictionary's display name, while the code sent to the server is kept in activityStateValue
     * or activityTypeValue.
     */
    @ViewInject(R.id.et_market_add_activity_type)
    private TextView activityType;
    @ViewInject(R.id.et_market_add_activity_type_lable)
    private TextView activityTypeLable;
    @ViewInject(R.id.et_market_add_activity_status)
    private TextView activityStatus;
    @ViewInject(R.id.et_market_add_activity_status_lables)
    private TextView activityStatusLable;
    @ViewInject(R.id.et_market_add_expected_response)
    private EditText expectedResponse;
    @ViewInject(R.id.tv_market_add_expected_response)
    private TextView expectedResponseLabel;
    @ViewInject(R.id.iv_market_add_expected_response_clear)
    private ImageView expectedResponseClear;
    @ViewInject(R.id.et_market_add_remark)
    private EditText remark;
    @ViewInject(R.id.tv_market_add_remark)
    private TextView remarkLabel;
    @ViewInject(R.id.iv_market_add_remark_clear)
    private ImageView remarkClear;

    /**
     * A snapshot of the form taken at the start of each clickSave; these fields are only read
     * within that same call.
     */
    private String mName;
    private String mAddress;
    private String mDescription;
    private String mEndDate;
    private String mExpectedCost;
    private String mExpectedIncome;
    private String mExpectedResponse;
    private String mInvitePersonNum;
    private String mReallyIncome;
    private String mReallyPersonNum;
    private String mReallyCost;
    private String mResponser;
    private String mRemark;
    private String mStartDate;
    /**
     * Filled by DicListCallback from the ACTIVITYSTATE array; it stays null if the reply lacks
     * that array.
     */
    private List<Dictionary> activityStateDics;
    /**
     * The status code sent as activitystatus. It is set from the first dictionary entry on load or
     * from a picker result with request code 10, and clickSave refuses to send while it is empty.
     */
    private String activityStateValue;
    /**
     * An optional type code, set only by a picker result with request code 11; when empty,
     * clickSave removes activitytype from the request.
     */
    private String activityTypeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_crm_new_add_market);
        // Must run after setAbContentView, because the views are looked up in that layout, and
        // before initialize and the listener setup, which use the injected fields.
        ViewUtils.inject(this);
        context = CrmAddMarketActivity.this;
        initialize();
        // Each of these eight plain text fields hands its edit box, clear icon and label to the
        // shared helper.
        QkyCommonUtils.setTextChangeLinster(marketName, marketNameClear, marketNameLabel); // 名称
        QkyCommonUtils.setTextChangeLinster(description, descriptionClear, descriptionLabel); // 描述
        QkyCommonUtils.setTextChangeLinster(address, addressClear, addressLabel); // 地址
        QkyCommonUtils.setTextChangeLinster(invitePersonNum, invitePersonNumClear, invitePersonNumLabel); // 邀约数
        QkyCommonUtils.setTextChangeLinster(remark, remarkClear, remarkLabel);
        QkyCommonUtils.setTextChangeLinster(responser, responserClear, responserLabel);
        QkyCommonUtils.setTextChangeLinster(reallyPersonNum, reallyPersonNumClear, reallyPersonNumLabel);
        QkyCommonUtils.setTextChangeLinster(expectedResponse, expectedResponseClear, expectedResponseLabel);
        // Each watcher receives this activity and is attached after inject, so the amount fields
        // already exist.
        expectedCost.addTextChangedListener(new AddMarketExpectedCostWatcher(CrmAddMarketActivity.this));
        reallyCost.addTextChangedListener(new AddMarketRealCostWatcher(CrmAddMarketActivity.this));
        expectedIncome.addTextChangedListener(new AddMarketExpectedIncomeWatcher(CrmAddMarketActivity.this));
        reallyIncome.addTextChangedListener(new AddMarketRealIncomeWatcher(CrmAddMarketActivity.this));
    }

    /**
     * Requests the ACTIVITYSTATE dictionary. The identity list is loaded from the local database
     * only when the application does not hold one yet, and listid is added only when its social
     * part is present.
     */
    private void initialize() {
        abRequestParams.put("dicCodes", "ACTIVITYSTATE");
        if (null == qkyApplication.identityList) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }

        if (null != qkyApplication.identityList) {
            if (null != qkyApplication.identityList.getSocial()) {
                abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            }
        }
        // The reply is handled by DicListCallback, which preselects the first status returned.
        qkyApplication.httpConfig.qkyGetDiclist(abRequestParams, new DicListCallback(context));
    }

    @OnClick({R.id.tv_header_left})
    private void clickBack(View v) {
        finish();
    }

    @OnClick({R.id.tv_header_right})
    private void clickSave(View v) {
        mName = marketName.getText().toString();
        mAddress = address.getText().toString();
        mDescription = description.getText().toString();
        mEndDate = endDate.getText().toString();
        // Grouping commas are removed so a value typed or shown as "12,500.00" is sent as
        // "12500.00"; an empty field stays empty and its key is removed below.
        mExpectedCost = expectedCost.getText().toString().replaceAll(",", "");
        mExpectedIncome = expectedIncome.getText().toString().replaceAll(",", "");
        mExpectedResponse = expectedResponse.getText().toString();
        mInvitePersonNum = invitePersonNum.getText().toString();
        mReallyCost = reallyCost.getText().toString().replaceAll(",", "");
        mReallyIncome = reallyIncome.getText().toString().replaceAll(",", "");
        mReallyPersonNum = reallyPersonNum.getText().toString();
        mRemark = remark.getText().toString();
        mResponser = responser.getText().toString();
        mStartDate = startDate.getText().toString();


        // Checks run in the order name, start date, end date, status, and only the first missing
        // one is reported. The type and every other field are optional.
        if (TextUtils.isEmpty(mName)) {
            AbToastUtil.showToast(context, R.string.market_name_null_msg);
            return;
        } else if (TextUtils.isEmpty(mStartDate)) {
            AbToastUtil.showToast(context, R.string.market_start_date_null_msg);
            return;
        } else if (TextUtils.isEmpty(mEndDate)) {
            AbToastUtil.showToast(context, R.string.market_end_date_null_msg);
            return;
        } else if (TextUtils.isEmpty(activityStateValue)) {
            AbToastUtil.showToast(context, R.string.market_status_null_msg);
            return;
        }
        // The same lazy load as in initialize; listuserid is added only when the identity part is
        // present.
        if (null == qkyApplication.identityList) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }

        if (null != qkyApplication.identityList) {
            if (null != qkyApplication.identityList.getIdentity()) {
                abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
            }
        }

        // abRequestParams is the same map that initialize() filled, so this request also carries
        // dicCodes and listid. An optional key is removed when its field is empty, so a value from
        // an earlier tap is not sent again.
        abRequestParams.put("activityid", "0");
        abRequestParams.put("activityname", mName);
        abRequestParams.put("starttime", mStartDate);
        abRequestParams.put("endtime", mEndDate);
        abRequestParams.put("activitystatus", activityStateValue);
        if (!TextUtils.isEmpty(activityTypeValue)) {
            abRequestParams.put("activitytype", activityTypeValue);
        } else {
            abRequestParams.remove("activitytype");
        }
        if (!TextUtils.isEmpty(mDescription)) {
            abRequestParams.put("activitydesc", mDescription);
        } else {
            abRequestParams.remove("activitydesc");
        }
        if (!TextUtils.isEmpty(mExpectedCost)) {
            abRequestParams.put("activitycost", mExpectedCost);
        } else {
            abRequestParams.remove("activitycost");
        }
        if (!TextUtils.isEmpty(mExpectedIncome)) {
            abRequestParams.put("expectedincome", mExpectedIncome);
        } else {
            abRequestParams.remove("expectedincome");
        }
        if (!TextUtils.isEmpty(mInvitePersonNum)) {
            abRequestParams.put("inviteperson", mInvitePersonNum);
        } else {
            abRequestParams.remove("inviteperson");
        }
        if (!TextUtils.isEmpty(mExpectedResponse)) {
            abRequestParams.put("expectedresponse", mExpectedResponse);
        } else {
            abRequestParams.remove("expectedresponse");
        }
        if (!TextUtils.isEmpty(mReallyPersonNum)) {
            abRequestParams.put("realitynum", mReallyPersonNum);
        } else {
            abRequestParams.remove("realitynum");
        }
        if (!TextUtils.isEmpty(mReallyCost)) {
            abRequestParams.put("realitycost", mReallyCost);
        } else {
            abRequestParams.remove("realitycost");
        }
        if (!TextUtils.isEmpty(mResponser)) {
            abRequestParams.put("responseper", mResponser);
        } else {
            abRequestParams.remove("responseper");
        }
        if (!TextUtils.isEmpty(mRemark)) {
            abRequestParams.put("remark", mRemark);
        } else {
            abRequestParams.remove("remark");
        }
        if (!TextUtils.isEmpty(mReallyIncome)) {
            abRequestParams.put("realityincome", mReallyIncome);
        } else {
            abRequestParams.remove("realityincome");
        }
        if (!TextUtils.isEmpty(mAddress)) {
            abRequestParams.put("address", mAddress);
        } else {
            abRequestParams.remove("address");
        }
        // The outcome is handled by SaveMarketCallback, which closes this screen only when the
        // server answers with code "1".
        qkyApplication.httpConfig.qkyAddorEditMarket(abRequestParams, new SaveMarketCallback(context));
    }

    @OnClick({R.id.et_market_add_activity_status})
    public void clickActivityState(View v) {
        Intent intent = new Intent(context, CustomDicSelectActivity.class);
        intent.putExtra("requestCode", 10);
        intent.putExtra("currentdic", activityStatus.getText().toString());
        startActivityForResult(intent, 10);
    }

    @OnClick({R.id.et_market_add_activity_type})
    public void clickActivityType(View v) {
        Intent intent = new Intent(context, CustomDicSelectActivity.class);
        intent.putExtra("requestCode", 11);
        intent.putExtra("currentdic", activityType.getText().toString());
        startActivityForResult(intent, 11);
    }

    @OnClick({R.id.iv_market_add_address_clear})
    public void clickAddressClear(View v) {
        // The clear icons empty the Editable in place, so any watcher attached to the field runs
        // for the change.
        address.getText().clear();
    }

    @OnClick({R.id.iv_market_add_description_clear})
    public void clickDescriptionClear(View v) {
        description.getText().clear();
    }

    @OnClick({R.id.et_market_add_end_date})
    public void clickEndDate(View v) {
        Intent intent = new Intent(context, DatePickerActivity.class);
        startActivityForResult(intent, 1002);
    }

    @OnClick({R.id.iv_market_add_expected_cost_clear})
    public void clickExpectCostClear(View v) {
        expectedCost.getText().clear();
    }

    @OnClick({R.id.iv_market_add_expected_income_clear})
    public void clickExpectIncomeClear(View v) {
        expectedIncome.getText().clear();
    }

    @OnClick({R.id.iv_market_add_expected_response_clear})
    public void clickExpectResponseClear(View v) {
        expectedResponse.getText().clear();
    }

    @OnClick({R.id.iv_market_add_invite_person_num_clear})
    public void clickInvitePersonNumClear(View v) {
        invitePersonNum.getText().clear();
    }

    @OnClick({R.id.iv_market_name_clear})
    public void clickNameClear(View v) {
        marketName.getText().clear();
    }

    @OnClick({R.id.iv_market_add_really_cost_clear})
    public void clickReallyCostClear(View v) {
        reallyCost.getText().clear();
    }

    @OnClick({R.id.iv_market_add_really_income_clear})
    public void clickReallyIncomeClear(View v) {
        reallyIncome.getText().clear();
    }

    @OnClick({R.id.iv_market_add_really_person_num_clear})
    public void clickReallyPersonNumClear(View v) {
        reallyPersonNum.getText().clear();
    }

    @OnClick({R.id.iv_market_add_remark_clear})
    public void clickRemarkClear(View v) {
        remark.getText().clear();
    }

    @OnClick({R.id.iv_market_add_responser_clear})
    public void clickResponserClear(View v) {
        responser.getText().clear();
    }

    @OnClick({R.id.et_market_add_start_date})
    public void clickStartDate(View v) {
        // Request code 1001 tells onActivityResult to fill the start date rather than the end
        // date.
        Intent intent = new Intent(context, DatePickerActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Dictionary dic = null;
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    String time;
                    if (null != data) {
                        try {
                            time = data.getStringExtra("time");
                            // The reply text is read by character positions: 5–6 for the month,
                            // 8–9 for the day and 0–3 for the year, and it is rebuilt as
                            // year-month-day. Extra characters after position 9, such as a time
                            // part, are dropped.
                            String month = time.substring(5, 7);
                            String day = time.substring(8, 10);
                            String year = time.substring(0, 4);
                            startDate.setText(year + "-" + month + "-" + day);
                            startDateLable.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            startDate.setText("");
                        }

                    }
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        String time;
                        try {
                            time = data.getStringExtra("time");
                            String month = time.substring(5, 7);
                            String day = time.substring(8, 10);
                            String year = time.substring(0, 4);
                            endDate.setText(year + "-" + month + "-" + day);
                            endDateLabel.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // The same handling as for the start date: a bad reply clears the end
                            // date, and its label visibility is left unchanged.
                            endDate.setText("");
                        }

                    }
                }
                break;

            case 10:
                if (resultCode == RESULT_OK) {
                    if (null != data && null != data.getExtras()) {
                        // The picked entry comes back as the "dic" extra and is cast to
                        // Dictionary.
                        dic = (Dictionary) data.getExtras().get("dic");
                    }
                    if (null != dic) {
                        // The code goes into the request field and the display name onto the
                        // screen; the label is shown once a value exists.
                        activityStateValue = dic.getDic_value();
                        activityStatus.setText(dic.getDic_show());
                        activityStatusLable.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    if (null != data && null != data.getExtras()) {
                        dic = (Dictionary) data.getExtras().get("dic");
                    }
                    if (null != dic) {
                        // Sets only the type, so a status chosen earlier is kept.
                        activityTypeValue = dic.getDic_value();
                        activityType.setText(dic.getDic_show());
                        activityTypeLable.setVisibility(View.VISIBLE);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same page name is used in onResume, so each visit pairs one page start with one page
        // end.
        MobclickAgent.onPageEnd("CrmAddMarketActivity"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmAddMarketActivity"); //统计页面
        MobclickAgent.onResume(context);
    }

    private class DicListCallback extends NetworkErrorListener {

        public DicListCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // After the base handling runs, only the failure and its status code are logged; the
            // status stays empty, so clickSave blocks until the user picks one.
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取字典列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // The reply nests the lists: the top object's dicList field is read as text and parsed
            // again, then its ACTIVITYSTATE array is mapped to Dictionary objects.
            JSONObject obj = JSON.parseObject(content);
            if (null != obj) {
                JSONObject jsonObject = JSON.parseObject(obj.getString("dicList"));
                if (null != jsonObject) {
                    JSONArray activityStateArr = jsonObject.getJSONArray("ACTIVITYSTATE"); // 活动状态
                    if (null != activityStateArr) {
                        activityStateDics = JSON.parseArray(activityStateArr.toString(), Dictionary.class);
                    }
                    // The first entry becomes the default status. Its value and display text are
                    // each applied only when non-empty, so an entry lacking one leaves that part
                    // unset.
                    if (null != activityStateDics && activityStateDics.size() > 0) {
                        if (!TextUtils.isEmpty(activityStateDics.get(0).getDic_value())) {
                            activityStateValue = activityStateDics.get(0).getDic_value();
                        }
                        if (!TextUtils.isEmpty(activityStateDics.get(0).getDic_show())) {
                            activityStatus.setText(activityStateDics.get(0).getDic_show());
                        }
                    }
                }
            }

        }

    }

    private class SaveMarketCallback extends NetworkErrorListener {

        public SaveMarketCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Only logged here; the screen stays open with the user's input so the save can be
            // tried again.
            LogUtils.i("CrmAddMarketActivity", "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {

            // Any exception from dismiss is swallowed, so onFinish itself never throws.
            try {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onStart() {
            // The dialog is created once, then reshown on later saves only if it is not already
            // visible.
            if (null == progressDialog) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.creating);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject obj = JSON.parseObject(content);
            // Code "1" means the server accepted the activity: a success toast is shown and the
            // screen closes. Any other code shows the server's msg text and keeps the form open.
            if ("1".equals(obj.getString("code"))) {
                AbToastUtil.showToast(context, R.string.success);
                finish();
            } else {
                AbToastUtil.showToast(context, obj.getString("msg"));
            }
            LogUtils.i("CrmAddMarketActivity", obj.toString());
        }
    }

}
