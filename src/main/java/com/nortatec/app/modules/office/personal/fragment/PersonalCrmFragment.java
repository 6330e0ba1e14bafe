/*
 * Fetches OA and CRM-style statistics for one user over a date range and refreshes them when
 * asked. Once the view exists, the views are injected and the range is set from the first of the
 * month to the current date, which sends the first request. Two date pickers, started with request
 * codes 0 and 1, change only the stored dates and their labels. The confirm button checks the
 * range and sends a new request. Each request passes a fresh callback that shows a progress
 * dialog, parses the reply and fills the six statistic labels.
 */
package com.nortatec.app.modules.office.personal.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.CrmmultipleStatistics;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;

/**
 * 个人中心 CRM 统计记录
 * 
 */
public class PersonalCrmFragment extends BaseFragment {

	/**
	 * Hosting activity, set in onCreate and used for dialogs, toasts, logging and intents.
	 */
	private Context context;
	private QKYApplication app;
	/**
	 * A single params object is kept for the fragment's lifetime and reused by every request, so
	 * keys put earlier stay until they are overwritten.
	 */
	private AbRequestParams requestParams;
	private CrmmultipleStatistics statistics;

	private String startDate;// 开始时间
	@ViewInject(R.id.tv_office_start_time)
	private TextView tvStartTime;
	private String endDate;// 结束时间
	@ViewInject(R.id.tv_office_end_time)
	private TextView tvEndTime;
	@ViewInject(R.id.tv_add_follow_num)
	private TextView tvFollowNum;// 新增跟进
	@ViewInject(R.id.tv_add_customer_num)
	private TextView tvCustomerNum;// 新增客户
	@ViewInject(R.id.tv_add_agreement_num)
	private TextView tvAgreementNum;// 新增合同
	@ViewInject(R.id.tv_add_sale_return_money)
	private TextView tvSaleReturnMoney;// 销量/回款
	@ViewInject(R.id.tv_new_customer_follow_pro)
	private TextView tvNewCustomerFollowPro;// 新客户跟进率
	@ViewInject(R.id.tv_done_task_market_task)
	private TextView tvDoneTaskMarketTask;// 市场任务

	/**
	 * User handed over by the hosting activity under the "user" extra; when it is set, its sysid
	 * is sent instead of the signed-in identity's.
	 */
	private Member member;// 从外面指定时获取

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();

		// Reads the activity's intent rather than fragment arguments; with no extras, member stays
		// null and the signed-in identity is used.
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.getExtras() != null) {
			member = (Member) intent.getExtras().get("user");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_crm, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection has to come before initDateRange, which writes to the date labels.
		ViewUtils.inject(this, view);
		initDateRange();
	}

	/**
	 * 请求CRM统计
	 */
	private void requestStatistics() {
		// Loads the identity from the local database when the application has none cached, and
		// keeps it on the application for later calls.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				requestParams.put("listuserid", app.identityList.getIdentity()
						.getSysid());
			}
			if (app.identityList.getSocial() != null) {
				requestParams.put("listid", app.identityList.getSocial()
						.getListid());
			}
		}
		// Runs after the identity values are put, so a passed-in member's sysid replaces
		// listuserid while listid still comes from the signed-in identity.
		if (member != null) {
			requestParams.put("listuserid", member.getSysid());
		}

		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);

		app.httpConfig.qkyGetPersonalStastics(requestParams,
				new CrmStatisticsCallback(context));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String time = data.getStringExtra("time");
				// Rebuilds year-month-day from the picker's "time" extra by position (characters
				// 0-3, 5-6 and 8-9), so the extra must be at least 10 characters long. Only the
				// label changes; nothing is sent until the confirm button is pressed.
				startDate = time.substring(0, 4) + "-" + time.substring(5, 7)
						+ "-" + time.substring(8, 10);
				tvStartTime.setText(startDate);
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String time = data.getStringExtra("time");
				endDate = time.substring(0, 4) + "-" + time.substring(5, 7)
						+ "-" + time.substring(8, 10);
				tvEndTime.setText(endDate);
			}
			break;

		// Other request codes are handed to the base class unchanged.
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private class CrmStatisticsCallback extends NetworkErrorListener {
		public CrmStatisticsCallback(Context context) {
			super(context);
		}

		/**
		 * Created on this callback's first onStart; every request builds a new callback, so each
		 * request gets its own dialog.
		 */
		private Dialog progressDialog;

		@Override
		public void onStart() {
			AbLogUtil.i(context, "onStart");
			// Shows the dialog only if it is new or hidden, so repeated onStart calls do not show
			// it twice.
			if (progressDialog == null) {
				// 创建ProgressDialog对象
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String responseString,
				Throwable throwable) {
			// The base listener handles the error; this override only adds logging of the status
			// code.
			super.onFailure(statusCode, responseString, throwable);
			AbLogUtil.i(context, "\u83b7\u53d6\u5931\u8d25");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "\u83b7\u53d6\u6210\u529f");
			AbLogUtil.i(context, "\u83b7\u53d6\u4e2a\u4eba\u4e2d\u5fc3\u7edf\u8ba1 = " + requestParams.getParamString());
			JSONObject object = JSON.parseObject(content);
			// A "code" of "0" counts as a failure and its "msg" is shown as a toast; any other or
			// missing code falls through to reading the statistics block.
			if (object != null && "0".equals(object.getString("code"))) {
				AbToastUtil.showToast(context, object.getString("msg"));
			} else if (object != null) {
				JSONObject localobject = object
						.getJSONObject("crm_multipleStatistics");
				// A reply without crm_multipleStatistics leaves the labels and the earlier
				// statistics as they were.
				if (localobject != null) {
					statistics = JSON.parseObject(localobject.toString(),
							CrmmultipleStatistics.class);
					if (statistics != null) {
						tvFollowNum.setText(statistics.getNewRecordNum());// 新增跟进
						tvCustomerNum.setText(statistics.getNewCustomerNum());// 新增客户
						tvAgreementNum
								.setText(statistics.getNewAgreementNum());// 新增合同
						// Shown as "agreement total/returned money", joined with a slash.
						tvSaleReturnMoney
								.setText(statistics.getAgreementTotalMoney()
										+ "/"
										+ statistics.getReturnTotayMoney());// 销量/回款
						tvNewCustomerFollowPro.setText(statistics
								.getRecordRate());// 新客户跟进率
						// Agreement total over goal money, written side by side as text rather
						// than worked out as a rate.
						tvDoneTaskMarketTask.setText(statistics
								.getAgreementTotalMoney()
								+ "/"
								+ statistics.getGoalMoney());// 市场任务完成率
					}
				}
			}

		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is dropped, so onFinish itself never throws.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @return void
	 * @method 初始化时间
	 */
	private void initDateRange() {
		endDate = DateUtils.getCurrDate();// 结束时间
		tvEndTime.setText(endDate);
		// Start date is the first day of the current month; the request below fires at once with
		// this range.
		startDate = DateUtils.getFirstDayOfMonth();// 当月的第一天
		tvStartTime.setText(startDate);
		requestStatistics();
	}

	@OnClick(R.id.tv_office_start_time)
	private void clickStartTime(View view) {
		Intent intent = new Intent(context, DatePickerActivity.class);
		// The picker opens on the current start date, and its result comes back in
		// onActivityResult under request code 0.
		intent.putExtra("defaulttime", startDate);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.tv_office_end_time)
	private void clickEndTime(View view) {
		Intent intent = new Intent(context, DatePickerActivity.class);
		intent.putExtra("defaulttime", endDate);
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.bt_make_sure)
	private void clickMakeSure(View view) {
		// A negative day count from start to end is rejected with a toast; zero or more sends the
		// request with the range as it stands.
		if (DateUtils.nDaysBetweenTwoDate(startDate, endDate) < 0) {
			AbToastUtil.showToast(context, R.string.apply_time_error);
		} else {
			requestStatistics();
		}
	}
}
