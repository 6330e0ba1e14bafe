/*
 * Shows a chance-money sales ranking for a chosen date range: a bar chart of the top five
 * salespeople and a paged table below it. onViewCreated builds the chart, the table header row and
 * a default range, then calls loadChanceRanking. Its handler fills the chart and chains into
 * loadSalesList, whose handler fills the table and whose onFinish closes the shared progress
 * dialog. Every request goes through one AbRequestParams object, so the date popup, the screen
 * activity's result and the sort headers each update it before reloading. A footer pull loads the
 * next table page and appends it.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
 * Listens for the footer pull of the refresh view. Pull-down refresh is switched off in
 * onCreateView, so paging the table is the only refresh gesture.
 */
public class SaleRankingChanceFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener {

	//活动activity
	SaleRankingActivity activity;
	//Activity, 上下文变量
	private Context context;
	/**
	 * resources and app are set in onCreate, before any view method reads them. app supplies the
	 * identity list and the HTTP helper used by both requests.
	 */
	private Resources resources;
	private QKYApplication app;

	//http请求参数
	private AbRequestParams requestParams;
	//显示刷新，对话框
	public Dialog progressDialog;
	//选择日期-popwindow
	TitlePopwindowAdapter popupAdapter;
	/**
	 * A new window is built on each tap of the date box, and dimissPopupWindow sets this field
	 * back to null after closing it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Labels of the three range choices. Their positions 0, 1 and 2 are the indexes that
	 * selectDate handles, so their order must match its cases.
	 */
	private List<String> timeOptions;

	//日期选择框
	@ViewInject(R.id.select_time)
	private TextView selectTimeView;
	/**
	 * Marks the chosen row when the popup opens again. It starts at 0, the range that
	 * showDateRange sets up.
	 */
	private int selectedIndex = 0;//总日期-选择框

	//时间窗口提示
	@ViewInject(R.id.time_stage)
	private TextView timeStageView;
	//默认查询开始时间
	private String startDate;
	//默认查询结束时间
	private String endDate;

	/**
	 * Holds the screen result's sort choice. "1" selects chance money, "2" selects creation time,
	 * and any other value leaves sortField as it was.
	 */
	private String type;
	/**
	 * customerName and searchListUserName are only sent back to the screen activity. They never
	 * enter requestParams, unlike the matching ids.
	 */
	private String customerName;
	private String searchListUserName;

	/**
	 * Parts of the last range chosen in selectDate, cut from positions 0–3, 5–6 and 8–9 of the
	 * date text. They feed only the range label.
	 */
	private String startYear;
	private String startMonth;
	private String startDay;

	private String endYear;
	private String endMonth;
	private String endDay;

	//排名图
	@ViewInject(R.id.chart)
	private BarChart chart;

	/**
	 * Filled through rankingAdapter from tableMembers.
	 */
	@ViewInject(R.id.list)
	private NoScrollListView listView;

	/**
	 * Scrolled back to the top each time the fragment is shown again; see onHiddenChanged.
	 */
	@ViewInject(R.id.scrollview)
	ScrollView scrollView;

	//销售业绩排列标题
	@ViewInject(R.id.tv_sort_by_time)
	private TextView sortByTimeView;
	/**
	 * Only one of the two sort headers has the company_text colour at a time. clickMoney,
	 * clickTime and onActivityResult always switch both together.
	 */
	@ViewInject(R.id.tv_sort_by_money)
	private TextView sortByMoneyView;

	//排序字段:按时间 createtime  按金额 chancemoney
	private String sortField = "chancemoney";
	//页码，初始值为1
	private int pageNum = 1;
	//客户id
	private String customerId = "0";
	//销售列表ID
	private String searchListUserId = "0";

	//刷新
	private MyPullToRefreshView refreshView;

	//当前页数据
	private List<Member> pageMembers;
	//排名，图上显示，前5
	private List<Member> rankingMembers;
	//销售检查，机会金额
	private List<Member> chanceMembers;
	/**
	 * Rows behind the table adapter. Index 0 is a header row of column titles, so data rows start
	 * at index 1 and each later page is appended after the earlier ones.
	 */
	private List<Member> tableMembers;
	/**
	 * Created once in onViewCreated over tableMembers. The handlers change that list in place and
	 * then call notifyDataSetChanged instead of making a new adapter.
	 */
	private SaleRankingAdapter rankingAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the host activity as context. activity is assigned only when the host is a
		// SaleRankingActivity and otherwise stays null.
		context = getActivity();
		resources = context.getResources();
		if (getActivity() instanceof SaleRankingActivity) {
			activity = (SaleRankingActivity) getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		// Created once for the fragment's life. Later code only overwrites keys and never removes
		// one, so a filter, once set, stays in every following request.
		requestParams = new AbRequestParams();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_big_customer, container,
				false);

		refreshView = (MyPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(
				resources.getDrawable(R.drawable.progress_circular));
		// 添加脚部加载刷新的时候的滚动条，获取脚部View，
		refreshView.getFooterView().setFooterProgressBarDrawable(
				resources.getDrawable(R.drawable.progress_circular));
		// A progress drawable is set for the header, but only footer loading is enabled.
		refreshView.setPullRefreshEnable(false);

		return view;
	}

	/**
	 * 上拉加载更多
	 * @param view
	 */
	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// Moves to the next page and resends the same dates, filters and sort. pageNum is no
		// longer 1, so SalesListHandler appends the rows instead of resetting the table. For
		// example, the first pull asks for page 2, and its rows follow the header and page 1.
		pageNum++;
		requestParams.put("pagenum", "" + pageNum);
		loadSalesList();
	}

	/**
	 * 加载页面， 执行业务逻辑
	 * @param view
	 * @param savedInstanceState
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters below. ViewUtils.inject binds the views every later step uses. initData
		// creates tableMembers before the adapter wraps it. showDateRange sets startDate and
		// endDate before fillRequestParams copies them into the request.
		super.onViewCreated(view, savedInstanceState);

		//注入
		ViewUtils.inject(this, view);

		//排名：图表初始化
		setupChart();
		//初始化数据
		initData();
		//时间显示
		showDateRange();
		//设置请求参数，初始化
		fillRequestParams();

		// 设置默认选中销售排名->按金额
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));

		//销售排列列表初始化
		rankingAdapter = new SaleRankingAdapter(context,
				R.layout.item_three_text, tableMembers);
		rankingAdapter.setType(0);
		listView.setAdapter(rankingAdapter);

		//加载销售排名列表数据
		loadChanceRanking();
	}

	/**
	 * 初始化集合
	 */
	private void initData() {
		// Both lists are created here and afterwards only cleared or appended to, so
		// rankingAdapter keeps working on the same tableMembers object.
		rankingMembers = new ArrayList<Member>();
		tableMembers = new ArrayList<Member>();

		// 第一行，显示标题
		Member headerItem = new Member();
		headerItem.setUser_name(resources.getString(R.string.table_sales));
		headerItem.setCustomernum(resources.getString(R.string.table_customers));
		headerItem.setChancemoney(resources
				.getString(R.string.table_chance_money));
		headerItem.setAgreementmoney(resources
				.getString(R.string.table_agreement_money));
		// The column titles are stored in a Member so the header can sit in the same list as the
		// data rows.
		tableMembers.add(headerItem);

		//筛选集合-加载
		timeOptions = new ArrayList<String>();
		timeOptions.add(resources.getString(R.string.crm_thirty_day));
		timeOptions.add(resources.getString(R.string.crm_ninety_day));
		timeOptions.add(resources.getString(R.string.crm_hundrey_eithty_day));
	}

	/**
	 * 更多-查询
	 */
	@OnClick(R.id.tv_screen)
	//按下事件
	private void clickSaletrendMoreScreen(View view) {
		// Passes the current range and filters so the screen activity can start from them. Its
		// result is expected under request code 1, the case that onActivityResult handles.
		Intent intent = new Intent(context,
				StatisticsScreenConditionActivity.class);
		intent.putExtra("starttime", startDate);
		intent.putExtra("endtime", endDate);
		intent.putExtra("customerid", customerId);
		intent.putExtra("searchlistuserid", searchListUserId);
		intent.putExtra("customername", customerName);
		intent.putExtra("searchlistusername", searchListUserName);
		getActivity().startActivityForResult(intent, 1);
	}

	/**
	 * 日期筛选框监听
	 */
	@OnClick(R.id.select_time)
	// 按下事件
	private void clickSelectTime(View view) {
		//日期筛选列表
		View popupView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView popupListView = (ListView) popupView.findViewById(R.id.list);
		// A fresh adapter is built on each tap, with selectedIndex marking the current range.
		popupAdapter = new TitlePopwindowAdapter(context,
				R.layout.item_title_popwindow, timeOptions);
		popupListView.setAdapter(popupAdapter);
		popupAdapter.setSelectItem(selectedIndex);
		popupAdapter.notifyDataSetInvalidated();

		ImageView caretImageView = (ImageView) popupView
				.findViewById(R.id.iv_icon);
		caretImageView.setBackgroundColor(resources
				.getColor(R.color.transparent));
		popupListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView itemTextView = (TextView) view
						.findViewById(R.id.groupItem);
				// The chosen row's text is copied into the date box. Positions 0 to 2 then pick
				// the range, and any other position only closes the popup.
				selectTimeView.setText(itemTextView.getText());

				switch (position) {
				case 0:
					selectDate(0);
					break;
				case 1:
					selectDate(1);
					break;
				case 2:
					selectDate(2);
					break;
				default:
					break;
				}

				dimissPopupWindow();
			}
		});
		// measureView fills in the content's measured size before the popup is shown, which the
		// width calculation below needs.
		AbViewUtil.measureView(popupView);
		int width = popupView.getMeasuredWidth() + DensityUtils.dip2px(context, 30);
		popupWindow = new PopupWindow(popupView, width,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Centres the popup under the date box. With a 200px box and a 160px popup, xPos is (200 -
		// 160) / 2 = 20, and a wider popup gives a negative offset. The -12dp y offset pulls the
		// popup up onto the box.
		int xPos = (selectTimeView.getMeasuredWidth() - width) / 2;
		popupWindow.setBackgroundDrawable(resources
				.getDrawable(R.drawable.translucent));
		// Focusable and outside-touchable, together with the background set above, let a tap
		// outside close the window without choosing a range.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(selectTimeView, xPos,
				-DensityUtils.dip2px(context, 12));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 取消时间选择整体pop
	 */
	public void dimissPopupWindow() {
		// Does nothing when no popup is showing. After closing, the field is cleared so the next
		// tap builds a new window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();//取消显示
			popupWindow = null;//指针指向NULL
		}
	}

	/**
	 * 获取日期区间
	 */
	private void showDateRange() {
		// Default range: the start offset is -29 and the end offset 0, so the span covers 30 days
		// counting both ends. The substrings expect the year at positions 0–3, the month at 5–6
		// and the day at 8–9; shorter text would throw.
		startDate = "" + DateUtils.nDaysAftertoday(-29);
		endDate = "" + DateUtils.nDaysAftertoday(0);
		String starty = startDate.substring(0, 4);
		String startm = startDate.substring(5, 7);
		String startd = startDate.substring(8, 10);
		String endy = endDate.substring(0, 4);
		String endm = endDate.substring(5, 7);
		String endd = endDate.substring(8, 10);

		timeStageView.setText(starty + "-" + startm + "-" + startd + " >> "
				+ endy + "-" + endm + "-" + endd);
	}

	/**
	 * 初始化请求参数
	 */
	private void fillRequestParams() {
		// Identity data is kept on the application object and is read from the database only when
		// it is still missing, so later calls reuse it.
		if (app.identityList == null) {
			// 创建身份集合
			app.identityList = DbUtil.getIdentityList(context);
		}

		// 用户请求接口数据
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			// userid and listid are sent only when their parts exist. Without them the request
			// carries just the dates and the sort.
			requestParams.put("userid", app.identityList.getIdentity()
					.getUserid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);

		// 排序标题
		requestParams.put("sort", "chancemoney");
	}

	/**
	 * 加载机会金额排名（图表）
	 */
	private void loadChanceRanking() {
		// Both requests share one requestParams, so dates, filters and sort persist between
		// calls, and each chart load starts paging again from page 1. sortField is set by the
		// sort headers and by a screen result.
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		requestParams.put("sort", sortField);
		// 更新UI-发送请求
		app.httpConfig.qkyGetSaleUserlist(requestParams, new ChanceListHandler(
				context));
	}

	/**
	 * 加载销售排名列表（分页）
	 */
	private void loadSalesList() {
		// 更新UI-发送请求
		app.httpConfig.qkyGetSaleUserlist(requestParams,
				new SalesListHandler(context));
	}

	/**
	 * 销售排名-按金额排序
	 */
	@OnClick(R.id.tv_sort_by_money)
	public void clickMoney(View view) {
		// Restyles the headers, restarts at page 1 and reloads only the table, so the chart keeps
		// its last bars. sortField is stored as well, so a later chart load and its chained table
		// request use the same order.
		sortByTimeView.setTextColor(resources
				.getColor(R.color.text_color_home_black));
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		sortField = "chancemoney";
		requestParams.put("sort", "chancemoney");
		// 发送请求
		loadSalesList();
	}

	@OnClick(R.id.tv_sort_by_time)
	public void clickTime(View view) {
		// Same steps as clickMoney, with createtime as the sort field.
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		sortByMoneyView.setTextColor(resources
				.getColor(R.color.text_color_home_black));
		pageNum = 1;
		requestParams.put("pagenum", "" + pageNum);
		sortField = "createtime";
		requestParams.put("sort", "createtime");
		// 发送请求
		loadSalesList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible again. Posting the scroll delays it until
		// the queued layout work has run, so it reaches the real top.
		if (!hidden) {
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}

	@Override
	public void onResume() {
		// Page start and end for Umeng analytics are paired across onResume and onPause under the
		// same name that getFragmentName returns.
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart("SaleRankingChanceFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd("SaleRankingChanceFragment");
	}

	@Override
	public String getFragmentName() {
		return "SaleRankingChanceFragment";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the one used by clickSaletrendMoreScreen. Any other code is passed to
		// the base class.
		switch (requestCode) {
		case 1:// 请求码
			// A cancelled screen or a missing Intent leaves every filter and the display
			// unchanged.
			if (resultCode == Activity.RESULT_OK && null != data) {// Activity.RESULT_OK
																	// ：是否成功
				// 获取选择结果
				customerName = data.getStringExtra("customername");
				searchListUserName = data.getStringExtra("searchlistusername");
				// starttime and endtime must be non-null and at least 10 characters long, because
				// the substrings below read up to position 10.
				startDate = data.getStringExtra("starttime");
				endDate = data.getStringExtra("endtime");

				// 筛选字段 1：金额  2：时间
				type = data.getStringExtra("type");
				customerId = data.getStringExtra("customerid");
				searchListUserId = data.getStringExtra("searchlistuserid");

				// 组合展示文字
				String starty = startDate.substring(0, 4);
				String startm = startDate.substring(5, 7);
				String startd = startDate.substring(8, 10);
				String endy = endDate.substring(0, 4);
				String endm = endDate.substring(5, 7);
				String endd = endDate.substring(8, 10);

				timeStageView.setText(starty + "-" + startm + "-" + startd
						+ " >> " + endy + "-" + endm + "-" + endd);

				// 设置请求参数
				requestParams.put("startdate", startDate.substring(0, 10));
				requestParams.put("enddate", endDate.substring(0, 10));

				// Restyles the headers to match the chosen sort. With a type other than "1" or
				// "2", both the sort field and the header colours stay as they were.
				if ("1".equals(type)) {
					sortField = "chancemoney";
					sortByTimeView.setTextColor(resources
							.getColor(R.color.text_color_home_black));
					sortByMoneyView.setTextColor(resources
							.getColor(R.color.company_text));
				} else if ("2".equals(type)) {
					sortField = "createtime";
					sortByTimeView.setTextColor(resources
							.getColor(R.color.company_text));
					sortByMoneyView.setTextColor(resources
							.getColor(R.color.text_color_home_black));
				}
				// The customer and list-user filters enter the request only here. They then stay
				// in every later request, including paging and date changes.
				requestParams.put("customerid", customerId);
				requestParams.put("searchlistuserid", searchListUserId);
				pageNum = 1;
				requestParams.put("pagenum", "" + pageNum);
				// Page 1 is set again inside loadChanceRanking. Its handler refreshes the chart
				// and then reloads the table from page 1.
				loadChanceRanking();
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 选中日期
	 * @param index
	 */
	public void selectDate(int index) {
		// Stored first so the popup marks this choice the next time it opens.
		selectedIndex = index;
		// The three cases differ only in the start offset: -29, -89 and -179 days, giving 30, 90
		// and 180 days counting both ends with today's offset 0. Each case then updates the label
		// and the request dates, and reloads the chart and the table.
		switch (index) {
		case 0:
			startDate = "" + DateUtils.nDaysAftertoday(-29);
			endDate = "" + DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);

			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay
					+ " >> " + endYear + "-" + endMonth + "-" + endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChanceRanking();
			break;
		case 1:
			startDate = "" + DateUtils.nDaysAftertoday(-89);
			endDate = "" + DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);

			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay
					+ " >> " + endYear + "-" + endMonth + "-" + endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChanceRanking();
			break;
		case 2:
			startDate = "" + DateUtils.nDaysAftertoday(-179);
			endDate = "" + DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0, 4);
			startMonth = startDate.substring(5, 7);
			startDay = startDate.substring(8, 10);
			endYear = endDate.substring(0, 4);
			endMonth = endDate.substring(5, 7);
			endDay = endDate.substring(8, 10);

			timeStageView.setText(startYear + "-" + startMonth + "-" + startDay
					+ " >> " + endYear + "-" + endMonth + "-" + endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			loadChanceRanking();
			break;

		// Any other index sends no request, leaving the dates and the label unchanged.
		default:
			break;
		}
	}

    
	/**
	 * 更新表格数据
	 */
	private void updateChart() {
		// Draws at most five bars from the start of rankingMembers, in the order the server
		// returned them. Eight members give 5 bars, three give 3, and an empty list gives an empty
		// chart.
		if (rankingMembers != null) {
			int length = 5;
			if (rankingMembers.size() > length) {
				length = 5;
			} else {
				length = rankingMembers.size();
			}
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

			// Label i and entry x-index i come from the same member, so each name lines up under
			// its bar.
			for (int i = 0; i < length; i++) {
				xVals.add(rankingMembers.get(i).getUser_name());
				float val2 = 0f;
				// A chance money that is null or not a number is drawn as a bar of 0 instead of
				// stopping the chart.
				try {
					val2 = Float.parseFloat(rankingMembers.get(i)
							.getChancemoney());
				} catch (Exception e) {
				}
				yVals1.add(new BarEntry(val2, i));
			}

			BarDataSet set1;

			set1 = new BarDataSet(yVals1, "DataSet");
			set1.setBarSpacePercent(35f);
			set1.setColor(resources.getColor(R.color.bg_gb_blue));

			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set1);

			BarData data = new BarData(xVals, dataSets);
			data.setDrawValues(false);
			data.setValueTextSize(10f);

			chart.setData(data);
			chart.animateY(1000);

			// Highlighting is switched off on each new data object, because setupChart can do this
			// only when data already exists, and it runs before any data arrives.
			if (chart.getData() != null) {
				// 设置高亮显示False
				chart.getData().setHighlightEnabled(false);
			}

			// 刷新视图
			chart.invalidate();
		}
	}
	
	/**
	 * 图表配置
	 */
	private void setupChart() {
		// Runs once, before any data arrives. It fixes a static chart: no zoom or scaling, no
		// highlight, no grid or legend, bottom labels, and only the left axis, starting at 0.
		chart.setDescription("");// 数据描述
		chart.setNoDataText("");// 没有数据时显示的文字
		chart.setNoDataTextDescription(resources
				.getString(R.string.chart_no_data));
		chart.setMaxVisibleValueCount(60);// 可见值限制
		// 触摸
		chart.setPinchZoom(false);// 禁止缩放
		chart.setDrawBarShadow(false);// bar没有阴影

		if (chart.getData() != null) {
			// 设置高亮显示False
			chart.getData().setHighlightEnabled(false);
		}
		chart.setHighlightPerDragEnabled(false);//动态高亮
		chart.setDrawHighlightArrow(false);//高亮箭头

		chart.setDrawGridBackground(false);

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);//标签间隔
		xAxis.setDrawGridLines(false);//网格线

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinValue(0f);//画轴起始位置距离

		YAxis rightAxis = chart.getAxisRight();

		rightAxis.setEnabled(false);

		chart.setScaleYEnabled(false);//禁止Y方向缩放

		chart.setScaleXEnabled(false);//禁止X方向缩放

		chart.getLegend().setEnabled(false);//图例
	}

	
	/**
	 * Handles the chart request. onFinish does nothing, so the dialog opened in onStart stays up
	 * through the chained table request. It is closed by SalesListHandler.onFinish, or here on
	 * failure or a code "0" answer.
	 */
	private class ChanceListHandler extends NetworkErrorListener {

		public ChanceListHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// One dialog is created lazily and shared by both handlers. It is shown again only
			// when it is not already showing, so the chained request does not open a second one.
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
		public void onFinish() {

		}

		/**
		 * 如果失败，则返回以下方法
		 */
		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
			// 写日志
			AbLogUtil.i(context, "\u83b7\u53d6\u5931\u8d25");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// Any error from dismissing the dialog is printed and ignored, so the failure path
			// still completes.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// 捕获异常，不做处理
				e.printStackTrace();
			}
		}

		/**
		 * 如果请求成功，则返回以下方法
		 */
		@Override
		public void onSuccess(int statusCode, String content) {

			// 每次加载前，清除上次加载的客户信息
			if (chanceMembers != null) {
				// Cleared first so that an answer without a list leaves no old members behind.
				// rankingMembers is then emptied, and the chart is drawn with no bars.
				chanceMembers.clear();
			}
			AbLogUtil.i(context,
					"mAbRequestParams = " + requestParams.getParamString());
			// 创建JSON符串
			JSONObject jsonObj = JSON.parseObject(content);
			if (jsonObj != null) {
				// Code "0" shows the server's msg and closes the dialog, and "1" is success. Any
				// other code leads to no further action.
				String code = jsonObj.getString("code");
				String msg = jsonObj.getString("msg");
				// 代表失败
				if ("0".equals(code)) {
					AbToastUtil.showToast(context, msg);
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						//捕获异常，不做处理
						e.printStackTrace();
					}
					// 获取列表成功
				} else if ("1".equals(code)) {
					AbLogUtil.i(context, "\u83b7\u53d6\u5217\u8868\u6210\u529f");
					JSONArray list = JSON.parseObject(content).getJSONArray(
							"list");
					if (list != null) {
						chanceMembers = JSON.parseArray(list.toString(),
								Member.class);
					}
					rankingMembers.clear();
					if (chanceMembers != null) {
						rankingMembers.addAll(chanceMembers);
					}
					updateChart();
					// The table is sorted by sortField, the order shown on the sort headers.
					requestParams.put("sort", sortField);
					// The table reload starts only after the chart succeeds. pageNum is already 1
					// from loadChanceRanking, so SalesListHandler resets the table with a fresh
					// header.
					loadSalesList();
				}
			}
		}
	}

	/**
	 * <p>
	 * Description: 分页获取销售排名列表，第一行为标题行
	 */
	private class SalesListHandler extends NetworkErrorListener {

		/**
		 * 初始化方法
		 *
		 * @param context
		 */
		public SalesListHandler(Context context) {
			super(context);
		}

		/**
		 * 开始
		 */
		@Override
		public void onStart() {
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

		/**
		 * Closes the shared dialog, including the one left open by the chart request, and ends the
		 * footer load state of refreshView.
		 */
		@Override
		public void onFinish() {

			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				//捕获异常，不做处理
				e.printStackTrace();
			}
			refreshView.onFooterLoadFinish();
		}

		/**
		 * 如果失败，则返回以下方法
		 */
		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// Only logs. Closing the dialog and ending the footer load are left to onFinish.
			super.onFailure(statusCode, content, error);
			// 写日志
			AbLogUtil.i(context, "\u83b7\u53d6\u5931\u8d25");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		/**
		 * 如果请求成功，则返回以下方法
		 */
		@Override
		public void onSuccess(int statusCode, String content) {

			// 每次加载前，清除上次加载的客户信息
			if (pageMembers != null) {
				// Clearing the old page does not touch tableMembers, because addAll copied its
				// rows there. An answer without a list then appends nothing.
				pageMembers.clear();
			}
			AbLogUtil.i(context,
					"mAbRequestParams = " + requestParams.getParamString());
			// 创建JSON符串
			JSONObject jsonObj = JSON.parseObject(content);
			if (jsonObj != null) {
				String code = jsonObj.getString("code");
				// 代表失败
				if ("0".equals(code)) {
					String msg = jsonObj.getString("msg");
					AbToastUtil.showToast(context, msg);
					// 获取客户列表成功
				} else if ("1".equals(code)) {
					AbLogUtil.i(context, "\u83b7\u53d6\u5217\u8868\u6210\u529f");
					JSONArray list = JSON.parseObject(content).getJSONArray(
							"list");
					if (list != null) {
						pageMembers = JSON.parseArray(list.toString(),
								Member.class);
					}
					// 设置列表-刷新列表
					if (pageNum == 1) {
						// Page 1 means a new query from a chart reload, a sort change or a screen
						// result. The table is emptied and the header row rebuilt as in initData,
						// while later pages skip this and append.
						tableMembers.clear();
						// 第一行为标题行
						Member member = new Member();
						member.setUser_name(resources
								.getString(R.string.table_sales));
						member.setCustomernum(resources
								.getString(R.string.table_customers));
						member.setChancemoney(resources
								.getString(R.string.table_chance_money));
						member.setAgreementmoney(resources
								.getString(R.string.table_agreement_money));
						tableMembers.add(member);
					}

					// An empty page leaves the table as it was, so a footer pull past the last
					// page adds no rows.
					if (pageMembers != null && pageMembers.size() > 0) {
						tableMembers.addAll(pageMembers);
					}
					// Needed because tableMembers was changed in place rather than replaced.
					rankingAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
