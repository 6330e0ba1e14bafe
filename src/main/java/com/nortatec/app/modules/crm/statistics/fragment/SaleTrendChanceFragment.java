/*
 * Shows a sales-trend screen for a chosen date range: a line chart of opportunity amounts and,
 * below it, a paged customer table, both loaded over HTTP. onViewCreated injects the views,
 * prepares the chart, the lists and a default 30-day range, and fills the shared request
 * parameters before it requests the chart data. A successful chart response redraws the chart and
 * then requests the customer list with the same parameters, so both always use the same filters.
 * The range can change through a preset popup or through the filter screen's result, and either
 * way paging restarts at page 1. Footer loads append further pages, and any failed or empty page
 * rolls the page counter back.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.AgreementMoney;
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.modules.charts.animation.Easing;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.components.LimitLine;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.crm.statistics.activity.SaleTrendActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsScreenConditionActivity;
import com.nortatec.app.modules.crm.statistics.adapter.StatisticsChanceAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SaleTrendChanceFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener {

	// 上下文
	private Context context;
	/**
	 * Taken from the host activity in onCreate and used for every string, colour and drawable
	 * lookup.
	 */
	private Resources resources;
	private QKYApplication app;
	/**
	 * Set in onCreate only when the host is a SaleTrendActivity; otherwise it stays null.
	 */
	SaleTrendActivity activity;

	/**
	 * Date parts cached from the last preset or default range. The substrings that fill them
	 * assume a date laid out as year at characters 0–3, month at 5–6 and day at 8–9.
	 */
	private String startYear;
	private String startMonth;
	private String startDay;
	private String endYear;
	private String endMonth;
	private String endDay;
	TitlePopwindowAdapter popAdapter;
	/**
	 * Filled in initLists with three preset labels, whose positions must match cases 0, 1 and 2 of
	 * selectDate.
	 */
	private List<String> timeOptions;
	private PopupWindow popupWindow;
	/**
	 * Preset highlighted when the popup is rebuilt. It starts at 0 because initDateRange uses the
	 * same 30-day range as preset 0.
	 */
	int selectedIndex = 0;
	/**
	 * Current range, sent as startdate and enddate and passed to the filter screen so it can
	 * prefill.
	 */
	private String startTime;
	private String endTime;
	private String chartType;// 1 按金额排序，2 按创建时间排序
	private String customerId;
	/**
	 * Stays "0" until a filter result arrives. It is sent as searchlistuserid only from
	 * onActivityResult.
	 */
	private String searchListUserId = "0";

	private String customerName;
	private String searchListUserName;

	/**
	 * Shared by both request listeners. It is created lazily on the first onStart and reused after
	 * that.
	 */
	public Dialog progressDialog; // 进度框

	@ViewInject(R.id.select_time)
	private TextView selectTimeView;
	@ViewInject(R.id.chart)
	private LineChart chart;
	@ViewInject(R.id.list)
	NoScrollListView listView;
	@ViewInject(R.id.scrollview)
	ScrollView scrollView;

	/**
	 * Only footer loading is active; pull-down refresh is switched off in onCreateView.
	 */
	private MyPullToRefreshView refreshView; // 下拉刷新控件

	private StatisticsChanceAdapter adapter;
	/**
	 * Holds the page last parsed from the server and is cleared at the start of each list
	 * response.
	 */
	private List<StatisticsCustomer> customers; // 从网络上获得的customer
	/**
	 * Header row plus every page loaded so far. It is rebuilt from scratch whenever page 1
	 * arrives.
	 */
	private List<StatisticsCustomer> mergedCustomers; // merge后的customers
	/**
	 * The list instance the adapter was built on. It is refilled from mergedCustomers after each
	 * success so the adapter keeps the same reference.
	 */
	private List<StatisticsCustomer> displayCustomers; // display列表

	@ViewInject(R.id.tv_sort_by_time)
	private TextView sortByTimeView;
	@ViewInject(R.id.tv_sort_by_money)
	private TextView sortByMoneyView;
	@ViewInject(R.id.time_stage)
	private TextView timeStageView;

	/**
	 * One parameter set shared by the chart and list requests. Each put overwrites the earlier
	 * value, so filters, sort and page persist until changed.
	 */
	private AbRequestParams requestParams;
	private List<AgreementMoney> agreementMoneys;
	/**
	 * Batch parsed from the latest chart response; its elements are copied into agreementMoneys.
	 */
	private List<AgreementMoney> agreementMoneyTemp; // 每次请求回来的数据

	// 分页请求
	private int pageNum = 1;

	/**
	 * 签订合同图表统计
	 */
	private void loadAgreementPics() {
		// The success path of this callback starts loadCustomerList, so a chart request is always
		// followed by a list request with the same parameters.
		app.httpConfig.qkyGetAgreeementForPicList(requestParams, new AgreementListListener(context));
	}

	/**
	 * 图表数据请求回调
	 */
	private class AgreementListListener extends NetworkErrorListener {

		public AgreementListListener(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			// The dialog closes here even though the chained list request reopens it in its own
			// onStart.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onStart() {
			// 初始化进度框
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Clearing the old batch means a response without a "list" array leaves nothing to
			// copy, so the chart is redrawn empty instead of showing stale points.
			if (agreementMoneyTemp != null) {
				agreementMoneyTemp.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			JSONObject jo = JSON.parseObject(content);
			if (jo != null) {
				// Code "0" shows the server message and stops, and no list request follows. Code
				// "1" refreshes the chart and then the list.
				if ("0".equals(jo.getString("code"))) {
					AbToastUtil.showToast(context, jo.getString("msg"));
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("1".equals(jo.getString("code"))) {
					AbLogUtil.i(context, "获取列表成功");
					JSONObject rjo = JSON.parseObject(content);
					JSONArray arr = rjo.getJSONArray("list");
					if (arr != null) {
						agreementMoneyTemp = JSON.parseArray(arr.toString(), AgreementMoney.class);
						
					}
					// Clears and refills agreementMoneys in place rather than replacing it,
					// because updateChart reads this field.
					agreementMoneys.clear();
					if (agreementMoneyTemp != null) {
						agreementMoneys.addAll(agreementMoneyTemp);
					}
					
					// 填充到chart中
					updateChart();

					// Uses the pagenum already in requestParams. Every caller of loadAgreementPics
					// sets it to 1 first, except onViewCreated, which uses the field's initial 1.
					loadCustomerList();
				}
			}
		}
	}

	@Override
	public String getFragmentName() {
		return "SaleTrendChanceFragment";
	}

	/**
	 * Both the display list and the merged list start with a header row built from the table-title
	 * strings, so the adapter shows the column names at position 0.
	 */
	private void initLists() {

		timeOptions = new ArrayList<String>();
		agreementMoneys = new ArrayList<AgreementMoney>();

		displayCustomers = new ArrayList<StatisticsCustomer>();
		mergedCustomers = new ArrayList<StatisticsCustomer>();

		// 初始化为表头
		StatisticsCustomer sCustomer = new StatisticsCustomer();
		sCustomer.setCustomername(resources.getString(R.string.table_customer_name));
		sCustomer.setChancemoney(resources.getString(R.string.table_agreement_and_chance));
		displayCustomers.add(sCustomer);

		// The order here fixes the meaning of selectDate's index: 0 is 30 days, 1 is 90, 2 is 180.
		timeOptions.add(resources.getString(R.string.crm_thirty_day));
		timeOptions.add(resources.getString(R.string.crm_ninety_day));
		timeOptions.add(resources.getString(R.string.crm_hundrey_eithty_day));

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Posting defers the scroll until after layout, so the fragment shows its top each
			// time it becomes visible again.
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must already be attached at onCreate, because the context, resources and
		// app all come from the activity.
		context = getActivity();
		resources = context.getResources();
		if (getActivity() instanceof SaleTrendActivity) {
			activity = (SaleTrendActivity) getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		// Created here so that fillRequestParams in onViewCreated has an object to fill.
		requestParams = new AbRequestParams();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 matches clickSaletrendMoreScreen. That launch goes through getActivity(), so the
		// result reaches this method only if the host activity passes it on.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				customerName = data.getStringExtra("customername");
				searchListUserName = data.getStringExtra("searchlistusername");

				startTime = data.getStringExtra("starttime");
				endTime = data.getStringExtra("endtime");
				chartType = data.getStringExtra("type");
				customerId = data.getStringExtra("customerid");
				searchListUserId = data.getStringExtra("searchlistuserid");
				
				// These locals shadow the fields, so the cached date parts keep their last preset
				// values. The label uses characters 0–3, 5–6 and 8–9 of each time string.
				String startYear = startTime.substring(0, 4);
				String startMonth = startTime.substring(5, 7);
				String startDay = startTime.substring(8, 10);

				String endYear = endTime.substring(0, 4);
				String endMonth = endTime.substring(5, 7);
				String endDay = endTime.substring(8, 10);
				timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
				requestParams.put("startdate", startTime);
				requestParams.put("enddate", endTime);
				
				// Any type other than "1" or "2" leaves the earlier sort parameter and label
				// colours unchanged.
				if ("1".equals(chartType)) {
					// 按照合同金额排序
					requestParams.put("sort", "chancemoney");
					sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
					sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
				} else if ("2".equals(chartType)) {
					// 按照创建时间排序
					requestParams.put("sort", "createtime");
					sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
					sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
				} 
				// A null extra skips the put, so whatever value an earlier filter stored stays in
				// requestParams.
				if (customerId!=null) {
					requestParams.put("customerid", customerId);
				}
				if (searchListUserId!=null) {
					requestParams.put("searchlistuserid", searchListUserId);
				}
				// A new filter restarts paging, and loadAgreementPics then reloads the chart and
				// page 1 of the list.
				pageNum = 1;
				requestParams.put("pagenum", "" + pageNum);
				loadAgreementPics();
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 条件筛选按钮点击事件
	 * @param v
	 */
	@OnClick(R.id.chartscreen)
	private void clickSaletrendMoreScreen(View v) {
		// Passes the current filter so the screen can prefill it. The result returns through
		// onActivityResult with code 1.
		Intent searchCustomerIntent = new Intent(context, StatisticsScreenConditionActivity.class);
		searchCustomerIntent.putExtra("starttime", startTime);
		searchCustomerIntent.putExtra("endtime", endTime);
		searchCustomerIntent.putExtra("customerid", customerId);
		searchCustomerIntent.putExtra("searchlistuserid", searchListUserId);
		
		searchCustomerIntent.putExtra("customername", customerName);
		searchCustomerIntent.putExtra("searchlistusername", searchListUserName);
		
		getActivity().startActivityForResult(searchCustomerIntent, 1);
	}

	/**
	 * 选择时间
	 */
	@OnClick(R.id.select_time)
	private void clickSelectTime(View v) {
		// Builds a fresh popup on every click. The local ListView shadows the injected listView
		// field.
		View contentView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		popAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, timeOptions);
		listView.setAdapter(popAdapter);
		// Highlights the preset chosen last time.
		popAdapter.setSelectItem(selectedIndex);
		popAdapter.notifyDataSetInvalidated();
		ImageView iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);
		iv_icon.setBackgroundColor(resources.getColor(R.color.transparent));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the popup before reloading so selectDate runs with no popup left open.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				popAdapter.setSelectItem(position);
				popAdapter.notifyDataSetInvalidated();
				selectDate(position);
			}
		});
		// Measures the content for its natural width and then adds 30dp. offsetx centres the popup
		// under the label: a 300px label and a 200px popup give 50px, and the value goes negative
		// when the popup is wider. The popup is also lifted 12dp.
		AbViewUtil.measureView(contentView);

		int w = contentView.getMeasuredWidth();

		w += DensityUtils.dip2px(context, 30);

		popupWindow = new PopupWindow(contentView, w, ViewGroup.LayoutParams.WRAP_CONTENT);
		int offsetx = (selectTimeView.getMeasuredWidth() - w) / 2;
		Drawable background = resources.getDrawable(R.drawable.translucent);
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); // 设置允许在外点击消失
		popupWindow.showAsDropDown(selectTimeView, offsetx, -DensityUtils.dip2px(context, 12));

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

	}

	/**
	 * Each preset ends today and counts today as a day, so -29 gives 30 days, -89 gives 90 and
	 * -179 gives 180. An index outside 0–2 resets only selectedIndex and pagenum and sends no
	 * request.
	 */
	public void selectDate(int index) {
		selectedIndex = index;
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		switch (index) {
		case 0:
			// Appending "" turns the result into a String; the substrings below rely on its date
			// layout.
			startTime = DateUtils.nDaysAftertoday(-29)+ "";
			endTime = DateUtils.nDaysAftertoday(0)+ "";
			startYear = startTime.substring(0, 4);
			startMonth = startTime.substring(5, 7);
			startDay = startTime.substring(8, 10);

			endYear = endTime.substring(0, 4);
			endMonth = endTime.substring(5, 7);
			endDay = endTime.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
			
			requestParams.put("startdate", startTime);
			requestParams.put("enddate", endTime);
			loadAgreementPics();
			break;

		case 1:
			startTime = DateUtils.nDaysAftertoday(-89)+ "";
			endTime = DateUtils.nDaysAftertoday(0) + "";
			startYear = startTime.substring(0, 4);
			startMonth = startTime.substring(5, 7);
			startDay = startTime.substring(8, 10);

			endYear = endTime.substring(0, 4);
			endMonth = endTime.substring(5, 7);
			endDay = endTime.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);

			requestParams.put("startdate", startTime);
			requestParams.put("enddate", endTime);
			
			loadAgreementPics();
			break;

		case 2:
			startTime = DateUtils.nDaysAftertoday(-179)+ "";
			endTime = DateUtils.nDaysAftertoday(0) + "";
			

			startYear = startTime.substring(0, 4);
			startMonth = startTime.substring(5, 7);
			startDay = startTime.substring(8, 10);

			endYear = endTime.substring(0, 4);
			endMonth = endTime.substring(5, 7);
			endDay = endTime.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);

			requestParams.put("startdate", startTime);
			requestParams.put("enddate", endTime);
			
			loadAgreementPics();
			break;

		default:
			break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// @ViewInject fields are not bound here; ViewUtils.inject runs in onViewCreated.
		View view = inflater.inflate(R.layout.fragment_saletrend, container, false);
		refreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		refreshView.setPullRefreshEnable(false);
		return view;
	}

	/**
	 * 默认显示最近30天的时间段
	 */
	private void initDateRange() {
		// Matches preset 0, which is why selectedIndex starts at 0.
		startTime = DateUtils.nDaysAftertoday(-29)+ "";
		endTime = DateUtils.nDaysAftertoday(0)+ "";

		startYear = startTime.substring(0, 4);
		startMonth = startTime.substring(5, 7);
		startDay = startTime.substring(8, 10);

		endYear = endTime.substring(0, 4);
		endMonth = endTime.substring(5, 7);
		endDay = endTime.substring(8, 10);
		timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// 加载数据
		pageNum++;

		requestParams.put("pagenum", "" + pageNum);
		loadCustomerList();
	}

	/**
	 * Loads the identity from the database when the app has none cached and stores it on the app.
	 * userid and listid are added only when present. Sort defaults to createtime, matching the
	 * time label highlighted in onViewCreated.
	 */
	private void fillRequestParams() {
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				requestParams.put("userid", app.identityList.getIdentity().getUserid());
			}
			if (app.identityList.getSocial() != null) {
				requestParams.put("listid", app.identityList.getSocial().getListid());
			}
		}
		requestParams.put("startdate", startTime);
		requestParams.put("enddate", endTime);
		requestParams.put("sort", "createtime");
	}

	/**
	 * 请求客户列表
	 */
	private void loadCustomerList() {
		// The pagenum in requestParams decides whether the response replaces the table (page 1) or
		// appends to it.
		app.httpConfig.qkyStatisticsCustomerList(requestParams, new CustomerListListener());
	}

	/**
	 * 客户列表请求回调
	 */
	private class CustomerListListener extends AbStringHttpResponseListener {
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Steps the page back so the next footer load asks for the same page.
			pageNum--;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}

		@Override
		public void onFinish() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// 结束刷新
			refreshView.onFooterLoadFinish();

		}

		@Override
		public void onStart() {
			// 初始化进度框
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (customers != null)
				customers.clear();
			// 数据处理，并刷新。
			JSONObject jo = JSON.parseObject(content);

			if (jo != null) {
				if ("0".equals(jo.getString("code"))) {
					AbToastUtil.showToast(context, jo.getString("msg"));
					// On a server-side failure the table stays as it was and the page steps back.
					pageNum--;
				} else if ("1".equals(jo.getString("code"))) {
					JSONArray jsonArray = jo.getJSONArray("list");
					if (jsonArray != null) {
						customers = JSON.parseArray(jsonArray.toString(), StatisticsCustomer.class);
					}
					// Page 1 restarts the table with a new header row. For example, changing the
					// sort resets the page to 1, so the rows in the old order are dropped.
					if (pageNum == 1) {
						mergedCustomers.clear();
					    // 初始化为表头
						StatisticsCustomer sCustomer = new StatisticsCustomer();
						sCustomer.setCustomername(resources.getString(R.string.table_customer_name));
						sCustomer.setChancemoney(resources.getString(R.string.table_agreement_and_chance));
						mergedCustomers.add(sCustomer);
					}
					// A missing or empty page steps the counter back. If page 3 returns nothing,
					// pageNum goes back to 2 and the next footer load asks for 3 again.
					if (customers != null) {
						if (customers.size()>0) {
							mergedCustomers.addAll(customers);
						}else{
							pageNum--;
						}
					}else{
						pageNum--;
					}

					// Copies into displayCustomers rather than swapping lists, because the adapter
					// holds that instance.
					displayCustomers.clear();
					displayCustomers.addAll(mergedCustomers);
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * Runs once from onViewCreated, before any data exists. It allows horizontal zoom only, hides
	 * the right axis and the legend, starts the left axis at zero and puts the x labels at the
	 * bottom.
	 */
	private void setupChart() {
		// 基础部分设置
		chart.setDrawGridBackground(false);
		chart.setDescription("");
		chart.setNoDataText("");
		chart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		// On first setup getData is null, so updateChart turns highlighting off again after each
		// setData.
		if (chart.getData() != null) {
			chart.getData().setHighlightEnabled(false);
		}
		// enable touch gestures
		chart.setTouchEnabled(true);

		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleXEnabled(true);
		chart.setScaleYEnabled(false);

		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);
		// 设置最大及最小水平线
		LimitLine upper_limit = new LimitLine(130f, "Upper Limit");
		upper_limit.setLineWidth(4f);
		upper_limit.enableDashedLine(10f, 10f, 0f);
		upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		upper_limit.setTextSize(10f);

		LimitLine lower_limit = new LimitLine(-30f, "Lower Limit");
		lower_limit.setLineWidth(4f);
		lower_limit.enableDashedLine(10f, 10f, 0f);
		lower_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		lower_limit.setTextSize(10f);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextColor(resources.getColor(R.color.text_color_company_gray));
		leftAxis.removeAllLimitLines();
		leftAxis.setStartAtZero(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		// limit lines are drawn behind data (and not on top)
		leftAxis.setDrawLimitLinesBehindData(true);

		chart.getAxisRight().setEnabled(false);
		
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
		xAxis.setDrawGridLines(false);
		
		chart.getLegend().setEnabled(false);
	}

	/**
	 * 更新表格数据
	 */
	private void updateChart() {
		// Each row becomes one point: the x label is the last two characters of createdate, and y
		// is chancemoney as a float. A null or unparsable value falls back to an empty label or 0,
		// so one bad row does not stop the chart.
		if (agreementMoneys != null) {
			int length = agreementMoneys.size();
			ArrayList<String> xvalues = new ArrayList<String>();
			ArrayList<Entry> yvalues = new ArrayList<Entry>();
			for (int i = 0; i < length; i++) {
				String time = "";
				String datetime = agreementMoneys.get(i).getCreatedate();
				try {
					time = datetime.substring(datetime.length() - 2);
				} catch (Exception e) {
				}
				xvalues.add(time);
				float yValue = 0f;
				try { 
					yValue = Float.parseFloat(agreementMoneys.get(i).getChancemoney()); 
				} catch (Exception e) {}
				// The x index i keeps each point aligned with the label added at the same position
				// in xvalues.
				yvalues.add(new Entry(yValue, i));
			}
			// Draws a single thin line with small solid circles and no value labels.
			LineDataSet set1 = new LineDataSet(yvalues, "蓝线");
			set1.setColor(resources.getColor(R.color.crm_trend_text_blue));
			set1.setCircleColor(resources.getColor(R.color.crm_trend_point_blue));
			set1.setLineWidth(1f);
			set1.setCircleSize(2f);
			set1.setDrawCircleHole(false);
			set1.setValueTextSize(9f);
			set1.setFillAlpha(65);
			set1.setFillColor(Color.BLACK);
			set1.setDrawValues(false);

			ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
			dataSets.add(set1); // add the datasets

			LineData resultData = new LineData(xvalues, dataSets);

			// set data
			chart.setData(resultData);
			// 自动渲染
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
			// setData installs a new data object, so highlighting has to be switched off again
			// here.
			if (chart.getData() != null) {
				chart.getData().setHighlightEnabled(false);
			}
			chart.invalidate();

		}
	}

	/**
	 * 关闭popwindow
	 */
	public void dimissPopupWindow() {
		// Nulling the field lets clickSelectTime build a new popup next time.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 销售趋势按照合同金额排序
	 * @param view
	 */
	@OnClick(R.id.tv_sort_by_money)
	public void clickMoney(View view) {
		// Changes only the list's sort: it resets to page 1 and reloads the list without
		// refetching the chart.
		sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		pageNum = 1;

		requestParams.put("pagenum", "" + pageNum);
		requestParams.put("sort", "chancemoney");
		loadCustomerList();
	}

	/**
	 * 销售趋势按照创建时间排序
	 * @param view
	 */
	@OnClick(R.id.tv_sort_by_time)
	public void clickTime(View view) {
		// Mirrors clickMoney for createtime and swaps the label colours back.
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
		pageNum = 1;

		requestParams.put("pagenum", "" + pageNum);
		requestParams.put("sort", "createtime");
		loadCustomerList();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends page tracking for the analytics library, paired with onPageStart in onResume.
		MobclickAgent.onPageEnd("SaleTrendChanceFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SaleTrendChanceFragment");
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come first because each step below uses injected views. initDateRange
		// must run before fillRequestParams, which copies startTime and endTime, and initLists
		// must run before the adapter is built on displayCustomers.
		ViewUtils.inject(this, view);
		setupChart();
		initLists();
		initDateRange();
		fillRequestParams(); //useid listid
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		adapter = new StatisticsChanceAdapter(context, R.layout.item_two_text, displayCustomers);
		listView.setAdapter(adapter);
		loadAgreementPics();
	}

}
