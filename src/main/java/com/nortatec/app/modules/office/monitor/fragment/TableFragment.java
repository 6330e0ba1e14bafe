/*
 * Shows a list of department summaries fetched from the server for one period: today, this week or
 * this month, sorted by "grayrate". onCreate sets up the shared request parameters and lists and
 * sends the first request. The view callbacks then inject the views, wire up item clicks and
 * attach the adapter. DepartmentListCallback parses each response into gatherList, copies it into
 * cachedList and then into adapterData, the list the adapter shows. The three period buttons
 * change queryType, restyle themselves and request the data again.
 */
package com.nortatec.app.modules.office.monitor.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.monitor.EmployeeGather;
import com.nortatec.app.modules.office.monitor.adapter.GatherTableAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableFragment extends BaseFragment {

	/**
	 * Set to the hosting activity in onCreate; it is used for the loading dialog, toasts, the HTTP
	 * callback and, through TableItemClickListener, for starting activities.
	 */
	Context context;
	private ListView listView;
	/**
	 * 部门数据列表
	 */
	private List<EmployeeGather> gatherList;
	/**
	 * The list object given to GatherTableAdapter; it is always refilled in place rather than
	 * replaced, so the adapter keeps seeing the current rows.
	 */
	private List<EmployeeGather> adapterData;
	/**
	 * Holds the rows from the last response whose code was "1"; it is cleared and refilled on each
	 * such response.
	 */
	private List<EmployeeGather> cachedList;
	private QKYApplication app;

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
	 * 更新时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void showUpdateTime() {
		// The pattern gives an 11-character string: characters 0–4 are the month and day, index 5
		// is a space, and characters 6–10 are the hour and minute. The two substrings split it at
		// that space.
		Date currentDate = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String updateTime = format.format(currentDate);
		updateYearText.setText(updateTime.substring(0, 5));
		updateHourText.setText(updateTime.substring(6, 11));
	}
	/**
	 * 加载部门汇总数据
	 */

	private void loadData() {

		// The identity list is read from the local database only when the application-level copy
		// is still null.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// userid and listid are added only when the identity data is there. The same requestParams
		// object, created once in onCreate, is used on every call.
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("userid", app.identityList.getIdentity()
					.getUserid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial()
					.getListid());
		}
		// queryType is set by the period buttons ("0", "1" or "2"); the sort key never changes.
		requestParams.put("type", queryType);
		requestParams.put("sort", "grayrate");
		// The result arrives later through DepartmentListCallback, so the callers' own
		// notifyDataSetChanged calls run before the new data exists.
		app.httpConfig.qkyGetDepartmentList(requestParams,
				new DepartmentListCallback(context));
	}

	/**
	 * 获取部门数据回调类
	 *
	 */
	private class DepartmentListCallback extends NetworkErrorListener {
		public DepartmentListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// One dialog is created on the first request and reused afterwards; it is shown only
			// if it is not already showing.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.loading);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			LogUtils.i("TableFragment", "requestParams = "
					+ requestParams.getParamString());
			// The previous rows are cleared first. If the body does not parse to an object, or its
			// code is neither "0" nor "1", adapterData is left as it was.
			if (gatherList != null) {
				gatherList.clear();
			}
			JSONObject object = JSON.parseObject(content);
			if (object != null) {
				// Code "0" shows the server's msg as a toast and leaves the displayed rows
				// untouched.
				if ("0".equals(object
						.getString("code"))) {
					AbToastUtil.showToast(context,
							object.getString("msg"));
				} else if ("1".equals(object
						.getString("code"))) {
					LogUtils.i("TableFragment", object.getString("code"));
					JSONArray jsonArray = object.getJSONArray("list");
					// If "list" is missing, gatherList stays as it was just before, either null or
					// cleared to empty, so cachedList and the display end up empty.
					if (jsonArray != null) {
						gatherList = JSON.parseArray(jsonArray.toString(),
								EmployeeGather.class);
					}
					cachedList.clear();
					if (gatherList != null && gatherList.size() > 0) {
						cachedList.addAll(gatherList);
					}
					// adapterData is emptied and refilled in place so the adapter, which holds
					// this same list, shows the new rows after the notify.
					adapterData.clear();
					adapterData.addAll(cachedList);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);

			AbLogUtil.i(context, "获取汇总列表失败");
			// On failure the displayed list is emptied rather than keeping stale rows from another
			// period.
			adapterData.clear();
			adapter.notifyDataSetChanged();
			AbLogUtil.i(context, "statusCode = " + statusCode);

		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is caught and logged, so onFinish always completes.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				AbLogUtil.e("TableFragment", "dialog dismiss error");
			}

		}
	}

	GatherTableAdapter adapter;
	public Dialog progressDialog;
	public AbRequestParams requestParams;
	/**
	 * Defaults to "0", so the first load in onCreate asks for today.
	 */
	String queryType = "0"; // 筛选类型：0今天，1本周，2本月
	/**
	 * 点击items事件
	 */
	private void clickItem() {
		// The listener reads the adapter and queryType only at click time, so it can be installed
		// before the adapter exists.
		listView.setOnItemClickListener(new TableItemClickListener(this));

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This fills the @ViewInject fields and binds the @OnClick methods. It must come before
		// showUpdateTime, which writes to the injected text views.
		ViewUtils.inject(TableFragment.this, view);
		showUpdateTime();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mview = inflater.inflate(R.layout.fragment_tabel, container, false);
		listView = (ListView) mview.findViewById(R.id.list_tablefragment);
		clickItem();
		return mview;
	}

	/**
	 * 今天
	 * @param view
     */
	@OnClick(R.id.ll_today)
	@SuppressLint("ResourceAsColor")
	private void clickToday(View view) {
		// Each period button highlights itself in green, turns the other two gray, and then
		// reloads the data with the new queryType.
		queryType = "0";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		todayIcon.setImageResource(R.drawable.icon_today_label_green);
		todayText.setTextColor(getResources().getColor(R.color.company_text));
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		loadData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 本周
	 * @param view
     */
	@OnClick(R.id.ll_toweek)
	@SuppressLint("ResourceAsColor")
	private void clickToweek(View view) {
		queryType = "1";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		weekIcon.setImageResource(R.drawable.icon_toweek_label_green);
		weekText.setTextColor(getResources().getColor(R.color.company_text));
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		loadData();
		adapter.notifyDataSetChanged();

	}

	@OnClick(R.id.ll_tomonth)
	@SuppressLint("ResourceAsColor")
	private void clickTomonth(View view) {
		queryType = "2";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label_green);
		monthText.setTextColor(getResources().getColor(R.color.company_text));
		loadData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Public entry that reloads the list for the current queryType and refreshes the shown update
	 * time.
	 */
	public void getParameter() {
		loadData();
		showUpdateTime();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = TableFragment.this.getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		adapterData = new ArrayList<EmployeeGather>();
		cachedList = new ArrayList<EmployeeGather>();
		// The first request is sent here, before any view exists. It needs only context, app and
		// requestParams, which are all set just above.
		loadData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built over adapterData, so the later in-place changes made by the
		// callback show up after notifyDataSetChanged.
		adapter = new GatherTableAdapter(context,
				R.layout.item_gather_table, adapterData);
		listView.setAdapter(adapter);
	}

	/**
	 * 页面统计结束
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page session that onResume starts under the same name.
		MobclickAgent.onPageEnd("TableFragment");
	}

	/**
	 * 页面统计开始
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TableFragment");
	}

	@Override
	public String getFragmentName() {
		return "TableFragment";
	}
}
