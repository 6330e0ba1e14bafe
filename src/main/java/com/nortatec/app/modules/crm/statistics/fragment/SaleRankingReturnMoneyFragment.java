/*
 * Shows a sales ranking for a date range: a bar chart of up to five salespeople by their
 * returnmoney value, with a paged table below it. Every full reload goes through loadChartData.
 * Its callback draws the chart and then calls loadRankingList with the same requestParams, so both
 * requests share the date, filter, sort and page fields. The time popup, the filter screen's
 * result and the sort tabs change those fields and reset the page to 1 before reloading. Pulling
 * the footer asks for the next page and appends its rows to the table.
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
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.crm.statistics.activity.SaleRankingActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsScreenConditionActivity;
import com.nortatec.app.modules.crm.statistics.adapter.SaleRankingAdapter;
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
 *  未回款排行tab
 */
public class SaleRankingReturnMoneyFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener {
	
	private Context context;
	private QKYApplication app;
	private Resources resources;
	/**
	 * Index into titles of the current time range. The values 0, 1 and 2 match the cases in
	 * selectDate, and clickSelectTime uses it to highlight the current row.
	 */
	private int selectedIndex = 0;
	/**
	 * One dialog shared by both request callbacks. It is created on the first onStart and reused
	 * after that, so overlapping requests never stack a second dialog.
	 */
	public Dialog loadingDialog;
	/**
	 * A single parameter set reused by every request. Each put overwrites one key, so keys such as
	 * customerid stay in place for all later requests once they are added.
	 */
	AbRequestParams requestParams;
	SaleRankingActivity activity;
	
	/**
	 * Order must match the cases in selectDate: 30, 90 and 180 days.
	 */
	private List<String> titles; // 时间选择popwindow的选项
	private PopupWindow timePopup;
	TitlePopwindowAdapter titleAdapter;
	
	@ViewInject(R.id.select_time)
	private TextView selectTimeView; // 时间选择控件
	
	@ViewInject(R.id.time_stage)
	TextView timeStageView; // 时间范围描述
	
	@ViewInject(R.id.chart)
	private BarChart barChart;
	
	/**
	 * The date parts below are cut out by fixed substring positions, so startDate and endDate must
	 * begin with a yyyy-MM-dd layout.
	 */
	String startDate ;
	String endDate ;
	String startYear ;
	String startMonth ;
	String startDay ;
	String endYear ;
	String endMonth ;
	String endDay ;
	
	@ViewInject(R.id.scrollview)
	ScrollView scrollView;
	
	@ViewInject(R.id.tv_sort_by_time)
	private TextView sortByTimeView; // 按时间排序控件
	
	@ViewInject(R.id.tv_sort_by_money)
	private TextView sortByMoneyView; // 按金额排序控件
	
	/**
	 * Sort order restored whenever the chart reloads. Only the filter screen's "type" changes it;
	 * the sort tabs do not.
	 */
	private String sortKey = "returnmoney";
	/**
	 * Page number sent as "pagenum". A value of 1 makes the list callback rebuild the table from
	 * its header row instead of appending rows.
	 */
	private int pageNum = 1;
	
	/**
	 * Starts at "0" and is sent to the server only after the filter screen returns a value. It is
	 * also passed to that screen so the current choice can be shown.
	 */
	private String customerId = "0";
	private String searchListUserId = "0";

	private String customerName;
	private String searchListUserName;
	private String type;
	
	private MyPullToRefreshView pullRefreshView;
	
	@ViewInject(R.id.list)
	private NoScrollListView listView;
	/**
	 * Backs the table adapter. Row 0 is always a header row built from string resources, followed
	 * by the loaded ranking rows.
	 */
	private List<Member> displayMembers;
	
	private List<Member> chartMembers; // 图表显示的数据
	
	/**
	 * Filled by the chart request, not the table request. It only feeds chartMembers.
	 */
	private List<Member> rankMembers; // 排行榜的数据
	
	private List<Member> listMembers; // 用于加载更多数据
	
	private SaleRankingAdapter rankingAdapter;

    @Override
    public String getFragmentName() {
        return "SaleRankingReturnMoneyFragment";
    }


	/**
	 * No views exist yet at this point, so only the context, the resources, the application object
	 * and the empty parameter set are prepared here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = context.getResources();
		
		if (getActivity() instanceof SaleRankingActivity) {
			activity = (SaleRankingActivity) getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The pull-to-refresh container is wired for footer paging only. Pull-down refresh is
		// turned off below, so the table grows only through onFooterLoad.
		View view = inflater.inflate(R.layout.fragment_big_customer, container,
				false);
		
		pullRefreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		pullRefreshView.setPullRefreshEnable(false);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must run first, because every later step touches injected views.
		// initTableHeader must also run before the adapter is built, because it creates
		// displayMembers. initDefaultDateRange must run before putRequestParams, which reads
		// startDate and endDate.
		ViewUtils.inject(this, view);

		configureChart();
		initTableHeader();
		initDefaultDateRange();
		putRequestParams();
		
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text)); // 初始默认按金额排序
		
		// The adapter keeps a reference to displayMembers, so the callbacks change that list in
		// place and then call notifyDataSetChanged.
		rankingAdapter = new SaleRankingAdapter(context, R.layout.item_three_text, displayMembers);
		rankingAdapter.setType(2);
		listView.setAdapter(rankingAdapter);
		
		loadChartData();
		
	}
	
	/**
	 * Puts sortKey first, so a chart reload undoes any sort chosen by clickTime or clickMoney.
	 */
	final void loadChartData(){ // 加载数据
		requestParams.put("sort", sortKey);
		app.httpConfig.qkyGetSaleUserlist(requestParams, new ChartDataCallback(context));
	}
	
	
	private void loadRankingList(){ // 加载排行的数据
		app.httpConfig.qkyGetSaleUserlist(requestParams, new SalesListCallback(context));
	}

	/**
	 * Creates the chart and table lists and the table header row, and fills the time-range options
	 * in the order selectDate expects.
	 */
	private void initTableHeader() {
		chartMembers = new ArrayList<Member>();
		displayMembers = new ArrayList<Member>();
		Member member = new Member();
		member.setUser_name(resources.getString(R.string.table_sales));
		member.setCustomernum(resources.getString(R.string.table_customers));
		member.setChancemoney(resources.getString(R.string.table_chance_money));
		member.setAgreementmoney(resources.getString(R.string.table_agreement_money));
		member.setReturnmoney(resources.getString(R.string.table_not_return_money));
		displayMembers.add(member);		// 添加表格的头
		
		titles = new ArrayList<String>();
		titles.add(resources.getString(R.string.crm_thirty_day));
		titles.add(resources.getString(R.string.crm_ninety_day));
		titles.add(resources.getString(R.string.crm_hundrey_eithty_day));
	}
	
	
	/**
	 * The activity, not this fragment, starts the filter screen with request code 1. The result
	 * therefore reaches the activity's onActivityResult and reaches this fragment's handler only
	 * if it is passed on.
	 */
	@OnClick(R.id.ll_customer_popwindow) // 更多筛选条件
	private void clickSaletrendMoreScreen(View v) {
		Intent i = new Intent(context, StatisticsScreenConditionActivity.class);
		i.putExtra("starttime", startDate);
		i.putExtra("endtime", endDate);
		i.putExtra("customerid", customerId);
		i.putExtra("searchlistuserid", searchListUserId);
		i.putExtra("customername", customerName);
		i.putExtra("searchlistusername", searchListUserName);
		getActivity().startActivityForResult(i, 1);
	}
	
	
	@OnClick(R.id.select_time)
	private void clickSelectTime(View v){
		// The popup is rebuilt on every tap, with a new adapter marked at selectedIndex.
		View inflate = View.inflate(context, R.layout.popwindow_tilte,
				null);
		ListView listView = (ListView) inflate.findViewById(R.id.list);
		titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow,
				titles);
		listView.setAdapter(titleAdapter);
		
		titleAdapter.setSelectItem(selectedIndex);
		titleAdapter.notifyDataSetInvalidated();
		
		ImageView iv_arrow = (ImageView) inflate.findViewById(R.id.iv_icon);
		iv_arrow.setBackgroundColor(resources.getColor(R.color.transparent));

		listView.setOnItemClickListener(new SaleRankingReturnMoneyItemClickListener(this));
		
		AbViewUtil.measureView(inflate);
		// The popup is 30dp wider than its measured content.
		int textMeasureWidth = inflate.getMeasuredWidth()+ DensityUtils.dip2px(context, 30);
		
		PopupWindow popupWindow = new PopupWindow(inflate, textMeasureWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centres the popup under the time selector. For example, a 200px selector and a 160px
		// popup give (200-160)/2 = 20px; a popup wider than the selector gives a negative offset.
		int xpos = (selectTimeView.getMeasuredWidth() - textMeasureWidth) / 2;
		
		timePopup = popupWindow;
		
		// A background drawable is needed for setOutsideTouchable to dismiss the popup when the
		// user touches outside it.
		popupWindow.setBackgroundDrawable(resources.getDrawable(
				R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The negative y offset of 12dp raises the popup so it overlaps the bottom of the
		// selector.
		popupWindow.showAsDropDown(selectTimeView, xpos, -DensityUtils.dip2px(context, 12));
		popupWindow.setOnDismissListener(new SaleRankingReturnMoneyDismissListener(this));
	}
	
	/** 弹窗的索引 -- 选定时间范围 后更新tab的时间
	 * @param index  0 30天   1 90天  2 180天 
	 */
	public void selectDate(int index){
		// The page is reset before the reload so that the list callback rebuilds the table instead
		// of appending to it.
		selectedIndex = index;
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		// The cases differ only in the day offset. An offset of -29 through today gives a 30-day
		// range that counts both ends. Any other index updates only selectedIndex and pagenum and
		// loads nothing.
		switch (index) {
		case 0:
			startDate = ""+DateUtils.nDaysAftertoday(-29);
			endDate = ""+DateUtils.nDaysAftertoday(0);
			// Positions 0–4, 5–7 and 8–10 take the year, month and day from a yyyy-MM-dd string.
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-"+ startDay + " >> " + endYear + "-" + endMonth + "-"+ endDay);
			
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartData();
			break;
			
		case 1:
			startDate = ""+DateUtils.nDaysAftertoday(-89);
			endDate = ""+DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-"+ startDay + " >> " + endYear + "-" + endMonth + "-"+ endDay);
			
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartData();
			break;
			
		case 2:
			startDate = ""+DateUtils.nDaysAftertoday(-179);
			endDate = ""+DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-"+ startDay + " >> " + endYear + "-" + endMonth + "-"+ endDay);
			
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChartData();
			break;
		}
	}
	
	/**
	 * Same range as case 0 of selectDate, but it only sets the fields and the label.
	 * putRequestParams puts the dates into the request, and onViewCreated starts the load.
	 */
	private void initDefaultDateRange() {
		startDate = ""+DateUtils.nDaysAftertoday(-29);
		endDate = ""+DateUtils.nDaysAftertoday(0);
		startYear = startDate.substring(0, 4);
		startMonth = startDate.substring(5, 7);
		startDay = startDate.substring(8, 10);
		endYear = endDate.substring(0, 4);
		endMonth = endDate.substring(5, 7);
		endDay = endDate.substring(8, 10);
		timeStageView.setText(startYear + "-" + startMonth + "-"+ startDay + " >> " + endYear + "-" + endMonth + "-"+ endDay);
	}
	
	private void putRequestParams() {
		// Loads the identity from the database only when the app-wide copy is null, and stores the
		// result back on the application object for later use.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// userid and listid are sent only when the identity has them; otherwise those keys are
		// left out.
		if(app.identityList!=null&&app.identityList.getIdentity()!=null){
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		if(app.identityList!=null&&app.identityList.getSocial()!=null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);
		requestParams.put("sort", "returnmoney");
	}
	
	/**
	 * Handles the chart request. On success it chains the table request, so the loading dialog
	 * stays up until SalesListCallback finishes.
	 */
	private class ChartDataCallback extends NetworkErrorListener {

		public ChartDataCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A failed chart request closes the dialog here, because onFinish in this class does
			// nothing.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// 关闭过度页的Dialog
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onStart() {
			
			if (loadingDialog == null) {
				loadingDialog = QkyCommonUtils.createProgressDialog(context,R.string.loading);
				loadingDialog.show();
			}else if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}

		/**
		 * Leaves the dialog open on purpose of the chain: after a successful chart load it stays
		 * visible through the table request, which closes it.
		 */
		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			
			// Cleared first so a response without "list" leaves the chart empty rather than
			// showing old rows.
			if (rankMembers != null) {
				rankMembers.clear();
			}
			
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString()); 
				     
			JSONObject jsonObject = JSON.parseObject(content);

			if (jsonObject != null) {

				// Code "0" shows the server's msg and stops the chain, so the dialog is closed
				// here and the table is not reloaded.
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context,
							jsonObject.getString("msg"));
					
					// 关闭过度页的Dialog
					try {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("1".equals(jsonObject.getString("code"))) {
					AbLogUtil.i(context, "获取列表成功");
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray("list");
					if(jsonArray != null){
						rankMembers = JSON.parseArray(jsonArray.toString(), Member.class);
					}
					
					// chartMembers is refilled rather than replaced, so it never becomes null.
					chartMembers.clear();
					
					if(rankMembers != null) {
						chartMembers.addAll(rankMembers);
					}
					updateBarChart();
					
					// Puts sortKey back before the table request uses the same parameters.
					requestParams.put("sort", sortKey); // 设置table的排序标准
					
					loadRankingList();
				}
			}
		}
	}
	
	
	/**
	 * Handles the table request and builds displayMembers from it.
	 */
	private class SalesListCallback extends NetworkErrorListener {

		public SalesListCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onStart() {
			if (loadingDialog == null) {
				loadingDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				loadingDialog.show();
			}else if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// 关闭过度页的Dialog
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			pullRefreshView.onFooterLoadFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			
			// Cleared so that a response without "list" appends nothing, instead of appending the
			// previous page again.
			if (listMembers != null) {
				listMembers.clear();
			}
			
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString()); 
				     
			JSONObject jsonObject = JSON.parseObject(content);

			if (jsonObject != null) {

				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context,
							jsonObject.getString("msg"));
					
				} else if ("1".equals(jsonObject.getString("code"))) {
					AbLogUtil.i(context, "获取列表成功");
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray("list");
					if(jsonArray != null){
						listMembers = JSON.parseArray(jsonArray.toString(), Member.class);
					}
					
					// On page 1 the table is rebuilt from a fresh header row. On later pages the
					// new rows are appended after the existing ones.
					if(pageNum == 1){ // 添加标题
						displayMembers.clear();
						Member member = new Member();
						member.setUser_name(resources.getString(R.string.table_sales));
						member.setCustomernum(resources.getString(R.string.table_customers));
						member.setChancemoney(resources.getString(R.string.table_chance_money));
						member.setAgreementmoney(resources.getString(R.string.table_agreement_money));
						member.setReturnmoney(resources.getString(R.string.table_not_return_money));
						displayMembers.add(member);	
					}
					
					if(listMembers != null && listMembers.size() > 0) {
						displayMembers.addAll(listMembers);
					}
					
					rankingAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * One-time chart setup. Scaling, highlighting, the legend and the right axis are off, and the
	 * left axis starts at 0 so the bars rise from zero.
	 */
	private void configureChart(){
		barChart.setDescription("");
		barChart.setNoDataText("");
		barChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));

		barChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		barChart.setPinchZoom(false);

		barChart.setDrawBarShadow(false);

		// The chart has no data yet on first setup, so this check normally does nothing.
		// updateBarChart turns highlighting off again after each setData.
		if(barChart.getData() != null) {
			barChart.getData().setHighlightEnabled(false);
		}
		
		barChart.setHighlightPerDragEnabled(false);

		barChart.setDrawHighlightArrow(false);

		barChart.setDrawGridBackground(false);

		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinValue(0f);

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setEnabled(false);

		barChart.setScaleYEnabled(false);
		barChart.setScaleXEnabled(false);

		barChart.getLegend().setEnabled(false);
		
	}
	
	/**
	 * Redraws the chart from chartMembers. Each bar's height is the member's returnmoney value,
	 * and the member's user name is the bar's label.
	 */
	private void updateBarChart() {
		
		if(chartMembers != null) { // 更新chart的数据
			// Caps the chart at five bars. With 7 members count stays 5; with 3 members it becomes
			// 3; with an empty list the chart is given no entries.
			int count = 5;
			if(chartMembers.size() > count) { // 最多只显示5条数据
				count = 5;
			}
			else {
				count = chartMembers.size();
			}

			ArrayList<String> xVals = new ArrayList<String>();

			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

			for (int i = 0; i < count; i++) {
				xVals.add(chartMembers.get(i).getUser_name());
				float val = 0;
				try {
					// A value that cannot be parsed as a float, or a null value, leaves the bar at
					// 0 instead of failing the redraw.
					val = Float.parseFloat(chartMembers.get(i).getReturnmoney());
				} catch (Exception e) {
				}
				// The second argument is the x index, which links this bar to label i in xVals.
				yVals.add(new BarEntry(val, i));
			}

			BarDataSet set = new BarDataSet(yVals, "DataSet");
			set.setBarSpacePercent(35f);
			set.setColor(resources.getColor(R.color.bg_gb_blue));
			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set);

			BarData data = new BarData(xVals, dataSets);
			data.setDrawValues(false);
			data.setValueTextSize(10f);

			// New data replaces the previous data set, and the bars animate upward over 1000 ms.
			barChart.setData(data);
			
			barChart.animateY(1000);
			if(barChart.getData() != null) {
				barChart.getData().setHighlightEnabled(false);
			}
			barChart.invalidate();
			
		}
		
	}
	
	
	@OnClick(R.id.tv_sort_by_time)
	public void clickTime(View view) {
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black ));
		
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		requestParams.put("sort", "createtime");
		
		loadRankingList();
	}
	
	@OnClick(R.id.tv_sort_by_money)
	public void clickMoney(View view) {
		sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		requestParams.put("sort", "returnmoney");
		
		loadRankingList();
	}


	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		pageNum ++;
		requestParams.put("pagenum", "" + pageNum);
		loadRankingList();
	}
	
	/**
	 * 重新将scrollview滚动到顶部.
	 */
	Runnable scrollToTopRunnable = new Runnable() {

		@Override
		public void run() {
			scrollView.scrollTo(0, 0);
		}
	};
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {  // 重新显示时回到顶部
			// Posting the scroll defers it until the view has been laid out again, so the scroll
			// view lands at the top after the fragment becomes visible.
			scrollView.post(scrollToTopRunnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// span.
		MobclickAgent.onPageStart("SaleRankingReturnMoneyFragment"); //统计页面
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("SaleRankingReturnMoneyFragment"); //统计页面
	}


	/**
	 * Applies the filter screen's result: the date range, the customer, the list user and the sort
	 * type. Then it reloads everything from page 1. Any other request code goes to the default
	 * handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK && data!=null) {
				
				customerName = data.getStringExtra("customername");
				searchListUserName = data.getStringExtra("searchlistusername");
				
				startDate = data.getStringExtra("starttime");
				endDate = data.getStringExtra("endtime");
				type = data.getStringExtra("type");
				customerId = data.getStringExtra("customerid");
				searchListUserId = data.getStringExtra("searchlistuserid");
				
				// The returned dates must be at least 10 characters long in a yyyy-MM-dd layout,
				// or these substrings throw.
				startYear = startDate.substring(0, 4);
				startMonth = startDate.substring(5, 7);
				startDay = startDate.substring(8, 10);
				endYear = endDate.substring(0, 4);
				endMonth = endDate.substring(5, 7);
				endDay = endDate.substring(8, 10);
				timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
				// Only the first ten characters are sent, so any part after the date is dropped
				// from the request.
				requestParams.put("startdate", startDate.substring(0,10));
				requestParams.put("enddate", endDate.substring(0,10));
				
				// "1" sorts by returnmoney and "2" by createtime. Any other type keeps the current
				// sortKey and the current tab colours.
				if("1".equals(type)){
					sortKey = "returnmoney";
					sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
					sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
				}else if("2".equals(type)){
					sortKey = "createtime";
					sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
					sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
				}
				
				// From this point on, these two keys stay in requestParams for every later
				// request.
				requestParams.put("customerid", customerId);
				requestParams.put("searchlistuserid", searchListUserId);
				
				
				pageNum = 1;
				requestParams.put("pagenum", "" + pageNum);
				
				loadChartData();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	/**
	 * Dismisses the time popup if it is showing and drops the reference, so the next tap builds a
	 * new one.
	 */
	public void dimissPopupWindow() {
		if(timePopup != null && timePopup.isShowing()) {
			timePopup.dismiss();
			timePopup = null;
		}
	}
}
