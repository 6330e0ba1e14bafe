/*
 * Shows one user's OA attendance and workflow statistics for a chosen date range. When the view is
 * created, the fields are injected and the range defaults to the first of the month through the
 * current date, and a request is sent at once. The start and end pickers return through
 * onActivityResult and update only the stored dates and labels. The confirm button validates the
 * range before requesting again. Each request carries a new callback that owns a progress dialog,
 * reads the oa_multipleStatistics block and writes the seven labels.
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
import com.nortatec.app.model.personal.OamultipleStatistics;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;

/**
 * 个人中心 OA 统计记录
 * 
 */
public class PersonalOfficesFragment extends BaseFragment {

	/**
	 * Hosting activity captured in onCreate; dialogs, toasts, logs and picker intents all use it.
	 */
	private Context context;
	private QKYApplication app;
	/**
	 * Shared across all requests from this fragment; values put by one call stay in place for the
	 * next unless replaced.
	 */
	private AbRequestParams requestParams;
	private OamultipleStatistics statistics;

	private String startDate;// 开始时间
	@ViewInject(R.id.tv_office_start_time)
	private TextView tvStartTime;
	private String endDate;// 结束时间
	@ViewInject(R.id.tv_office_end_time)
	private TextView tvEndTime;
	@ViewInject(R.id.tv_be_late_num)
	private TextView tvLateNum;// 迟到次数
	@ViewInject(R.id.tv_to_work_not_to_work)
	private TextView tvActualWork;// 实出勤/应出勤
	@ViewInject(R.id.tv_to_out_num_to_out_time)
	private TextView tvWorkOutNum;// 外出次数/小时
	@ViewInject(R.id.tv_to_apply_num_to_apply_time)
	private TextView tvLeaveNum;// 请假次数/小时
	@ViewInject(R.id.tv_add_trends)
	private TextView tvEventNum;// 新增事件
	@ViewInject(R.id.tv_log_rate)
	private TextView tvWorkLogRate;// 日志及时率/平均数
	@ViewInject(R.id.tv_apply_time)
	private TextView tvApplyTime;// 审批平均用时/公司平均用时

	/**
	 * Taken from the host activity's "user" extra; when present, its sysid overrides the signed-in
	 * identity's listuserid.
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

		// The member is read from the activity's own intent, so it depends on how the host
		// activity was launched; with no extras it stays null.
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.getExtras() != null) {
			member = (Member) intent.getExtras().get("user");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_personal_offices, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before initDateRange, because that method sets text on the injected date
		// labels.
		ViewUtils.inject(this, view);
		initDateRange();
	}

	/**
	 * @method 请求OA统计
	 * @return void
	 */
	private void requestStatistics() {
		// If the application has no cached identity, it is read from the local database and cached
		// on the application.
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
		// Placed after the identity lookups, so a given member's sysid wins for listuserid while
		// listid keeps the signed-in user's value.
		if (member != null) {
			requestParams.put("listuserid", member.getSysid());
		}

		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);

		app.httpConfig.qkyGetPersonalStastics(requestParams,
				new OfficesStatisticsCallback(context));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String time = data.getStringExtra("time");
				// Takes characters 0-3, 5-6 and 8-9 of the "time" extra and joins them with
				// hyphens, so the picker must return at least 10 characters in that layout. The
				// new start date is only stored and shown until confirm is pressed.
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
		// Unknown request codes go to the superclass.
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private class OfficesStatisticsCallback extends NetworkErrorListener {
		public OfficesStatisticsCallback(Context context) {
			super(context);
		}

		/**
		 * Lives only as long as this callback; each request has its own callback and so its own
		 * dialog.
		 */
		private Dialog progressDialog;

		@Override
		public void onStart() {
			AbLogUtil.i(context, "onStart");
			// Builds the dialog on first use and reshows it only when it is not already visible.
			if (progressDialog == null) {
				// 创建ProgressDialog对象
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources()
						.getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String responseString, Throwable throwable) {
			// Error handling is left to the base listener; here only the status code is logged.
			super.onFailure(statusCode, responseString, throwable);
			AbLogUtil.i(context, "\u83b7\u53d6\u5931\u8d25");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "\u83b7\u53d6\u6210\u529f");
			AbLogUtil.i(context, "\u83b7\u53d6\u4e2a\u4eba\u4e2d\u5fc3\u7edf\u8ba1 = "
					+ requestParams.getParamString());
			JSONObject object = JSON.parseObject(content);
			// A "code" equal to "0" is handled as an error and its "msg" is toasted; otherwise the
			// reply is expected to carry oa_multipleStatistics.
			if (object != null && "0".equals(object.getString("code"))) {
				AbToastUtil.showToast(context, object.getString("msg"));
			} else if (object != null) {
				JSONObject localobject = object.getJSONObject(
						"oa_multipleStatistics");
				// When the block is missing, nothing is parsed and the labels keep their old text.
				if (localobject != null) {
					statistics = JSON.parseObject(localobject.toString(),
							OamultipleStatistics.class);
					if (statistics != null) {
						tvLateNum.setText(statistics.getLateNum());// 迟到次数
						// Actual attendance over expected attendance, written as
						// "actual/expected".
						tvActualWork.setText(statistics.getActualWork() + "/"
								+ statistics.getShouldWork());// 实出勤/应出勤
						tvWorkOutNum
								.setText(statistics.getWorkOutNum()
										+ "/"
										+ statistics.getWorkOutTime());// 外出次数/小时
						tvLeaveNum
								.setText(statistics.getLeaveNum()
										+ "/"
										+ statistics.getLeaveTime());// 请假次数/小时
						tvEventNum.setText(statistics.getEventNum());// 新增事件
						// Work-log timeliness rate and average, joined with a slash.
						tvWorkLogRate.setText(statistics.getWorkLogTimelyRate()
								+ "/" + statistics.getWorkLogAverage());// 日志及时率/平均数
						// The user's average approval time followed by the company's average,
						// separated by a slash.
						tvApplyTime.setText(statistics
								.getApprovalAverageCostTime()
								+ "/"
								+ statistics
										.getApprovalAverageCostTimeForCompany());// 审批时间
					}
				}
			}

		}

		@Override
		public void onFinish() {
			// Exceptions thrown while dismissing are caught and ignored, so onFinish cannot fail.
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
		// The range defaults to the first day of this month through today, and statistics for it
		// are requested straight away.
		startDate = DateUtils.getFirstDayOfMonth();// 当月的第一天
		tvStartTime.setText(startDate);
		requestStatistics();
	}

	@OnClick(R.id.tv_office_start_time)
	private void clickStartTime(View view) {
		Intent intent = new Intent(context, DatePickerActivity.class);
		intent.putExtra("defaulttime", startDate);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.tv_office_end_time)
	private void clickEndTime(View view) {
		Intent intent = new Intent(context, DatePickerActivity.class);
		// The picker starts on the current end date; its result returns under request code 1.
		intent.putExtra("defaulttime", endDate);
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.bt_make_sure)
	private void clickMakeSure(View view) {
		// If DateUtils reports a negative number of days from start to end, a toast is shown and
		// no request is made; otherwise the current range is sent.
		if (DateUtils.nDaysBetweenTwoDate(startDate, endDate) < 0) {
			AbToastUtil.showToast(context, R.string.apply_time_error);
		} else {
			requestStatistics();
		}
	}
}
