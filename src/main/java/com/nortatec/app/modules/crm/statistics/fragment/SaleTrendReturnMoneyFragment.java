/*
 * Shows a line chart of return money over a date range, with a paged contract list below it; both
 * are fetched with one shared AbRequestParams. onViewCreated sets up the chart, the list with its
 * heading row, a default 30-day range and the base parameters, then calls loadPicList. A
 * successful chart response redraws the chart and then calls loadAgreementList, so the list
 * request always follows the chart. Changing the range, either through selectDate from the popup
 * or the filter screen via onActivityResult, rewrites the parameters, resets pageNum to 1 and
 * restarts that chain, while sort taps and footer loads reload only the list.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nortatec.app.model.statistics.AgreementMoney;
import com.nortatec.app.model.statistics.StatisticsAgreement;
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
import com.nortatec.app.modules.crm.statistics.adapter.StatisticsAgreementAdapter;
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
 * <p>Description: 销售趋势回款信息的fragment</p>     
 */
public class SaleTrendReturnMoneyFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener{

	//上下文环境
    private Context context;
    //网络请求参数
    private AbRequestParams requestParams;
    //QKYapplication
    private QKYApplication app;
    //资源文件的工具类
   	private Resources resources;
   	//加载中的进度对话框
   	public Dialog progressDialog;
   	//下拉选择时间的适配器
    TitlePopwindowAdapter titleAdapter;
    //下拉选择时间的列表
    private List<String> timeTitles;
    //显示选择时间的控件
    @ViewInject(R.id.select_time)
    private TextView selectTimeView;
    //下拉选择时间的窗口
    private PopupWindow popupWindow;
    //显示已选时间的起始日期的年月日
    private String startYear;
    private String startMonth;
    private String startDay;
    //显示已选时间的终止日期的年月日
    private String endYear;
    private String endMonth;
    private String endDay;
   	//当前选择的是哪个下拉列表项
    int selectedIndex = 0;
    //图片列表的数据源
    private List<AgreementMoney> picMoneyList;
    //回款的数据显示在chart控件上
    @ViewInject(R.id.chart)
    private LineChart chart;
    /**
     * Data the chart is drawn from; created in initLists and refilled from picMoneyList on each
     * successful chart response.
     */
    private List<AgreementMoney> moneyList;
    
    //显示合同列表
    @ViewInject(R.id.list)
    private NoScrollListView listView;
    private StatisticsAgreementAdapter agreementAdapter;
    /**
     * Backing list of agreementAdapter: its first element is a heading row built from string
     * resources, followed by the rows of every page loaded so far.
     */
    private List<StatisticsAgreement> agreements;
	/**
	 * Rows parsed from the most recent list response only.
	 */
	private List<StatisticsAgreement> agreementList;
	//scrollview
	@ViewInject(R.id.scrollview)
	ScrollView scrollView;
	//根据时间排列
	@ViewInject(R.id.tv_sort_by_time)
	private TextView sortByTimeView;
	//根据金额排列
	@ViewInject(R.id.tv_sort_by_money)
	private TextView sortByMoneyView;
	//时间段
	@ViewInject(R.id.time_stage)
	private TextView timeStageView;
	//下拉刷新
	private MyPullToRefreshView pullToRefreshView;
	//分页页码
	private int pageNum = 1;
	//开始日期
	private String startDate;
	//结束日期
	private String endDate;
	//排序方式
	private String type;
	//对于搜索列表来说,需要自己定义一个userid
	private String searchListUserId = "0";
	//筛选条件-客户id
	private String customerId;
	// 筛选条件-客户名称
	private String customerName;
	// 筛选条件-更多筛选-人员名称
	private String searchListUserName;

    //fragment所附着的Activity
    SaleTrendActivity activity;

    /**
    * 发起网络请求：请求回款图表数据
    */ 
    private void loadPicList() {
    	// PicListCallback handles the response; its success path redraws the chart and then
    	// requests the contract list with the same parameters.
    	app.httpConfig.qkyGetAgreeementForPicList(requestParams,new PicListCallback(context));
	}
	
	/**
    * 发起网络请求：请求全部合同列表
    */ 
    private void loadAgreementList() {

    	// Uses whatever sort, pagenum, date and filter keys requestParams currently holds;
    	// AgreementListCallback replaces or appends rows depending on pageNum.
    	app.httpConfig.qkyGetAllAgreementlist(requestParams, new AgreementListCallback(context));
	
	}

	/**
    * 初始化列表数据和时间段选项
    */ 
    private void initLists() {
    	// Must run before any response arrives, because both callbacks and the adapter created in
    	// onViewCreated use these lists.
    	moneyList = new ArrayList<AgreementMoney>();
    	agreements = new ArrayList<StatisticsAgreement>();
    	// Heading row: theme and totalmoney hold column labels rather than data, so it shows as
    	// the list's header line.
    	StatisticsAgreement tempAgreement = new StatisticsAgreement();
    	tempAgreement.setTheme(resources.getString(R.string.table_agreement_name));
    	tempAgreement.setTotalmoney(resources.getString(R.string.table_agreement_and_pay));
    	agreements.add(tempAgreement);
		// Option order matters: selectDate maps index 0, 1 and 2 to 30, 90 and 180 days.
		timeTitles = new ArrayList<String>();
		timeTitles.add(resources.getString(R.string.crm_thirty_day));
		timeTitles.add(resources.getString(R.string.crm_ninety_day));
		timeTitles.add(resources.getString(R.string.crm_hundrey_eithty_day));
	}

	/**
    * 打开更多筛选条件页面
    */ 
    @OnClick(R.id.saletrend_more_screen)
    private void clickSaletrendMoreScreen(View view){
    	// Passes the current range and filters so the filter screen opens with them; request code
    	// 1 is the case handled in onActivityResult.
    	Intent intent = new Intent(context, StatisticsScreenConditionActivity.class);
		intent.putExtra("starttime", startDate);
		intent.putExtra("endtime", endDate); 
		intent.putExtra("customerid", customerId);
		intent.putExtra("searchlistuserid", searchListUserId);
		intent.putExtra("customername", customerName);
		intent.putExtra("searchlistusername", searchListUserName);
		getActivity().startActivityForResult(intent,1);
    }
    
	/**
    * 选择时间段
    */ 
    @OnClick(R.id.select_time)
	private void clickSelectTime(View view) {

		View popView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView listView = (ListView) popView.findViewById(R.id.list);
		// A new adapter is built each time the popup opens, and it preselects selectedIndex, the
		// option chosen last time.
		titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, timeTitles);
		listView.setAdapter(titleAdapter);
		titleAdapter.setSelectItem(selectedIndex);
		titleAdapter.notifyDataSetInvalidated();
		ImageView mImageView = (ImageView) popView.findViewById(R.id.iv_icon);
		mImageView.setBackgroundColor(resources.getColor(R.color.transparent));
		// Row taps go to SaleTrendReturnMoneyItemClickListener, which is given this fragment.
		listView.setOnItemClickListener(new SaleTrendReturnMoneyItemClickListener(this));
		
		int popupWidth;
		int width;
		// 测量View的宽度
		AbViewUtil.measureView(popView);
		popupWidth = popView.getMeasuredWidth();
		// The popup is the measured content width plus 30dp. The x offset centres it under
		// selectTimeView: for example, a 300px anchor and a 200px popup give (300 - 200) / 2 =
		// 50px, and a popup wider than the anchor gives a negative offset.
		popupWidth = popupWidth + DensityUtils.dip2px(context, 30);
		width = (selectTimeView.getMeasuredWidth() - popupWidth) / 2;
		popupWindow = new PopupWindow(popView,popupWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.translucent));
		// Focusable and outside-touchable, with a background drawable set, so a tap outside the
		// popup closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The negative y offset of 12dp pulls the popup up over the bottom of the anchor.
		popupWindow.showAsDropDown(selectTimeView, width, -DensityUtils.dip2px(context, 12));
		popupWindow.setOnDismissListener(new SaleTrendReturnMoneyDismissListener(this));
	}
    
    /**
     * 初始化时间段
     */
    private void initDateRange() {
		// 默认展示30天数据
		startDate =  ""+DateUtils.nDaysAftertoday(-29);
		// The start is 29 days before today, so with today included the range spans 30 days.
		endDate =  ""+DateUtils.nDaysAftertoday(0);
		// The date string must be at least 10 characters, with the year at 0-3, the month at 5-6
		// and the day at 8-9; a shorter string makes substring throw.
		startYear = startDate.substring(0, 4);
		startMonth = startDate.substring(5,7);
		startDay = startDate.substring(8, 10);
		endYear = endDate.substring(0, 4);
		endMonth = endDate.substring(5,7);
		endDay = endDate.substring(8, 10);
		timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
	}

	/**
    * 填充默认的网络请求参数
    */ 
    private void fillRequestParams() {
    	// Identity data is cached on the application object; when it is absent, it is loaded from
    	// the local database and stored on app so later calls skip the lookup.
    	if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			// userid and listid are sent only when the identity and social parts exist; otherwise
			// the request goes without them.
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// Must run after initDateRange, because it copies startDate and endDate. The initial sort
		// is by creation time, which matches the time tab highlighted in onViewCreated.
		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);
		requestParams.put("sort", "createtime");
	}
	
	/** 
     * @Title: updateChart
     * @Description: 更新chart的数据
     */
    private void updateChart() {
    	// moneyList is null only before initLists runs; an empty list still goes through and sets
    	// empty chart data.
    	if(moneyList==null){
    		//初始化没有数据
    		return;
    	}else{
    		//初始化有数据
			int size = moneyList.size();
			ArrayList<Entry> yVals = new ArrayList<Entry>();
	    	ArrayList<String> xVals = new ArrayList<String>();
	    	for (int i = 0; i < size; i++) {
				String createtime=moneyList.get(i).getCreatedate();
				String str = "";
				try {
					// The x label is the last two characters of createdate, so a value ending in
					// 15 gives the label 15; a null or one-character value throws and leaves the
					// label empty.
					str = createtime.substring(createtime.length()-2);
				} catch (Exception e) {
				}
				xVals.add("" + (str));
				float f = 0;
				try {
					// A null or unparseable returnmoney is plotted as 0.
					f = Float.parseFloat(moneyList.get(i).getReturnmoney());
				} catch (Exception e) {
				}
				// Entry takes the value first and then the x index, so point i lines up with the
				// label at xVals position i.
				yVals.add(new Entry(f, i));
			}
	    	// create a dataset and give it a type
	    	LineDataSet set1 = new LineDataSet(yVals, "蓝线");
	    	set1.setColor(resources.getColor(R.color.crm_trend_text_blue));
	    	set1.setCircleColor(resources.getColor(R.color.crm_trend_point_blue));
	    	set1.setLineWidth(1f);
	    	set1.setCircleSize(2f);
	    	set1.setDrawCircleHole(false);
	    	set1.setValueTextSize(9f);
	    	set1.setFillAlpha(65);
	    	set1.setFillColor(Color.BLACK);
	    	// No value text is drawn on the points; only the line and its circles show.
	    	set1.setDrawValues(false);
	    	ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
	    	dataSets.add(set1); // add the datasets

	    	// create a data object with the datasets
	    	LineData data = new LineData(xVals, dataSets);
	
	    	// set data
	    	chart.setData(data);
	    	// Animates drawing along x over 2500 ms.
	    	chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
	    	// setupChart runs before any data exists, so highlighting is turned off again here on
	    	// the new data object.
	    	if (chart.getData() != null) {
	    		chart.getData().setHighlightEnabled(false);
			}
	    	chart.invalidate();
    	}
	}
    
	/** 
     * @Title: setupChart
     * @Description: 设置图表样式
     */
    private void setupChart() {
		chart.setDrawGridBackground(false);
		// The description and the no-data text are empty; the no-data description comes from a
		// string resource.
		chart.setDescription("");
		chart.setNoDataText("");
		chart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		if (chart.getData() != null) {
    		chart.getData().setHighlightEnabled(false);
		}

		// enable touch gestures
		chart.setTouchEnabled(true);

		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleXEnabled(true);
		// Zoom works only horizontally, so the y range stays as laid out.
		chart.setScaleYEnabled(false);
		
		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);
		LimitLine llXAxis = new LimitLine(130f, "Upper Limit");
		llXAxis.setLineWidth(4f);
		llXAxis.enableDashedLine(10f, 10f, 0f);
		llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		llXAxis.setTextSize(10f);

		LimitLine ll1 = new LimitLine(-30f, "Lower Limit");
		ll1.setLineWidth(4f);
		ll1.enableDashedLine(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.setTextSize(10f);
		// Only the left y axis is shown: grey labels, dashed grid lines, starting at zero. The
		// right axis is disabled below.
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextColor(resources.getColor(R.color.text_color_company_gray));
		leftAxis.removeAllLimitLines(); 

		leftAxis.setStartAtZero(true); 

		leftAxis.setDrawGridLines(true);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawLimitLinesBehindData(true);

		chart.getAxisRight().setEnabled(false);

		// X labels sit at the bottom in the line's blue, with no vertical grid lines.
		XAxis xLabels = chart.getXAxis();
		xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
		xLabels.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
		xLabels.setDrawGridLines(false);

		// The legend is hidden, so the dataset label never appears.
		chart.getLegend().setEnabled(false);
	}
	
	/**
	 * Highlights the money tab, switches the sort to totalmoney and reloads the list from page 1;
	 * the chart is not requested again.
	 */
	@OnClick(R.id.tv_sort_by_money)
	public void clickMoney(View v){
		sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		requestParams.put("sort", "totalmoney");
		loadAgreementList();
	}
	
	/**
	 * Highlights the time tab, switches the sort back to createtime and reloads the list from page
	 * 1 without touching the chart.
	 */
	@OnClick(R.id.tv_sort_by_time)
	public void clickTime(View v){
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		requestParams.put("sort", "createtime");
		loadAgreementList();
	}
	/**
     * @Description: 消失（关闭）popupWindow
     */
	public void dimissPopupWindow() {
		// The reference is cleared after dismissing so the next clickSelectTime builds a new
		// window; when nothing is showing, this does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/*-------------------------------------------- Override method ----------------------------------------------*/
	@Override
	public String getFragmentName() {
		// Returns the same name that onResume and onPause pass to the analytics page start and end
		// calls.
		return "SaleTrendChanceFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one clickSaletrendMoreScreen uses; every other code goes to the
		// base class.
		switch (requestCode) {
		case (1):
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// 客户名称和人员名称
					customerName = data.getStringExtra("customername");
					searchListUserName = data.getStringExtra("searchlistusername");
					//开始和结束日期
					startDate = data.getStringExtra("starttime");
					endDate = data.getStringExtra("endtime");
					//排序方式
					type = data.getStringExtra("type");
					customerId = data.getStringExtra("customerid");
		    		Log.d("saletrend", "mCustomerid" + customerId);
					searchListUserId = data.getStringExtra("searchlistuserid");
					//显示开始和结束日期
					String starttime = data.getStringExtra("starttime");
					String endtime = data.getStringExtra("endtime");
					startYear = starttime.substring(0, 4);
					startMonth = starttime.substring(5,7);
					startDay = starttime.substring(8, 10);
					endYear = endtime.substring(0, 4);
					endMonth = endtime.substring(5,7);
					endDay = endtime.substring(8, 10);
					timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth
							+ "-" + endDay);
					//请求数据
					requestParams.put("startdate", startDate);
					requestParams.put("enddate", endDate);
					// type 1 sorts by money and type 2 by time; any other value keeps the previous
					// sort and tab colours.
					if("1".equals(type)){
			    		requestParams.put("sort","totalmoney");
			    		sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
			    		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
					}else if("2".equals(type)) {
			    		requestParams.put("sort","createtime");
			    		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
			    		sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
					}
					// Filter keys are written only when non-null, so a null result leaves any
					// earlier customerid or searchlistuserid in requestParams.
					if(customerId != null){
						requestParams.put("customerid", customerId);
					}
					
					if(searchListUserId != null){
						requestParams.put("searchlistuserid", searchListUserId);
					}
				    //设置列表分页请求参数
				    pageNum = 1;
					// Resetting to page 1 makes the list response replace the rows rather than
					// append; loadPicList then reloads both the chart and the list.
					requestParams.put("pagenum", "" + pageNum);
					loadPicList();
				}
			}

			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全局变量
		context = getActivity();
		// context is the host activity, and resources and app are taken from it; all of them are
		// used from onViewCreated onward.
		resources = context.getResources();
		// activity stays null when the host is not a SaleTrendActivity.
		if (getActivity() instanceof SaleTrendActivity) {
			activity = (SaleTrendActivity) getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_saletrend, container, false);
		pullToRefreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		// Only footer loading is used for paging; pull-down refresh is disabled below.
		pullToRefreshView.setOnFooterLoadListener(this);
		// 设置加载中圆圈的图片资源
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		pullToRefreshView.setPullRefreshEnable(false);
		return view;
	}
	
	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// Moves to the next page, for example from 1 to 2; AgreementListCallback then appends the
		// rows because pageNum is no longer 1.
		pageNum = pageNum + 1;
		requestParams.put("pagenum", "" + pageNum);
		loadAgreementList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Posted to the view's message queue, so the scroll runs after the current work on the
			// UI thread.
			scrollView.post(new ScrollToTopTask(this));
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Must pair with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("SaleTrendChanceFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page tracking; onPause ends it.
		MobclickAgent.onPageStart("SaleTrendChanceFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come first, because every setup call below uses the @ViewInject fields.
		ViewUtils.inject(this, view);
		setupChart();
		initLists();
		// Must precede fillRequestParams, which copies the dates set here.
		initDateRange();
		fillRequestParams();
		// Highlights the time tab to match the default createtime sort.
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		agreementAdapter = new StatisticsAgreementAdapter(context, R.layout.item_two_text, agreements);
		listView.setAdapter(agreementAdapter);
		// Starts the chart-then-list request chain.
		loadPicList();
	}

	
	// 选择时间段内容发生变化后,调用这个函数
	public void selectDate(int index) {
		// Remembered so that the next popup preselects this option.
		selectedIndex = index;
		switch (index) {
		// 最近的30天
		case 0:
			startDate =  ""+DateUtils.nDaysAftertoday(-29);
			endDate =  ""+DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5,7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5,7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
			//设置时间范围
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			// Each case resets paging and restarts the chart-then-list chain; filters set from the
			// filter screen stay in requestParams.
			pageNum = 1;
			requestParams.put("pagenum", "" + pageNum);
			loadPicList();
			break;
		// 最近的90天
		case 1:
			// 89 days back plus today gives 90 days.
			startDate =  ""+DateUtils.nDaysAftertoday(-89);
			endDate =  ""+DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5,7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5,7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
			//设置时间范围
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			pageNum = 1;
			requestParams.put("pagenum", "" + pageNum);
			loadPicList();
			break;
		// 最近的180天
		case 2:
			// 179 days back plus today gives 180 days.
			startDate =  ""+DateUtils.nDaysAftertoday(-179);
			endDate =  ""+DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5,7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5,7);
			endDay = endDate.substring(8, 10);
			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
			//设置时间范围
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			pageNum = 1;
			requestParams.put("pagenum", "" + pageNum);
			loadPicList();

			
			break;
		// Any other index only updates selectedIndex.
		default:
			break;
		}
	}
	
	/**
	* <p>Title: PicListCallback</p> 
	* <p>Description: 获取图片(回款)列表的网络请求回调接口</p>   
	 */
	private class PicListCallback extends NetworkErrorListener {

		public PicListCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			
			try {
				// Both the failure and the finish paths dismiss the shared dialog; an exception
				// from dismiss is printed and swallowed.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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
		}

		@Override
		public void onStart() {
			// The dialog is created on the first request and reused afterwards; it is shown again
			// only if it is not already showing, so both callbacks share one dialog.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Clearing first means a response with no list leaves moneyList empty instead of
			// redrawing old points.
			if (picMoneyList != null) {
				picMoneyList.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// Code 0 shows the server's message, code 1 carries data, and any other code
				// changes nothing.
				if ("0".equals(code)) {
					// 获取数据失败时提示服务器返回的信息
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					AbLogUtil.i(context, "获取列表成功");
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray(
							"list");
					if (jsonArray != null) {
						picMoneyList = JSON.parseArray(
								jsonArray.toString(), AgreementMoney.class);
					}
					// moneyList keeps its own instance, so the chart data is copied from the
					// parsed list rather than replaced.
					moneyList.clear();
					if(picMoneyList!=null){
						moneyList.addAll(picMoneyList);
					}
					updateChart();
					// The list request starts only after a successful chart response with code 1.
					loadAgreementList();
					
				}
			}
		}

	}
	
	/**
	* <p>Title: AgreementListCallback</p> 
	* <p>Description: 合同列表的网络请求回调接口</p>   
	 */
	private class AgreementListCallback extends NetworkErrorListener {

		public AgreementListCallback(Context context) {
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
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Ends the footer loading state whether the request succeeded or failed.
			pullToRefreshView.onFooterLoadFinish();
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Cleared first so that a response without a list appends nothing.
			if (agreementList != null) {
				agreementList.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					// 获取数据失败时提示服务器返回的信息
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(code)) {
					AbLogUtil.i(context, "获取列表成功");
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray(
							"list");
					if (jsonArray != null) {
						agreementList = JSON.parseArray(
								jsonArray.toString(), StatisticsAgreement.class);
					}
					// Page 1 replaces the rows and puts a fresh heading row first; later pages
					// append to what is already shown.
					if(pageNum==1){
						agreements.clear();
						StatisticsAgreement tempAgreement = new StatisticsAgreement();
				    	tempAgreement.setTheme(resources.getString(R.string.table_agreement_name));
				    	tempAgreement.setTotalmoney(resources.getString(R.string.table_agreement_and_pay));
						agreements.add(tempAgreement);
					}
					if(agreementList!=null&&agreementList.size()>0){
						agreements.addAll(agreementList);
					}
					
					agreementAdapter.notifyDataSetChanged();
				}
			}
			
			
		}
	}
}
