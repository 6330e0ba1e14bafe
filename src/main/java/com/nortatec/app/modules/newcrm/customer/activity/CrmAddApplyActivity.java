/*
 * Collects a new application for a customer and posts it to the server. The form holds a reason, a
 * start and end time, an approver, departments, an optional amount and email/message reminder
 * flags. When the screen opens it asks for the current user's information and uses that user's
 * leader as the default approver. Picker screens return their choices through onActivityResult,
 * and submitting validates the form and fills requestParams. The same requestParams object is
 * reused by the user-info request and the create request, and a successful create opens the
 * customer detail screen and closes this one.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

//新建申请界面
public class CrmAddApplyActivity extends BaseActivity {

	/**
	 * Set to this in onCreate; the handlers, intents and toasts all use it.
	 */
	private Context context;

	/**
	 * Created lazily by CreateApplyHandler.onStart, then reused and re-shown on later submits and
	 * dismissed in onFinish.
	 */
	public Dialog progressDialog;
	@ViewInject(R.id.apply_select_department_name)
	private TextView tv_scope_name;
	@ViewInject(R.id.et_apply_reason_describe)
	private TextView mTvReasonDescribe;
	@ViewInject(R.id.et_apply_reason)
	private EditText mEtReason;
	@ViewInject(R.id.tv_apply_approvel_name)
	private TextView mTvApprovelName;
	@ViewInject(R.id.tv_apply_approvel_name_text)
	private TextView mTvApprovelNameText;
	@ViewInject(R.id.tv_apply_start_time)
	private TextView mTvStartTime;
	@ViewInject(R.id.tv_apply_start_time_text)
	private TextView mTvStartTimeText;
	@ViewInject(R.id.tv_apply_end_time)
	private TextView mTvEndTime;
	@ViewInject(R.id.tv_apply_end_time_text)
	private TextView mTvEndTimeText;

	@ViewInject(R.id.iv_apply_message_remind)
	private ImageView mIvMessageOpen;

	@ViewInject(R.id.iv_apply_email_remind)
	private ImageView mIvEmailOpen;
	@ViewInject(R.id.ev_apply_travel_fee)
	private EditText mEvTravelfee;

	@ViewInject(R.id.ev_apply_travel_fee_text)
	private TextView mEvTravelfeeText;

	@ViewInject(R.id.iv_apply_money_clear)
	private ImageView mIvMoneyClear;

	@ViewInject(R.id.tv_money_label)
	private TextView mTvMoneyLabel;

	private AbRequestParams requestParams;
	private QKYApplication app;

	/**
	 * Flipped between 0 and 1 only by OnMessageRemindClick and sent as "ismessage", so the message
	 * reminder starts off.
	 */
	private int mShowMessageOpen = 0;// 0,not open,1,open
	private  Resources resources;
	/**
	 * Starts at 1, so the email reminder is sent as on ("isemail") unless the user toggles it.
	 */
	private int mEmailOpen = 1;
	/**
	 * Replaced wholesale by the list returned from the department picker (request code 3);
	 * onCreate starts it empty.
	 */
	private ArrayList<SuperDepartMent> departments;

	/**
	 * Filled only by the date picker results; the display code reads the month at characters 5–6,
	 * the day at 8–9 and the hour at 11–12, as in a year-month-day hour layout.
	 */
	private String startTime, endTime;
	private String reason, approvalUserId;
	private String money = "0";
	/**
	 * Stays "0" and is sent as "vdeparts" that way when no department was chosen; it is also
	 * handed to the department picker while the list is empty.
	 */
	private String departIds = "0";
	/**
	 * onCreate overwrites this with the "customerid" extra, which is null when the extra is
	 * absent; onSubmitClick then leaves out the customerid parameter.
	 */
	private String customerId = "0";

	//传递过来的客户名称
	private String customerName;

	public boolean submitted = false;

	/**
	 * Handles the reply to qkyGetMyInformation, taking the returned user's leader as the default
	 * approver.
	 */
	private class UserInfoHandler extends NetworkErrorListener {
		public UserInfoHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				// Code "0" shows the server's message and code "1" carries the user; any other
				// code changes nothing.
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					Identity identity = JSON.parseObject(jsonObject.getString("user"), Identity.class);
					// The leader's name and id are applied separately, so a leader with a name but
					// an empty sysid shows a name while approvalUserId stays empty, and submit
					// then refuses with apply_approval_null.
					if (identity != null && identity.getLeader()!= null) {
						if(!TextUtils.isEmpty(identity.getLeader().getUser_name())){
							mTvApprovelName.setText(identity.getLeader().getUser_name());
							mTvApprovelNameText.setVisibility(View.VISIBLE);
						}
						if(!TextUtils.isEmpty(identity.getLeader().getSysid())){
							approvalUserId = identity.getLeader().getSysid();
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String errorResponse, Throwable e) {
			// Lets the base listener handle the failure first, then only logs it here.
			super.onFailure(statusCode, errorResponse, e);
			AbLogUtil.i(context, "获个人信息失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onStart() {
		}

	}

	/**
	 * Handles the reply to qkyCreateApply and shows the progress dialog for the length of the
	 * request.
	 */
	private class CreateApplyHandler extends NetworkErrorListener {
		public CreateApplyHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);

			if ("1".equals(jsonObject.getString("code"))) {// 申请成功
				AbToastUtil.showToast(context, R.string.success);

				// 清空申请事由
				mEtReason.getText().clear();

				// On success it opens the customer detail for the same customerId, marked as
				// coming from "apply", then finishes this screen so back does not return to the
				// sent form.
				Intent intent = new Intent(context, CrmNewCustomerDetailActivity.class);
				intent.putExtra("customerid", customerId);
				intent.putExtra("comefrom", "apply");

				startActivity(intent);

				CrmAddApplyActivity.this.finish();

			} else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			AbLogUtil.i(context, jsonObject.toString());
		}

		@Override
		public void onFailure(int statusCode, String errorResponse, Throwable e) {
			super.onFailure(statusCode, errorResponse, e);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is ignored, so a failing dismiss cannot escape the
			// callback.
			try {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

		}

		@Override
		public void onStart() {
			// Builds the dialog once, then only re-shows it if it is hidden.
			if (null == progressDialog) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

		}

	}

	@OnClick(R.id.left_back_linear)
	private void clickBack(View v) {

		finish();
	}

	@OnClick(R.id.travel_fee_clear)
	private void clickClear(View v) {
		mEvTravelfee.getText().clear();
	}

	@OnClick(R.id.ll_apply_scope)
	private void clickScope(View v) {
		Intent intent = new Intent(context,
				DepartMentActivity.class);
		// An earlier selection is passed back so the picker can show it; otherwise only the
		// default id string is sent.
		if (departments != null && departments.size() > 0) {
			intent.putExtra("departlist", departments);
		} else {
			intent.putExtra("departid", departIds);
		}
		startActivityForResult(intent,
				3);
	}

	// 设置邮件提醒
	@OnClick(R.id.email_remind_label)
	public void OnEmailRemindClick(View v) {
		// Only the values 0 and 1 are handled; each click flips the value and the icon together.
		switch (mEmailOpen) {
			case 0:
				mEmailOpen = 1;
				mIvEmailOpen.setImageResource(R.drawable.icon_selected_label);
				break;
			case 1:
				mEmailOpen = 0;
				mIvEmailOpen.setImageResource(R.drawable.icon_unselected_label);
				break;
		}
	}

	// 设置消息提醒
	@OnClick(R.id.message_remind_label)
	public void OnMessageRemindClick(View v) {
		switch (mShowMessageOpen) {
			case 0:
				mShowMessageOpen = 1;
				mIvMessageOpen.setImageResource(R.drawable.icon_selected_label);
				break;
			case 1:
				mShowMessageOpen = 0;
				mIvMessageOpen.setImageResource(R.drawable.icon_unselected_label);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes match the callers: 0 from onStartTimeClick, 1 from onEndTimeClick, 2
		// from onApprovelClick and 3 from clickScope.
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK && data != null) {
					startTime = data.getStringExtra("time");
					// The substring calls need a returned string of at least 13 characters; the
					// month, day and hour are formatted into apply_time_show for display, while
					// the full string is kept for the request.
					String month = startTime.substring(5, 7);
					String day = startTime.substring(8, 10);
					String hour = startTime.substring(11, 13);
					mTvStartTime.setText(String.format(resources.getString(R.string.apply_time_show), month, day, hour));
					mTvStartTimeText.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (resultCode == RESULT_OK && data != null) {
					endTime = data.getStringExtra("time");
					String month = endTime.substring(5, 7);
					String day = endTime.substring(8, 10);
					String hour = endTime.substring(11, 13);
					mTvEndTime.setText(String.format(resources.getString(R.string.apply_time_show), month, day, hour));
					mTvEndTimeText.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// A manually chosen member replaces the approver set from the leader.
				if (resultCode == RESULT_OK) {
					Member tmpMember = null;
					if ((data != null) && (data.getExtras() != null)) {
						tmpMember = (Member) (data.getExtras().get("member"));
						AbLogUtil.i(context, "tmpMember = " + tmpMember);
					}
					if (tmpMember != null) {
						mTvApprovelName.setText(tmpMember.getUser_name());
						approvalUserId = tmpMember.getSysid();
						mTvApprovelNameText.setVisibility(View.VISIBLE);
					}

				}
				break;
			case 3:
				if (resultCode == RESULT_OK && data != null
						&& data.getExtras() != null) {
					// A list of one shows that department's name, and a larger list shows its size
					// through choose_departments. An empty list keeps the old label even though
					// departments is now empty.
					departments = (ArrayList<SuperDepartMent>) (data
							.getExtras().get("mGroups"));

					if (departments != null) {
						if (departments.size() == 1) {
							tv_scope_name.setText(departments.get(0)
									.getDepartment().getName());
						} else if (departments.size() > 1) {
							tv_scope_name.setText(String.format(
									resources.getString(R.string.choose_departments), ""
											+ departments.size()));
						}
					}
				}

				break;
		}

	}

	@OnClick(R.id.apply_approval_linear)
	public void onApprovelClick(View v) {
		startActivityForResult(new Intent(context, MemberActivity.class),
				2);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_add_apply);
		ViewUtils.inject(this);
		// Assigned after injection and before any handler or intent is created, since they all
		// read this field.
		context = this;
		resources = this.getResources();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		// Starting with an empty list lets clickScope and the join loop in onSubmitClick run
		// without null checks.
		departments = new ArrayList<SuperDepartMent>();

		// 设置文本框的数字监听
		QkyCommonUtils.setTextChangeLinster(mEtReason, mTvReasonDescribe);

		// 设置金额文本框的数字监听
		QkyCommonUtils.setMoneyTextChangeLinster(mEvTravelfee, mIvMoneyClear,
				mEvTravelfeeText, mTvMoneyLabel);
		Intent intent = getIntent();
		if (intent!= null){
			customerName = intent.getStringExtra("customername");
			customerId = intent.getStringExtra("customerid");
		}
		if(!TextUtils.isEmpty(customerName)){
			// Prefills the reason with crm_apply_text followed by the customer name and puts the
			// cursor at the end so the user can keep typing.
			String fixCustomerName = getResources().getString(R.string.crm_apply_text)+ customerName;
			mEtReason.setText(fixCustomerName);
			mEtReason.setSelection(mEtReason.getText().length());
		}
		//获取当前用户信息
		initialize();
	}

	/**
	 * 获取当前用户信息，以其上级作为默认审批人
	 */
	private void initialize() {
		// The identity list is loaded from the database only when the application has none cached,
		// and the result is stored on the application for later calls.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}

		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams	.put("ids",app.identityList.getIdentity().getSysid());
		}

		// The reply arrives asynchronously in UserInfoHandler, which fills in the default
		// approver.
		app.httpConfig.qkyGetMyInformation(requestParams,new UserInfoHandler(context));
	}

	@OnClick(R.id.apply_end_time_linear)
	public void onEndTimeClick(View v) {
		Intent intent = new Intent(context, DateAndTimePickerActivity.class);
		// Passes the current end time as the picker's default; it is null on the first open.
		intent.putExtra("defaulttime", endTime);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so the analytics page time covers the visible period.
		MobclickAgent.onPageEnd("CrmAddApplyActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmAddApplyActivity");
	}

	@OnClick(R.id.apply_start_time_linear)
	public void onStartTimeClick(View v) {
		Intent intent = new Intent(context, DateAndTimePickerActivity.class);
		intent.putExtra("defaulttime", startTime);
		startActivityForResult(intent, 0);
	}

	//点击发起申请按钮,调用创建申请接口
	@OnClick(R.id.apply_submit_button)
	public void onSubmitClick(View v) {
		// Checks run in a fixed order: reason, approver, times, then time order. An amount such as
		// "1,250.00" is sent as "1250.00", and an empty amount becomes "0".
		reason = mEtReason.getText().toString().trim();
		money = mEvTravelfee.getText().toString().trim().replaceAll(",", "");
		if (TextUtils.isEmpty(reason)) {
			AbToastUtil.showToast(context, R.string.apply_reason_null);
			return;
		}
		if (TextUtils.isEmpty(approvalUserId)) {
			AbToastUtil.showToast(context, R.string.apply_approval_null);
			return;
		}
		//check money is not empty
		if (TextUtils.isEmpty(money)) {
			money = "0";
		}
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}

		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams	.put("ids",app.identityList.getIdentity().getSysid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams
					.put("listid",app.identityList.getSocial().getListid());
		}

		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
			AbToastUtil.showToast(context, R.string.crm_select_time);
			return;
		}
		// A result of zero or less is rejected, so a start equal to the end is refused.
		if (NortatecDateUtil.getOffectMillis(startTime, endTime) <= 0) {
			AbToastUtil.showToast(context, R.string.apply_time_error);
			return;
		}

		//创建申请 的逻辑
		StringBuffer sb = new StringBuffer();
		// Joins the department ids with a leading comma and then drops the first character; ids 12
		// and 7 give ",12,7" and then "12,7". An empty list leaves departIds at its previous
		// value.
		for (int i = 0; i < departments.size(); i++) {
			sb.append(",").append(
					departments.get(i).getDepartment().getDepartid());
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
			departIds = sb.toString();
		}

		requestParams	.put("vdeparts",departIds);
		requestParams	.put("apply_content",reason);
		requestParams	.put("startdate",startTime);
		requestParams	.put("enddate",endTime);
		requestParams	.put("type","2");
		requestParams	.put("approvaluser",approvalUserId);
		requestParams	.put("isemail","" +mEmailOpen);
		requestParams	.put("ismessage","" +mShowMessageOpen);
		requestParams	.put("money",money);

		//传递客户编号
		if (!TextUtils.isEmpty(customerId)) {
			requestParams	.put("customerid",customerId);
		}
		requestParams	.put("comfrom","1");

		//传递当前用户的部门编号
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams	.put("departid",app.identityList.getIdentity().getDepartid());
		}

		AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
		// CreateApplyHandler shows the progress dialog when the request starts and handles the
		// server's reply.
		app.httpConfig.qkyCreateApply(requestParams,new CreateApplyHandler(context));

	}

}
