/*
 * Shows a per-person summary list for one department over today, this week or this month. onCreate
 * binds the views, stamps the update time, builds the adapter over adapterList, and reads the
 * department and period ("mType") from the intent. Choosing a period sets type, restyles the three
 * tabs and calls requestDepartmentGather. That method shows a progress dialog, fills requestParams
 * and posts the request. DepartmentGatherResponseListener replaces adapterList through pendingList
 * on success and dismisses the dialog when the request finishes. No request is made at startup if
 * the intent has no department or mType is not "0", "1" or "2".
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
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
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.monitor.EmployeeGather;
import com.nortatec.app.modules.office.monitor.adapter.DepartEveryBodyAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 部门“每个人”界面
 * 
 */
public class DepartEveryBodyActivity extends BaseActivity {

	/**
	 * Created on the first request and reused afterwards.
	 */
	public Dialog progressDialog; // 等待框
	/**
	 * Reused for every request; type is overwritten each time, so the current period is always
	 * sent.
	 */
	public AbRequestParams requestParams;
	private Context context;
	private QKYApplication app;

	private DepartEveryBodyAdapter adapter;
	private List<EmployeeGather> fetchedList; // 返回数据的集合
	/**
	 * The adapter's backing list, only cleared and refilled.
	 */
	private List<EmployeeGather> adapterList; // Adapter列表
	/**
	 * Staging list between fetchedList and adapterList.
	 */
	private List<EmployeeGather> pendingList; // 用于缓存的数据集合
	/**
	 * The department passed in the intent; its sysid selects which department is queried.
	 */
	EmployeeGather department;

	@ViewInject(R.id.list_tablefragment)
	private ListView listView;

	@ViewInject(R.id.ll_today)
	private LinearLayout todayLayout;

	@ViewInject(R.id.iv_today)
	private ImageView todayIcon;

	@ViewInject(R.id.tv_today)
	private TextView todayText;

	@ViewInject(R.id.ll_toweek)
	private LinearLayout weekLayout;

	@ViewInject(R.id.iv_toweek)
	private ImageView weekIcon;

	@ViewInject(R.id.tv_toweek)
	private TextView weekText;

	@ViewInject(R.id.ll_tomonth)
	private LinearLayout monthLayout;

	@ViewInject(R.id.iv_tomonth)
	private ImageView monthIcon;

	@ViewInject(R.id.tv_tomonth)
	private TextView monthText;

	@ViewInject(R.id.tv_updatetime_year)
	private TextView updateYearText;

	@ViewInject(R.id.tv_updatetime_hour)
	private TextView updateHourText;

	/**
	 * Sent as the "type" parameter; each tab click sets it before requesting.
	 */
	private String type = "0"; // 0是今日，1是本周, 2是本月

	/* 描述：初始化 */
	private void initialize() {
		String timeString = "MM-dd HH:mm";
		SimpleDateFormat sdfDate = new SimpleDateFormat(timeString);
		String timeStamp = sdfDate.format(new Date(System.currentTimeMillis()));
		// "MM-dd HH:mm" gives 11 characters: indexes 0–4 hold month-day and 6–10 hold hour-minute,
		// and the space at index 5 is skipped.
		updateYearText.setText(timeStamp.substring(0, 5));
		updateHourText.setText(timeStamp.substring(6, 11));
	}

	/**
	 * 描述：请求汇总列表
	 * 
	 */
	private void requestDepartmentGather() {
		// 创建等待框
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context,
					R.string.loading);
			progressDialog.show();
		} else {
			// Shows the existing dialog only when it is hidden, so repeated clicks do not stack
			// dialogs.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		// The identity is loaded from the database only when the application has none cached.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if ((app.identityList != null)
				&& (app.identityList.getIdentity() != null)) {
			requestParams.put("userid", app.identityList.getIdentity()
					.getUserid());
		}
		if ((app.identityList != null) && (app.identityList.getSocial() != null)) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("type", type);
		Log.d("departmentid", department.getSysid() + "departmentid");
		// departmentid is sent only when the department has a non-empty sysid.
		if (!TextUtils.isEmpty(department.getSysid())) {
			requestParams.put("departmentid", department.getSysid());
		}
		app.httpConfig.qkyGetDepartmentManList(requestParams,
				new DepartmentGatherResponseListener());
	}

	// 返回
	@OnClick(R.id.ll_nav_back)
	private void clickBack(View view) {
		finish();
	}

	// 顶部刷新请求按钮
	@OnClick(R.id.ll_nav_refresh)
	private void clickRefresh(View view) {
		// Re-sends the request with the period currently selected.
		requestDepartmentGather();
	}

	// 选择今日
	@OnClick(R.id.ll_today)
	@SuppressLint("ResourceAsColor")
	private void clickToday(View view) {
		// type is set first because requestDepartmentGather reads it; the other two tabs are reset
		// to their gray style.
		type = "0";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		todayIcon.setImageResource(R.drawable.icon_today_label_green);
		todayText.setTextColor(getResources().getColor(R.color.company_text));

		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		requestDepartmentGather();
		// Redraws whatever adapterList holds now; new rows arrive through the response listener.
		adapter.notifyDataSetChanged();
	}

	// 选择本周
	@OnClick(R.id.ll_toweek)
	@SuppressLint("ResourceAsColor")
	private void clickToweek(View view) {
		// Same pattern as clickToday, with the week tab highlighted and type "1".
		type = "1";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		weekIcon.setImageResource(R.drawable.icon_toweek_label_green);
		weekText.setTextColor(getResources().getColor(R.color.company_text));

		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		requestDepartmentGather();
		adapter.notifyDataSetChanged();
	}

	// 选择本月
	@OnClick(R.id.ll_tomonth)
	@SuppressLint("ResourceAsColor")
	private void clickTomonth(View view) {
		// Same pattern as clickToday, with the month tab highlighted and type "2".
		type = "2";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label_green);
		monthText.setTextColor(getResources().getColor(R.color.company_text));
		requestDepartmentGather();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Public entry that re-requests and refreshes the update time.
	 */
	public void getParameter() {
		requestDepartmentGather();
		initialize();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_depart_everybody);
		context = this;
		// Must run before initialize, which writes the injected time views.
		ViewUtils.inject(this);
		
		initialize();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		adapterList = new ArrayList<EmployeeGather>();
		pendingList = new ArrayList<EmployeeGather>();
		adapter = new DepartEveryBodyAdapter(context,
				R.layout.item_gather_table, adapterList);
		listView.setAdapter(adapter);
		Intent intent = getIntent();
		if (intent != null) {
			// type is replaced by the "mType" extra; a null or unknown value matches no branch, so
			// no tab is styled and no request is sent.
			department = (EmployeeGather) intent.getSerializableExtra("department");
			if (department != null) {
				type = intent.getStringExtra("mType");
				if ("0".equals(type)) {
					// listView is passed only to satisfy the click handler's parameter; the
					// handler does not use it.
					clickToday(listView);
				} else if ("1".equals(type)) {
					clickToweek(listView);
				} else if ("2".equals(type)) {
					clickTomonth(listView);
				}
			}
		}

	}

	// 处理 请求汇总列表 返回结果
	private class DepartmentGatherResponseListener extends
			AbStringHttpResponseListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// Exceptions from dismiss are swallowed so that finishing a request never throws.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("TableFragment",
					"requestParams = " + requestParams.getParamString());
			if (fetchedList != null) {
				fetchedList.clear();
			}
			// Code "0" only shows the server message and leaves the list as it was.
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					LogUtils.i("TableFragment", jsonObject.getString("code"));
					JSONArray array = jsonObject.getJSONArray("list");
					if (array != null) {
						fetchedList = JSON.parseArray(array.toString(),
								EmployeeGather.class);
					}
					// If "list" is missing, fetchedList is the list cleared above or null, so
					// pendingList stays empty and the screen is cleared.
					pendingList.clear();
					if ((fetchedList != null) && (fetchedList.size() > 0)) {
						pendingList.addAll(fetchedList);
					}
					adapterList.clear();
					adapterList.addAll(pendingList);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A failure is only logged; the list and the selected period stay as they were.
			AbLogUtil.i(context, "获取汇总列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page name here is "TableFragment", matching onResume.
		MobclickAgent.onPageEnd("TableFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TableFragment");
	}
}
