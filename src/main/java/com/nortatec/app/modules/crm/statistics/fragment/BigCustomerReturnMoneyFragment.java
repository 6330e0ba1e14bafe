/*
 * Shows customers' return-money statistics for a date range as a bar chart of the first five
 * returned entries plus a paged table, inside a scroll view that loads more rows from its footer.
 * Once the views are injected, the chart, the table's title row, a default 30-day range and one
 * shared request parameter set are prepared, then a chart request is sent. Its handler fills the
 * chart and chains a list request, whose handler either rebuilds or extends the table. Date
 * choices from the popup, filter-screen results and sort taps update the shared parameters and
 * reset paging to 1. Date and filter changes reload the chart and then the list, while sort taps
 * and footer loads reload only the list. Both handlers share one progress dialog, which stays up
 * across the chained pair.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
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
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.crm.statistics.activity.BigCustomerActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsScreenConditionActivity;
import com.nortatec.app.modules.crm.statistics.adapter.BigCustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the footer-load callback so the pull-to-refresh container can ask for the next page;
 * header pull refresh is turned off in onCreateView.
 */
public class BigCustomerReturnMoneyFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener{

	/**
	 * Host activity, set only when the fragment is attached to a BigCustomerActivity; otherwise it
	 * stays null.
	 */
	BigCustomerActivity activity;
	
	@ViewInject(R.id.chart) private BarChart chart;//柱状图
	
	@ViewInject(R.id.list) private NoScrollListView listView;
	
	TitlePopwindowAdapter titleAdapter;
	private MyPullToRefreshView refreshView;
	@ViewInject(R.id.scrollview) ScrollView scrollView;
	
	private BigCustomerAdapter adapter;
	
	/**
	 * Rows of the most recent list page; cleared at the start of each list response, so a response
	 * without a list appends nothing.
	 */
	private List<StatisticsCustomer> pageCustomers; 
	/**
	 * Rows parsed from the latest chart response; topCustomers holds a copy, so clearing this list
	 * does not empty the chart data.
	 */
	private List<StatisticsCustomer> chartCustomers; 
	/**
	 * Backing list handed to the adapter by reference; index 0 is always a row of column titles
	 * built from string resources, and data rows follow it.
	 */
	private List<StatisticsCustomer> customers; //列表
	private List<StatisticsCustomer> topCustomers; //柱状图
	
	private Resources resources;
	/**
	 * Index into timeOptions of the current date window; it is highlighted when the popup opens
	 * and matches the cases in selectDate.
	 */
	private int selectedDateIndex = 0;

	private List<String> timeOptions;
	private PopupWindow popupWindow;
	

	@ViewInject(R.id.select_time) private TextView selectTimeView;
	@ViewInject(R.id.tv_sort_by_time) private TextView sortByTimeView;
	@ViewInject(R.id.tv_sort_by_money) private TextView sortByMoneyView;
	@ViewInject(R.id.time_stage) private TextView timeStageView;
	
	/**
	 * Date parts stored by selectDate; the other date methods use locals of the same names
	 * instead.
	 */
	private String startYear;
	private String startMonth;
	private String startDay;
	private String endYear;
	private String endMonth;
	private String endDay;

	//开始时间
	private String startDate;
	//结束时间
	private String endDate;
	//1：按回款金额排序 2：按时间排序
	private String type;
	
	private String customerName;
	private String searchListUserName;
	/**
	 * Reapplied to the sort parameter by loadChartCustomers, so it decides the order of both the
	 * chart request and the list request that follows.
	 */
	private String sortType = "returnmoney";//createtime:按时间排序；returnmoney:按回款金额排序
	/**
	 * Page of the list being requested; 1 means the table is rebuilt from its title row, and
	 * larger values append. The pagenum parameter is first sent only after a date, sort, filter or
	 * footer action sets it.
	 */
	private int pageNum = 1;
	/**
	 * Filter ids start as "0" and are passed to the filter screen as they are; they enter the
	 * request only after a filter result returns non-empty ids.
	 */
	private String customerId = "0";
	private String searchListUserId = "0";

	private Context context;
	private QKYApplication application;
	/**
	 * One progress dialog shared by both handlers, created on the first request start and reused
	 * afterwards.
	 */
	public Dialog progressDialog;
	/**
	 * Single parameter set used by every request; it is created once in onCreate and later methods
	 * only put values into it, so a key keeps its last value until it is set again.
	 */
	private AbRequestParams requestParams;
	
	public BigCustomerReturnMoneyFragment() {
	}

	@Override
	public String getFragmentName() {
		// Same name as the analytics page tracked in onPause and onResume.
		return "BigCustomerReturnMoneyFragment";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		resources = context.getResources();
		if (getActivity() instanceof BigCustomerActivity) {
			activity = (BigCustomerActivity) getActivity();
		}
		application = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_big_customer, container, false);
		refreshView = (MyPullToRefreshView)mainView.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		// Only footer loading stays active, and it drives paging through onFooterLoad.
		refreshView.setPullRefreshEnable(false);
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must run first, because the chart, list and text views used by the calls below
		// are assigned here.
		ViewUtils.inject(this, view);	
		
		initChart();
		// initData creates customers before the adapter takes it, and initDefaultDateRange sets
		// startDate and endDate before fillRequestParams copies them into the request.
		initData();
		initDefaultDateRange();
		fillRequestParams();
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		adapter = new BigCustomerAdapter(context, R.layout.item_three_text, customers);
		adapter.setType(2);
		listView.setAdapter(adapter);
		
		//加载统计数据
		loadChartCustomers();
	}
	
	private void initDefaultDateRange(){
		// Going back 29 days to today gives a 30-day window counting today, which matches the
		// first time option and selectedDateIndex 0.
		startDate = DateUtils.nDaysAftertoday(-29) + "";//开始时间
		endDate = DateUtils.nDaysAftertoday(0) + "";//结束时间
		// The substrings assume the date text has at least 10 characters, with the year at 0-3,
		// the month at 5-6 and the day at 8-9; shorter text throws
		// StringIndexOutOfBoundsException.
		String startYear = startDate.substring(0, 4);
		String startMonth = startDate.substring(5, 7);
		String startDay = startDate.substring(8, 10);
		String endYear = endDate.substring(0, 4);
		String endMonth = endDate.substring(5, 7);
		String endDay = endDate.substring(8, 10);
		timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
	}
	
	
	private void fillRequestParams(){
		// Identity data is read from the database only when the application object does not hold
		// it yet, and it is cached there for later requests.
		if (application.identityList == null) {
			application.identityList = DbUtil.getIdentityList(context);
		}
		// userid and listid are added only when the matching part exists, so a missing identity
		// sends requests without them.
		if (application.identityList != null && application.identityList.getIdentity() != null) {
			requestParams.put("userid", application.identityList.getIdentity().getUserid());
		}
		if (application.identityList != null && application.identityList.getSocial() != null) {
			requestParams.put("listid", application.identityList.getSocial().getListid());
		}

		// pagenum is not put here, so the first chart and list requests go out without it.
		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);
		// Matches the default value of sortType.
		requestParams.put("sort", "returnmoney");
	}
	
	private void initData(){
		topCustomers = new ArrayList<StatisticsCustomer>();
		customers = new ArrayList<StatisticsCustomer>();
		// Column-title row placed first in the table; the list handler rebuilds the same row when
		// page 1 arrives.
		StatisticsCustomer c = new StatisticsCustomer();
		c.setCustomername(resources.getString(R.string.table_customer_name));
		c.setListusername(resources.getString(R.string.table_customer_sales));
		c.setReturnmoney(resources.getString(R.string.table_not_return_money));
		c.setAgreementmoney(resources.getString(R.string.table_agreement_money));
		customers.add(c);
		// Order must match cases 0, 1 and 2 of selectDate, whose windows are 30, 90 and 180 days.
		timeOptions = new ArrayList<String>();
		timeOptions.add(resources.getString(R.string.crm_thirty_day));
		timeOptions.add(resources.getString(R.string.crm_ninety_day));
		timeOptions.add(resources.getString(R.string.crm_hundrey_eithty_day));
	}
	
	@OnClick(R.id.more_screen)
	private void clickSaletrendMoreScreen(View view){
		// Passes the current range and filters so the screen can open prefilled; its result comes
		// back with request code 1.
		Intent intent = new Intent(context, StatisticsScreenConditionActivity.class);
		intent.putExtra("starttime", startDate);
		intent.putExtra("endtime", endDate);
		intent.putExtra("customerid", customerId);
		intent.putExtra("searchlistuserid", searchListUserId);
		intent.putExtra("customername", customerName);
		intent.putExtra("searchlistusername", searchListUserName);
		// Started through the host activity, so the result reaches this fragment's
		// onActivityResult only if that activity passes it on.
		getActivity().startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.select_time)
	private void clickSelectTime(View view){
		// A new popup and a new adapter are built on every tap.
		View contentView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView popwindowListView = (ListView) contentView.findViewById(R.id.list);
		titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, timeOptions);
		popwindowListView.setAdapter(titleAdapter);
		titleAdapter.setSelectItem(selectedDateIndex);
		titleAdapter.notifyDataSetInvalidated();
		ImageView popIconImageView = (ImageView) contentView.findViewById(R.id.iv_icon);
		popIconImageView.setBackgroundColor(resources.getColor(R.color.transparent));
		// Item taps go to a listener built with this fragment.
		popwindowListView.setOnItemClickListener(new BigCustomerReturnMoneyItemClickListener(this));
		
		AbViewUtil.measureView(contentView);
		int paddingWidth = DensityUtils.dip2px(context, 30);
		// Popup width is the measured content plus 30dp of padding.
		int itemWidth =  contentView.getMeasuredWidth() + paddingWidth;
		popupWindow = new PopupWindow(contentView,itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
		int marginDp = DensityUtils.dip2px(context, 12);
		// Centres the popup under the time label: a 200px label and a 160px popup give offsetX 20.
		// The -12dp offset then lifts the popup so it overlaps the label.
		int offsetX = (selectTimeView.getMeasuredWidth() - itemWidth)/2;
		// A background drawable with outside touch enabled lets a tap outside the popup close it.
		popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(selectTimeView, offsetX, -marginDp);
		popupWindow.setOnDismissListener(new BigCustomerReturnMoneyDismissListener(this));
	}
	
	/**
	 * Applies a date window chosen in the popup: it resets paging, rewrites the dates shown and
	 * sent, then reloads the chart and the list. Positions outside 0-2 only store the index and
	 * the page number.
	 */
	public void selectDate(int position){
		selectedDateIndex = position;
		pageNum = 1;
		requestParams.put("pagenum", pageNum + "");
		switch (position) {
		case 0:
			startDate = DateUtils.nDaysAftertoday(-29) + "";//开始时间
			endDate = DateUtils.nDaysAftertoday(0) + "";//结束时间
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartCustomers();
			break;
		case 1:
			// Going back 89 days here, and 179 days below, gives 90- and 180-day windows counting
			// today.
			startDate = DateUtils.nDaysAftertoday(-89) + "";//开始时间
			endDate = DateUtils.nDaysAftertoday(0) + "";//结束时间
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartCustomers();
			break;
		case 2:
			startDate = DateUtils.nDaysAftertoday(-179) + "";//开始时间
			endDate = DateUtils.nDaysAftertoday(0) + "";//结束时间
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartCustomers();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 绑定图表数据
	 */
	private void bindChartData(){
		// Plots at most the first five entries of topCustomers, in the order the server returned
		// them under the current sort, labelled TOP1 upward.
		if(topCustomers != null){
			int topCount;
			// Seven rows give topCount 5, three rows give 3 bars, and an empty list binds a chart
			// with no bars.
			if(topCustomers.size() > 5){
				topCount = 5;
			}else{
				topCount = topCustomers.size();
			}
	        ArrayList<String> xVals = new ArrayList<String>();
	
	        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
	
	        for (int i = 0; i < topCount; i++) {
	        	xVals.add("TOP" + (i + 1)+"");
	        	float val = 0.0f;
	        	// Return money arrives as text; null or unparsable values plot as 0, so "1200.5"
	        	// gives a 1200.5 bar and "abc" gives a zero-height bar.
	        	try {
	        		val = Float.parseFloat(topCustomers.get(i).getReturnmoney());
	        	} catch (Exception e) {
	        		
	        	}
	            // The second argument is the x index, which pairs each bar with the TOP label
	            // added above.
	            yVals1.add(new BarEntry(val, i));
	        }
	
	        BarDataSet set1;
	
	        	// create a dataset
	            set1 = new BarDataSet(yVals1, "DataSet");
	            set1.setBarSpacePercent(35f);//设置柱状图之间空隙
	            set1.setColor(resources.getColor(R.color.bg_gb_blue));
	            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
	            dataSets.add(set1);
	
	            BarData data = new BarData(xVals, dataSets);
	            // Values are not printed on the bars, so the text size matters only if drawing is
	            // turned back on.
	            data.setDrawValues(false);
	            data.setValueTextSize(10f);
	            chart.setData(data);
	
	        //改变数据在动画
	        chart.animateY(1000);
	
	        // Highlighting is set on the data object, so it is turned off again for each new
	        // BarData.
	        if (chart.getData() != null) {
	            chart.getData().setHighlightEnabled(false);
	        }
	        chart.invalidate();
		}
	}
	
	/**
	 * 初始化图表
	 */
	private void initChart(){
		chart.setDescription("");
		chart.setNoDataText("");
		chart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
	
		// 设置最大可见
		chart.setMaxVisibleValueCount(60);
	
		// scaling can now only be done on x- and y-axis separately
		chart.setPinchZoom(false);
	
		// 设置阴影
		chart.setDrawBarShadow(false);
	
		if (chart.getData() != null) {
			chart.getData().setHighlightEnabled(false);
		}
		chart.setHighlightPerDragEnabled(false);
		chart.setDrawHighlightArrow(false);
		chart.setDrawGridBackground(false);
		XAxis xAxis = chart.getXAxis();
		// 设置居底部
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);
	
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		// Bars always start from zero on the left axis.
		leftAxis.setAxisMinValue(0f);
	
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
		
		// Zooming in both directions, the right axis and the legend are all off, leaving a fixed
		// single-series chart.
		chart.setScaleYEnabled(false);
		chart.setScaleXEnabled(false);
		chart.getLegend().setEnabled(false);
	}
	
	/**
	 * 按回款金额排序
	 * @param v
	 */
	@OnClick(R.id.tv_sort_by_money)
	public void clickMoney(View v){
		// Switches the list to return-money order and reloads page 1 of the list only; the chart
		// keeps its bars from the last load until a date or filter change.
		sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		pageNum = 1;
		requestParams.put("pagenum", pageNum + "");
		sortType = "returnmoney";
		requestParams.put("sort", "returnmoney");
		//加载列表数据
		loadCustomerPage();
	}
	
	/**
	 * 按时间排序
	 * @param v
	 */
	@OnClick(R.id.tv_sort_by_time)
	public void clickTime(View v){
		// Same as clickMoney, but with creation-time order.
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
		pageNum = 1;
		requestParams.put("pagenum", pageNum + "");
		sortType = "createtime";
		requestParams.put("sort", "createtime");
		//加载列表数据
		loadCustomerPage();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Clears the reference after dismissing; a popup that is not showing is left as it is.
	 */
	public void dimissPopupWindow(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Runs when the fragment becomes visible again; posting queues the runnable on the
			// scroll view's message queue, so it runs on a later pass of the UI thread rather than
			// inside this callback.
			scrollView.post(new BigCustomerReturnMoneyScrollToTopRunnable(this));
		}
	}
	
	/**
	 * 加载图表数据
	 */
	private void loadChartCustomers(){
		// The "sort" param is reset from sortType here. The sort tab clicks also set sortType,
		// so a later date change or filter result keeps the chosen sort.
		requestParams.put("sort", sortType);
		// Chart request first; when its response carries code 1, the handler starts the list
		// request, so date and filter changes refresh both in that order.
		application.httpConfig.qkyStatisticsCustomerList(requestParams, new ChartHandler(context));
	}
	
	/**
	 * 加载列表数据
	 */
	private void loadCustomerPage(){
		// Sends the same parameters as the chart request; results go to ListHandler, which uses
		// pageNum to choose between rebuilding and appending.
		application.httpConfig.qkyStatisticsCustomerList(requestParams, new ListHandler(context));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the filter screen opened from the more-screen button.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					customerName = data.getStringExtra("customername");//客户名称
					searchListUserName = data.getStringExtra("searchlistusername");//销售人员
					// Both times must be present and at least 10 characters long; a missing one
					// throws at the substring calls below.
					startDate = data.getStringExtra("starttime");//开始时间
					endDate = data.getStringExtra("endtime");//结束时间
					type = data.getStringExtra("type");//排序方式
					customerId = data.getStringExtra("customerid");//客户id
					searchListUserId = data.getStringExtra("searchlistuserid");//销售人员id
					//日期赋值
					String startYear = startDate.substring(0, 4);
					String startMonth = startDate.substring(5, 7);
					String startDay = startDate.substring(8, 10);
					String endYear = endDate.substring(0, 4);
					String endMonth = endDate.substring(5, 7);
					String endDay = endDate.substring(8, 10);
					timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
					// Only the first 10 characters are sent, which drops anything after the date
					// part.
					requestParams.put("startdate", startDate.substring(0, 10));
					requestParams.put("enddate", endDate.substring(0, 10));
					
					// type "1" selects return-money order and "2" selects creation-time order; any
					// other value keeps the current sortType.
					if("1".equals(type)){
						sortType = "returnmoney";
						sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
						sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
					}else if("2".equals(type)){
						sortType = "createtime";
						sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
						sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
					}
					// Empty or null ids leave the parameter as it was last set.
					if (!TextUtils.isEmpty(customerId)) {
						requestParams.put("customerid", customerId);
					}
					if (!TextUtils.isEmpty(searchListUserId)) {
						requestParams.put("searchlistuserid", searchListUserId);
					}
					// Filter changes restart paging, then reload the chart followed by the list.
					pageNum = 1;
					requestParams.put("pagenum", pageNum + "");
					//加载统计数据
					loadChartCustomers();
				}
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	/**
	 * Handles the chart response and, on code 1, chains the list request while leaving the dialog
	 * up for ListHandler to close.
	 */
	private class ChartHandler extends NetworkErrorListener {
		public ChartHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// Creates the shared dialog on first use or shows it again; exceptions from showing
			// are ignored.
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Left empty so the dialog is not closed between the chart request and the list request it
		 * starts.
		 */
		@Override
		public void onFinish() {
        	
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Clearing first means a response without a list leaves chartCustomers empty, and the
			// chart is then bound with no bars.
			if (chartCustomers != null) {
				chartCustomers.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// Code "0" shows the server message and stops there: the dialog closes and no list
				// request follows.
				if ("0".equals(code)) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("1".equals(code)) {
					AbLogUtil.i(context, "获取列表成功");

					JSONArray objectList = JSON.parseObject(content).getJSONArray("list");
					if (objectList != null) {
						chartCustomers = JSON.parseArray(objectList.toString(), StatisticsCustomer.class);
					}
					// topCustomers is refilled with a copy of the parsed rows rather than
					// replaced, since bindChartData reads from it.
					topCustomers.clear();
					 if(chartCustomers != null){
					 	topCustomers.addAll(chartCustomers);
					 }
					 //绑图表数据
					 bindChartData();
					 
					//追加条件排序
					 requestParams.put("sort", sortType);
					 //加载列表数据
					loadCustomerPage();
				}
			}
		}
	}
	
	/**
	 * Handles list responses for both the chained first page and footer loads, and closes the
	 * dialog and ends footer loading in onFinish.
	 */
	private class ListHandler extends NetworkErrorListener {
		public ListHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Ends the footer loading state started by onFooterLoad.
			refreshView.onFooterLoadFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (pageCustomers != null) {
				pageCustomers.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					AbLogUtil.i(context, "获取列表成功");

					JSONArray objectList = JSON.parseObject(content).getJSONArray("list");
					if (objectList != null) {
						pageCustomers = JSON.parseArray(objectList.toString(), StatisticsCustomer.class);
					}
					
					// Page 1 replaces the table: it is cleared and the title row rebuilt before
					// the page is added. Later pages append after the existing rows, so pages 1
					// and 2 of 10 rows each give 21 rows.
					if(pageNum == 1){
						customers.clear();
						StatisticsCustomer c = new StatisticsCustomer();
						c.setCustomername(resources.getString(R.string.table_customer_name));
						c.setListusername(resources.getString(R.string.table_customer_sales));
						c.setReturnmoney(resources.getString(R.string.table_not_return_money));
						c.setAgreementmoney(resources.getString(R.string.table_agreement_money));
						customers.add(c);
					}
					if(pageCustomers != null && pageCustomers.size() > 0){
						customers.addAll(pageCustomers);
					}
					// The adapter reads customers directly, so notifying it is enough to redraw.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same name.
		MobclickAgent.onPageEnd("BigCustomerReturnMoneyFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BigCustomerReturnMoneyFragment");
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// Advances to the next page and loads only the list; ListHandler appends the rows because
		// pageNum is above 1.
		pageNum++;
		requestParams.put("pagenum", pageNum + "");
		loadCustomerPage();
	}
}
