/*
 * Shows the biggest customer opportunities for a date range as a bar chart of the first five rows
 * plus a paged table underneath, fetched with one shared AbRequestParams object. The flow is
 * onCreate (context, resources, params), then onCreateView (pull view), then onViewCreated (chart
 * setup, header row, default 30-day range, identity params), then loadChartData. A successful
 * chart response draws the chart and chains loadCustomerPage with the same params, so every chart
 * reload also reloads the table. Sort tabs and footer loads fetch only the table, while date
 * choices and filter-screen results reload both.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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

public class BigCustomerChanceFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener{
	/**
	 * Set only when the hosting activity is a BigCustomerActivity; otherwise it stays null.
	 */
	BigCustomerActivity activity;
	private Resources resources;
	private Context context;
	private QKYApplication app;
	private AbRequestParams requestParams;
	TitlePopwindowAdapter titleAdapter;
	private List<String> timeOptions;
	private PopupWindow popupWindow;
	@ViewInject(R.id.select_time)private TextView selectTimeView;
	private String startYear;
	private String startMonth;
	private String startDay;
	private String endYear;
	private String endMonth;
	private String endDay;
	@ViewInject(R.id.chart)private BarChart chart;
	@ViewInject(R.id.list)private NoScrollListView listView;
	@ViewInject(R.id.scrollview)ScrollView scrollView;
	@ViewInject(R.id.tv_sort_by_time)private TextView sortByTimeView;
	@ViewInject(R.id.tv_sort_by_money)private TextView sortByMoneyView;
	@ViewInject(R.id.time_stage)private TextView timeStageView;
	/**
	 * Shared by both response handlers: either onStart shows it, and the table handler's onFinish
	 * is the normal place it is dismissed.
	 */
	public Dialog progressDialog;
	private MyPullToRefreshView pullRefreshView;
	private BigCustomerAdapter customerAdapter;
	/**
	 * Rows bound to the table adapter; index 0 is always a header row whose fields hold column
	 * titles rather than customer data.
	 */
	private List<StatisticsCustomer> listCustomers;
	/**
	 * Last page parsed by the table handler; rows are copied into listCustomers, so clearing this
	 * list later does not empty the table.
	 */
	private List<StatisticsCustomer> pageCustomers;
	/**
	 * Rows the chart is drawn from, copied out of chartCustomers so that list can be cleared on
	 * the next response without touching the chart.
	 */
	private List<StatisticsCustomer> chanceCustomers;
	private List<StatisticsCustomer> chartCustomers;
	/**
	 * Popup row marked as selected when the date popup is rebuilt; selectDate stores it.
	 */
	private int selectedIndex = 0;
	/**
	 * Value sent as "sort"; only "chancemoney" and "createtime" are ever assigned here.
	 */
	private String sortKey = "chancemoney";
	/**
	 * Page number of the table; 1 makes the table handler replace the rows instead of appending.
	 */
	private int pageNum = 1;
	private String startDate;
	private String endDate;
	private String rangeType;
	/**
	 * Filter ids passed back and forth with the filter screen; they enter the request only after a
	 * filter result arrives.
	 */
	private String customerId ="0";
	private String searchListUserId="0";
	private String customerName;
	private String searchListUserName;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Injection must run first, because setupChart and the later lines use the annotated
		// views.
		ViewUtils.inject(this, view);
		setupChart();
		// initListData must run before the adapter is built, and initDateRange before
		// fillRequestParams, which reads startDate and endDate.
		initListData();
		initDateRange();
		fillRequestParams();
		// Highlights the money tab to match the default "chancemoney" sort.
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		customerAdapter = new BigCustomerAdapter(context,R.layout.item_three_text,listCustomers);
		customerAdapter.setType(0);
		listView.setAdapter(customerAdapter);
		//获取统计数据
		loadChartData();
	}
	
	/**
	 * sortKey is set by the two sort tabs and by the filter screen result; this line puts sortKey
	 * into the request.
	 */
	private void loadChartData(){
		requestParams.put("sort", sortKey);
		// The chart and the table use the same endpoint and the same params; which one a response
		// fills depends only on the handler passed.
		app.httpConfig.qkyStatisticsCustomerList(requestParams, new ChanceChartDataHandler(context));
	}
	
    /**
     * Handles the chart response and, on success, starts the first table request.
     */
    private class ChanceChartDataHandler extends NetworkErrorListener{
		public ChanceChartDataHandler(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) 
		{
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			try {
				// The failure path dismisses the dialog here because this handler's onFinish does
				// nothing.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		/**
		 * If a dialog already exists it is reused, so the chained table request does not stack a
		 * second one.
		 */
		@Override
		public void onStart() {
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}catch (Exception e){

			}
		}

		/**
		 * Left empty so the dialog stays up across the chained table request;
		 * ChanceListPageHandler.onFinish dismisses it.
		 */
		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, String content) 
		{
			// Clears the previous parse; if the new response has no "list", chartCustomers stays
			// empty and the chart is redrawn with no bars.
			if(chartCustomers != null)
			{
				chartCustomers.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());

			JSONObject json=JSON.parseObject(content);
			if (json != null) {
				// Code "0" shows the server message and stops; other codes leave the chart and the
				// table unchanged and the dialog open.
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
				else if ("1".equals(json.getString("code")))
				{
					AbLogUtil.i(context, "获取列表成功");
					//转换成JSONArry
					JSONArray customerListJson=JSON.parseObject(content).getJSONArray("list");
					if(customerListJson !=null)
					{
						chartCustomers = JSON.parseArray(customerListJson.toString(), StatisticsCustomer.class);
					}
					// Cleared even when "list" is missing, so a stale chart is never redrawn.
					chanceCustomers.clear();
					if(chartCustomers!=null){
						chanceCustomers.addAll(chartCustomers);
					}
					//设置数据
					drawChart();
					// Re-puts the current sort so the table request uses the same sort as the
					// chart request it follows.
					requestParams.put("sort", sortKey);
					loadCustomerPage();//加载完图表的数据后，再加载下面列表的第一页的数据
				}
			}
		}
	}
	
	/**
	 * Fetches one table page using whatever "pagenum", "sort", date and filter values
	 * requestParams holds at call time.
	 */
	private void loadCustomerPage(){
		app.httpConfig.qkyStatisticsCustomerList(requestParams, new ChanceListPageHandler(context));
	}
	
	/**
	 * Handles a table page response: it replaces the table on page 1 and appends on later pages.
	 */
	private class ChanceListPageHandler extends NetworkErrorListener{
		public ChanceListPageHandler(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) 
		{
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);

		}

		/**
		 * Mirrors the chart handler, so a page load started from a sort tab or the footer shows
		 * the dialog too.
		 */
		@Override
		public void onStart() {
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}catch (Exception e){

			}
		}

		/**
		 * Runs after both success and failure, dismissing the dialog and ending the footer spinner
		 * started by onFooterLoad.
		 */
		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			pullRefreshView.onFooterLoadFinish();
		}
		

		@Override
		public void onSuccess(int statusCode, String content) 
		{
			// Cleared first, so a response without "list" appends nothing.
			if(pageCustomers != null)
			{
				pageCustomers.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			
			JSONObject json=JSON.parseObject(content);
			if (json != null) {
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
				}
				else if ("1".equals(json.getString("code"))) {
					AbLogUtil.i(context, "获取列表成功");
					//转换成JSONArry
					JSONArray customerListJson=JSON.parseObject(content).getJSONArray("list");
					if(customerListJson !=null)
					{
						pageCustomers = JSON.parseArray(customerListJson.toString(), StatisticsCustomer.class);
					}
					// Reads the field at response time: a sort tab, date choice or filter result
					// sets pageNum to 1 before requesting, so the table is rebuilt with a fresh
					// header row.
					if(pageNum ==1){
						listCustomers.clear();
						StatisticsCustomer title = new StatisticsCustomer();
						title.setCustomername(resources.getString(R.string.table_customer_name));
						title.setListusername(resources.getString(R.string.table_customer_sales));
						title.setChancemoney(resources.getString(R.string.table_chance_money));
						title.setAgreementmoney(resources.getString(R.string.table_agreement_money));
						listCustomers.add(title);
					}
					if(pageCustomers!=null && pageCustomers.size()>0){
						listCustomers.addAll(pageCustomers);
					}
					// Called even when the page was empty, so the header-only table is shown after
					// a page-1 reload with no rows.
					customerAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Creates the chart and table lists, puts the header row in place, and builds the three popup
	 * labels whose order selectDate's positions follow.
	 */
	private void initListData(){
		chanceCustomers = new ArrayList<StatisticsCustomer>();
		listCustomers = new ArrayList<StatisticsCustomer>();
		StatisticsCustomer title = new StatisticsCustomer();
		title.setCustomername(resources.getString(R.string.table_customer_name));
		title.setListusername(resources.getString(R.string.table_customer_sales));
		title.setChancemoney(resources.getString(R.string.table_chance_money));
		title.setAgreementmoney(resources.getString(R.string.table_agreement_money));
		listCustomers.add(title);
		// Label order must match the cases in selectDate: 0 is 30 days, 1 is 90 days, 2 is 180
		// days.
		timeOptions = new ArrayList<String>();
		timeOptions.add(resources.getString(R.string.crm_thirty_day));
		timeOptions.add(resources.getString(R.string.crm_ninety_day));
		timeOptions.add(resources.getString(R.string.crm_hundrey_eithty_day));
	}

	/**
	 * Uses resources, so onCreate must already have run; Android calls onCreate first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_big_customer, container, false);
		pullRefreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		// Only the footer (load more) gesture is active; pulling down does not refresh.
		pullRefreshView.setPullRefreshEnable(false);
		return view;
	}
	
	/**
	 * Default range of 30 days counting today: today minus 29 through today.
	 */
	private void initDateRange(){
		startDate = DateUtils.nDaysAftertoday(-29)+"";
		endDate = DateUtils.nDaysAftertoday(0)+"";
		// These are locals that shadow the fields; the slices at 0-4, 5-7 and 8-10 assume a
		// "yyyy-MM-dd" layout with one-character separators.
		String startYear = startDate.substring(0, 4);
		String startMonth = startDate.substring(5, 7);
		String startDay = startDate.substring(8, 10);
	    String endYear = endDate.substring(0, 4);
	    String endMonth = endDate.substring(5, 7);
	    String endDay = endDate.substring(8, 10);
	    timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
	}
	
	/**
	 * Loads identities from the database once if the application has none cached, then adds userid
	 * and listid only when those parts exist.
	 */
	private void fillRequestParams(){
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList!=null && app.identityList.getIdentity()!=null){
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		if(app.identityList!=null && app.identityList.getSocial()!=null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);
		// No "pagenum" is put here, so the first table request goes out without one.
		requestParams.put("sort", "chancemoney");
	}
	
	/**
	 * Draws one bar per row for the first five rows of chanceCustomers, labelled TOP1 to TOP5.
	 */
	private void drawChart(){
		if(chanceCustomers!=null){
			// Caps the bar count: with 8 rows size is 5, with 3 rows size is 3, and with 0 rows
			// the chart gets an empty data set.
			int size = chanceCustomers.size()>5?5:chanceCustomers.size();
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
	        for (int i = 0; i < size; i++)
	        {
	        	xVals.add("TOP"+(i+1));
	        	float money = 0;
	        	try{
	        		// A chancemoney that is null or not numeric leaves money at 0, giving a
	        		// zero-height bar instead of an exception.
	        		money = Float.parseFloat(chanceCustomers.get(i).getChancemoney());
	        	}catch(Exception e){}
	        	// The second argument is the x index, matching the "TOP" label at the same
	        	// position.
	        	yVals.add(new BarEntry(money, i));
	        }
	        BarDataSet set1;
	        set1 = new BarDataSet(yVals, "DataSet");
	        set1.setBarSpacePercent(35f);
	        set1.setColor(resources.getColor(R.color.bg_gb_blue));
	        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
	        dataSets.add(set1);
	        BarData data = new BarData(xVals, dataSets);
			// Bar values are hidden; the value text size has no visible effect while drawing is
			// off.
			data.setDrawValues(false);
			data.setValueTextSize(10f);
			chart.setData(data);
			chart.animateY(1000);
			if(chart.getData()!=null){
				chart.getData().setHighlightEnabled(false);;
			}
			chart.invalidate();
		}
	}
	
	/**
	 * Configures the chart once before any data: no zoom, no scaling, no legend or grid lines,
	 * left axis starting at 0, and the right axis hidden.
	 */
	private void setupChart(){
		chart.setDescription("");
		chart.setNoDataText("");
		chart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		chart.setMaxVisibleValueCount(60);
		chart.setPinchZoom(false);
		chart.setDrawBarShadow(false);
		if(chart.getData()!=null){
			chart.getData().setHighlightEnabled(false);;
		}
		chart.setHighlightPerDragEnabled(false);
		chart.setDrawHighlightArrow(false);
		chart.setDrawGridBackground(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinValue(0f);
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
		chart.setScaleYEnabled(false);
		chart.setScaleXEnabled(false);
		chart.getLegend().setEnabled(false);
	}
	
	/**
	 * Switches the table to money sort and reloads page 1 only; the chart is not refetched.
	 */
	@OnClick(R.id.tv_sort_by_money)
	public void clickMoney(View v){
		sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		// Resetting to 1 makes the table handler replace rows instead of appending them to the old
		// sort.
		pageNum = 1;
		requestParams.put("pagenum", ""+pageNum);
		sortKey = "chancemoney";
		requestParams.put("sort", sortKey);
		loadCustomerPage();
	}
	
	@OnClick(R.id.tv_sort_by_time)
	public void clickTime(View v){
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
		pageNum = 1;
		requestParams.put("pagenum", ""+pageNum);
		sortKey = "createtime";
		requestParams.put("sort", sortKey);
		loadCustomerPage();
	}

	/**
	 * 右上角的选择日期事件
	 * @param view
	 */
	@OnClick(R.id.select_time)
	private void clickSelectTime(View view){
		// Builds a new popup each time from timeOptions, with the current selectedIndex marked and
		// a listener that receives this fragment.
		View outerView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView listView = (ListView) outerView.findViewById(R.id.list);
		//设置适配器
		titleAdapter = new TitlePopwindowAdapter(context,R.layout.item_title_popwindow,timeOptions);
		listView.setAdapter(titleAdapter);
		//定位选择
		titleAdapter.setSelectItem(selectedIndex);
		titleAdapter.notifyDataSetInvalidated();
		//隐藏图标
		ImageView icon = (ImageView) outerView.findViewById(R.id.iv_icon);
		icon.setBackgroundColor(resources.getColor(R.color.transparent));
		//添加选中事件
		listView.setOnItemClickListener(new BigCustomerChanceItemClickListener(this));
		//测量outerView
		AbViewUtil.measureView(outerView);
		//设置宽度
		int width = outerView.getMeasuredWidth()+DensityUtils.dip2px(context, 30);
		// 显示窗口
		popupWindow = new PopupWindow(outerView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);// 创建一个PopuWidow对象
		// Centres the popup under the anchor: an anchor 200px wide with a 160px popup gives offX =
		// 20; a wider popup gives a negative offset.
		int offX = (selectTimeView.getMeasuredWidth() - width) / 2;
		popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.translucent));
		// 使其聚集，要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);// 触摸空白或返回键，popwindow消失
		// The negative y offset of 12dp pulls the popup up over the anchor's lower edge.
		popupWindow.showAsDropDown(selectTimeView, offX, -DensityUtils.dip2px(context, 12));// 以选择时间控件为基准进行偏移显示popwindow
		//添加关闭popupwindow事件
		popupWindow.setOnDismissListener(new BigCustomerChanceDismissListener(this));
	}
	
	/**
	 * Nulls the field only after dismissing a showing popup; a popup that is already closed is
	 * left referenced.
	 */
	public void dimissPopupWindow(){
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	/**
	 * position follows timeOptions: 0 is 30 days, 1 is 90 days, 2 is 180 days, each ending today
	 * and counting today. Other positions change only selectedIndex and pageNum. pageNum returns to 1.
	 */
	public void selectDate(int position){
		// Stored before the switch, so even an unknown position becomes the marked row the next
		// time the popup opens.
		selectedIndex = position;
		pageNum = 1;
		requestParams.put("pagenum", ""+pageNum);
		switch (position) 
		{
		case 0:
			// Unlike initDateRange, these cases write the startYear and related fields; each ends
			// by reloading the chart, which then reloads page 1.
			startDate = DateUtils.nDaysAftertoday(-29)+"";
			endDate = DateUtils.nDaysAftertoday(0)+"";
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
		    endYear = endDate.substring(0, 4);
		    endMonth = endDate.substring(5, 7);
		    endDay = endDate.substring(8, 10);
		    timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
		    requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartData();
			break;
		case 1:
			startDate = DateUtils.nDaysAftertoday(-89)+"";
			endDate = DateUtils.nDaysAftertoday(0)+"";
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
		    endYear = endDate.substring(0, 4);
		    endMonth = endDate.substring(5, 7);
		    endDay = endDate.substring(8, 10);
		    timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
		    requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartData();
			break;
		case 2:
			startDate = DateUtils.nDaysAftertoday(-179)+"";
			endDate = DateUtils.nDaysAftertoday(0)+"";
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
		    endYear = endDate.substring(0, 4);
		    endMonth = endDate.substring(5, 7);
		    endDay = endDate.substring(8, 10);
		    timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
		    requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartData();
			break;
		default:
			break;
		}
	}

	@Override
	public String getFragmentName()
	{
		return "BigCustomerChanceFragment";
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("BigCustomerChanceFragment");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("BigCustomerChanceFragment");
	}
	
	/**
	 * Sets up context, resources, app and requestParams, which every later lifecycle method and
	 * handler reads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		resources = context.getResources();
		if(this.getActivity() instanceof BigCustomerActivity){
			activity = (BigCustomerActivity) this.getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Handles request code 1, the code used when opening the filter screen, and applies its dates,
	 * filters and sort before reloading.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled result or missing intent leaves all state and the displayed data
			// unchanged.
			if (resultCode == Activity.RESULT_OK&& data != null)
			{
					customerName = data.getStringExtra("customername");//客户名称
					searchListUserName = data.getStringExtra("searchlistusername");//销售员名称
					startDate = data.getStringExtra("starttime");//开始时间
					endDate = data.getStringExtra("endtime");//结束时间
					rangeType = data.getStringExtra("type");//排序类型
					customerId = data.getStringExtra("customerid");//客户id 
					searchListUserId = data.getStringExtra("searchlistuserid");//销售员id

					// starttime and endtime must be non-null and at least ten characters long,
					// because they are sliced directly.
					String startYear = startDate.substring(0, 4);
					String startMonth = startDate.substring(5, 7);
					String startDay = startDate.substring(8, 10);
				    String endYear = endDate.substring(0, 4);
				    String endMonth = endDate.substring(5, 7);
				    String endDay = endDate.substring(8, 10);
				    timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
				    // Only the first ten characters go to the server, while the fields keep the
				    // full strings to send back to the filter screen.
				    requestParams.put("startdate", startDate.substring(0, 10));
					requestParams.put("enddate", endDate.substring(0, 10));
					
					// Any type other than "1" or "2" keeps the current sortKey and tab colours.
					if("1".equals(rangeType))//按机会金额排序
					{
						sortKey = "chancemoney";
						sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
						sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
					}
					else if("2".equals(rangeType))//按添加时间排序
					{
						sortKey = "createtime";
						sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
						sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
					}
					
					requestParams.put("customerid", customerId);
					requestParams.put("searchlistuserid", searchListUserId);
					// Page 1 makes the chained table load rebuild the table from its header row.
					pageNum = 1;
					requestParams.put("pagenum", ""+pageNum);
					
					//网络请求获取数据
					loadChartData();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 筛选条件的点击事件
	 * 
	 * @param view
	 *            被点击的View
	 */
	@OnClick(R.id.layout_customer_refer)
	private void clickSaletrendMoreScreen(View view)
	{
		//jump to Screen
		Intent intent = new Intent(context, StatisticsScreenConditionActivity.class);
		intent.putExtra("starttime", startDate);
		intent.putExtra("endtime", endDate);
		intent.putExtra("customerid", customerId);
		intent.putExtra("searchlistuserid", searchListUserId);
		intent.putExtra("customername", customerName);
		intent.putExtra("searchlistusername", searchListUserName);
		// Started on the activity with code 1, matching the case handled in onActivityResult.
		getActivity().startActivityForResult(intent, 1);
	}
	
	/**
	 * When the fragment becomes visible again, posts a runnable that receives this fragment onto
	 * the scroll view's queue so it runs after pending layout work.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			scrollView.post(new BigCustomerChanceScrollToTopRunnable(this));
		}
	}

	/**
	 * Requests the next page; because pageNum is then above 1, the table handler appends the rows.
	 */
	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		pageNum++;
		requestParams.put("pagenum", ""+pageNum);
		loadCustomerPage();
	}


}
