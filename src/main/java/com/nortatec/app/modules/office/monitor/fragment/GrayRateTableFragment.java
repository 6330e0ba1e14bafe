/*
 * Shows the server's per-employee summary rows in a list, filtered by period (today, this week,
 * this month) and sorted by gray rate. onCreate sets up the shared lists and the request
 * parameters and sends the first request before any view exists. onCreateView finds the ListView,
 * onViewCreated injects the annotated views and stamps the update time, and onActivityCreated
 * binds the adapter to displayList. Each request goes through GrayRateRequestHandler, which shows
 * a progress dialog while it runs and refills displayList in place when the server answers with
 * code "1".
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
import com.nortatec.app.modules.office.monitor.adapter.GrayRateAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据监控“灰度率”下的表格
 */
public class GrayRateTableFragment extends BaseFragment{
	
	/**
	 * The hosting activity, set in onCreate; used for the adapter, the request handler, toasts and
	 * logging.
	 */
	private Context context;
	// 应用全局上下文
	private QKYApplication app;
	// 请求框架参数
	public AbRequestParams requestParams;
	// 等待进度框
	public Dialog progressDialog;
	// 需要展示的列表
	private ListView listView;
	// 适配器
	private GrayRateAdapter adapter;
	// 服务器返回的列表
	private List<EmployeeGather> serverGatherList;
	// 显示列表
	private List<EmployeeGather> displayList;
	// 缓存列表
	private List<EmployeeGather> tempList;
	// 当日
	@ViewInject(R.id.ll_today)
	private LinearLayout todayLayout;
	@ViewInject(R.id.iv_today)
	private ImageView todayIcon;
	@ViewInject(R.id.tv_today)
	private TextView todayText;
	// 本周
	@ViewInject(R.id.ll_toweek)
	private LinearLayout toweekLayout;
	@ViewInject(R.id.iv_toweek)
	private ImageView toweekIcon;
	@ViewInject(R.id.tv_toweek)
	private TextView toweekText;
	// 本月
	@ViewInject(R.id.ll_tomonth)
	private LinearLayout tomonthLayout;
	@ViewInject(R.id.iv_tomonth)
	private ImageView tomonthIcon;
	@ViewInject(R.id.tv_tomonth)
	private TextView tomonthText;
	// 更新时间
	@ViewInject(R.id.tv_updatetime_year)
	private TextView updateDateText;
	@ViewInject(R.id.tv_updatetime_hour)
	private TextView updateTimeText;
	// 筛选日期
	private String periodType = "0";

	/**
	 * 放在onViewCreated配合ViewUtils.inject(this, view);用当前时间刷新更新时间
	 */
	private void refreshUpdateTime() {
		// The pattern gives an 11-character string: positions 0–4 hold month-day, position 5 is a
		// space, and 6–10 hold hour:minute, so the two substrings split date and time without the
		// space. The TextViews are injected in onViewCreated, so this must not run before that.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		String time = dateFormat.format(new Date(System.currentTimeMillis()));
		updateDateText.setText(time.substring(0, 5));
		updateTimeText.setText(time.substring(6, 11));
	}
	
	/**
	 * 获取数据并展示到列表中
	 */
	private void requestData() {
		// The identity is loaded lazily from the local database into the application-wide field,
		// so later requests reuse it instead of reading the database again.
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		// userid and listid are added only when their parts exist; requestParams is a single
		// object kept for the fragment's life and reused by every request.
		if(app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		if(app.identityList != null && app.identityList.getSocial() != null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// periodType is set by the click handlers: "0" for today, "1" for this week, "2" for this
		// month; the sort key is fixed.
		requestParams.put("type", periodType);
		requestParams.put("sort", "grayrate");
		// The call returns before the data arrives; GrayRateRequestHandler receives the response
		// and fills displayList.
		app.httpConfig.qkyAllStateList(requestParams, new GrayRateRequestHandler(context));
	}

	/**
	 * 点击筛选——当日
	 */
	@OnClick(R.id.ll_today)
	@SuppressLint("ResourceAsColor")
	private void clickToday(View v) {
		// The three filter handlers mirror each other: each sets its period, gives its own tab the
		// green background, icon and text color, and resets the other two to gray.
		periodType = "0";
		// 更新筛选样式
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		todayIcon.setImageResource(R.drawable.icon_today_label_green);
		todayText.setTextColor(getResources().getColor(R.color.company_text));

		toweekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		toweekIcon.setImageResource(R.drawable.icon_toweek_label);
		toweekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		tomonthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		tomonthIcon.setImageResource(R.drawable.icon_tomonth_label);
		tomonthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		// 重新获取数据并刷新
		requestData();
		// This runs before the new response arrives, so it only redraws the current rows; the new
		// rows appear when onSuccess notifies the adapter again.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点击筛选——本月
	 */
	@OnClick(R.id.ll_tomonth)
	@SuppressLint("ResourceAsColor")
	private void clickTomonth(View v) {
		periodType = "2";
		// 更新筛选样式
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		toweekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		toweekIcon.setImageResource(R.drawable.icon_toweek_label);
		toweekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		tomonthLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		tomonthIcon.setImageResource(R.drawable.icon_tomonth_label_green);
		tomonthText.setTextColor(getResources().getColor(R.color.company_text));
		// 重新获取数据并刷新
		requestData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点击筛选——本周
	 */
	@OnClick(R.id.ll_toweek)
	@SuppressLint("ResourceAsColor")
	private void clickToweek(View v) {
		periodType = "1";
		// 更新筛选样式
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

		toweekLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		toweekIcon.setImageResource(R.drawable.icon_toweek_label_green);
		toweekText.setTextColor(getResources().getColor(R.color.company_text));

		tomonthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		tomonthIcon.setImageResource(R.drawable.icon_tomonth_label);
		tomonthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		// 重新获取数据并刷新
		requestData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public String getFragmentName() {
		return "GrayRateTableFragment";
	}
	
	/**
	 * 刷新数据
	 */
	public void getParameter(){
		// Public refresh entry point for the host: it re-requests with the currently selected
		// period and restamps the update time.
		requestData();
		refreshUpdateTime();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter wraps displayList itself; onSuccess later changes that same list with
		// clear/addAll instead of replacing it, so the adapter keeps seeing current data.
		adapter = new GrayRateAdapter(context, R.layout.item_gray_raate_table, displayList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object holds the HTTP config and the cached identity used by
		// requestData.
		this.context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		displayList = new ArrayList<EmployeeGather>();
		tempList = new ArrayList<EmployeeGather>();
		// 开始获取列表数据
		requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gray_rate_tabel, container, false);
		// Only the ListView is looked up by hand; the filter and time views are injected later by
		// ViewUtils.
		listView = (ListView) rootView.findViewById(R.id.list);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	    // Paired with onPageStart in onResume, so the analytics page time covers the span the
	    // fragment is visible.
	    MobclickAgent.onPageEnd("GrayRateTableFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("GrayRateTableFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come before refreshUpdateTime, which writes to the injected TextViews.
		ViewUtils.inject(this, view);
		refreshUpdateTime();
	}
	
	/**
	 * 灰度率列表
	 */
	private class GrayRateRequestHandler extends NetworkErrorListener{

		public GrayRateRequestHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A failure is only logged, so the list keeps the rows from the previous successful
			// request.
			AbLogUtil.i(context, "获取汇总列表失败");
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
		
		// 网络请求完成时调用
		@Override
		public void onFinish() {
			try {
				// progressDialog is shared by all requests; any exception from dismissing it is
				// logged instead of propagated.
				if(progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
				AbLogUtil.e("GrayRateTableFragment", "dialog dismiss error");
			}
		}
		
		// 开始请求时调用   This method is called before the request is initialized.
		@Override
		public void onStart() {
			// The dialog is created once and reused; it is shown only if it is not already
			// showing, so overlapping requests do not stack dialogs.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("GrayRateTableFragment", "requestParams = "+requestParams.getParamString());
			// Clearing the previous result first means that a success response without a "list"
			// array leaves tempList, and so displayList, empty.
			if(serverGatherList != null)
				serverGatherList.clear();
			JSONObject responseJsonObj = JSON.parseObject(content);
			if(responseJsonObj != null){
				// Code "0" is a server-side error whose "msg" is shown as a toast; any code other
				// than "0" or "1" changes nothing.
				if("0".equals(responseJsonObj.getString("code"))){
					AbToastUtil.showToast(context, responseJsonObj.getString("msg"));
					return;
				}
				if("1".equals(responseJsonObj.getString("code"))){
					JSONArray array = responseJsonObj.getJSONArray("list");
					if(array != null){
						serverGatherList = JSON.parseArray(array.toString(), EmployeeGather.class);
						System.out.println("mServerEmployeeGatherList"+serverGatherList.toString());
					}
					// tempList stages the parsed rows, and displayList is then replaced with them
					// in one clear/addAll pair before the adapter is notified.
					tempList.clear();
					if(serverGatherList != null && serverGatherList.size() > 0){
						tempList.addAll(serverGatherList);
					}
					displayList.clear();
					displayList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
