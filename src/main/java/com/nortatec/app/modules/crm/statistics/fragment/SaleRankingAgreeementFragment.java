/*
 * Shows a sales ranking for a chosen date range: a bar chart of the first five members the server
 * returns, and a paged table of members below it. Each full load runs in two steps that share one
 * mutable request parameter set. A chart request is always sorted by agreement money, and when it
 * succeeds it fills the chart and then re-sends the request with the user's chosen sort to fill
 * the table. The date range comes from a 30/90/180-day popup or from a screening activity's
 * result, while the sort buttons and footer paging redo only the table step. onCreate and
 * onViewCreated must run before any request, because they build the parameters, the header row and
 * the adapter.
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
 * Implements the footer-load listener so that pulling up at the bottom fetches the next table
 * page; pull-down refresh is switched off in onCreateView.
 */
public class SaleRankingAgreeementFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener{

	/**
	 * These views are filled by ViewUtils.inject in onViewCreated and are null before that.
	 */
	@ViewInject(R.id.chart) private BarChart barChart;
	@ViewInject(R.id.list) private NoScrollListView listView;
	@ViewInject(R.id.scrollview) ScrollView scrollView;

	@ViewInject(R.id.select_time) private TextView selectTimeView;
	@ViewInject(R.id.tv_sort_by_time) private TextView sortByTimeView;
	@ViewInject(R.id.tv_sort_by_money) private TextView sortByMoneyView;
	@ViewInject(R.id.time_stage) private TextView timeStageView;
	
	private MyPullToRefreshView pullToRefreshView;
	private Context context;
	private Resources resources;
	/**
	 * The progress dialog is shared by both request callbacks: it is created on first use and then
	 * reused, so a chart request and its chained table request show a single dialog.
	 */
	public Dialog progressDialog;
	private QKYApplication app;
	/**
	 * One parameter set is reused by every request; values put earlier (dates, customer, member,
	 * page, sort) stay until overwritten, so each caller puts only what changed.
	 */
	private AbRequestParams requestParams;
	private PopupWindow titlePopup;
	private List<String> titleItems;
	TitlePopwindowAdapter titleAdapter;
	/**
	 * Holds the last chart response, which is then copied into chartMembers.
	 */
	private List<Member> fetchedMembers;
	/**
	 * Holds the last page parsed by the table callback; its members are appended to tableMembers.
	 */
	private List<Member> memberList;
	/**
	 * Rows of the ranking table: element 0 is a header row built from string resources, followed
	 * by the members of every loaded page. The list is handed to the adapter once and afterwards
	 * only cleared and refilled, never reassigned.
	 */
	private List<Member> tableMembers;
	private SaleRankingAdapter rankingAdapter;
	/**
	 * Members for the bar chart, refreshed from each chart response; only the first five are
	 * drawn.
	 */
	private List<Member> chartMembers;
	private String startDate;
	private String endDate;
	private String customerName;		//客户名称
	private String searchListUserName;		//成员名称
	private String filterType;          //筛选方式
	/**
	 * The customer and member ids are passed to the screening activity as the current choice and
	 * stay "0" until a screening result replaces them; they enter the request only after such a
	 * result.
	 */
	private String customerId = "0";           //客户ID
	private String searchListUserId = "0";         //成员ID
	/**
	 * The table page counts from 1; every path that changes the range or the sort resets it to 1,
	 * and footer loads increment it.
	 */
	private int pageNum = 1;
	/**
	 * Index of the chosen preset range, highlighted when the popup opens again.
	 */
	private int selectedIndex = 0; 
	/**
	 * Sort field for the table request. The chart request always forces agreementmoney, and its
	 * callback restores this value before requesting the table.
	 */
	private String sortField = "agreementmoney";  //排列的字段
	private String startYear;
	private String endYear;
	private String startMonth;
	private String endMonth;
	private String startDay;
	private String endDay;
	SaleRankingActivity rankingActivity;
	
	/**
	 * 请求列表
	 */
	private void requestAgreementRanking(){
		// The chart always ranks by agreement money, whatever the table sort is;
		// ChartRequestCallback puts sortField back afterwards and chains the table request.
		requestParams.put("sort", "agreementmoney");
		app.httpConfig.qkyGetSaleUserlist(requestParams, new ChartRequestCallback(context));
	}
	
	/**
	 * Uses whatever sort and page are already in requestParams, and sends its results to the table
	 * only.
	 */
	private void requestRankingPage(){
		app.httpConfig.qkyGetSaleUserlist(requestParams, new ListRequestCallback(context));
	}
	
	/**
	 * 初始化表格数据
	 */
	private void initTableData(){
		// Both lists are created here, and they must exist before any callback runs, because the
		// callbacks clear and fill them.
		chartMembers = new ArrayList<Member>();
		tableMembers = new ArrayList<Member>();
		// The header row is a Member whose fields hold column titles, so the adapter can render it
		// like a data row; ListRequestCallback rebuilds it on page 1.
		Member member = new Member();
		member.setUser_name(resources.getString(R.string.table_sales));
		member.setCustomernum(resources.getString(R.string.table_customers));
		member.setChancemoney(resources.getString(R.string.table_chance_money));
		member.setAgreementmoney(resources.getString(R.string.table_agreement_money));
		tableMembers.add(member);

		// The order must match the cases in selectDate: index 0 is 30 days, 1 is 90 and 2 is 180.
		titleItems =new ArrayList<String>();
		titleItems.add(resources.getString(R.string.crm_thirty_day));
		titleItems.add(resources.getString(R.string.crm_ninety_day));
		titleItems.add(resources.getString(R.string.crm_hundrey_eithty_day));
	}

	@OnClick(R.id.rl_screen)
	private void clickSaletrendMoreScreen(View v) {
		// Sends the current range, customer and member so the screening screen opens with them
		// preset.
		Intent intent = new Intent(context, StatisticsScreenConditionActivity.class);
		intent.putExtra("starttime", startDate);
		intent.putExtra("endtime", endDate);
		intent.putExtra("customerid", customerId);
		intent.putExtra("searchlistuserid", searchListUserId);
		
		intent.putExtra("customername", customerName);
		intent.putExtra("searchlistusername", searchListUserName);
		// Started through the host activity with request code 1, so the result reaches that
		// activity first; onActivityResult below handles code 1 when the activity passes it on.
		getActivity().startActivityForResult(intent, 1);
	}
	
	@SuppressWarnings("unused")
	@OnClick(R.id.select_time)
	private void clickSelectTime(View v){
		View contentView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView lv = (ListView) contentView.findViewById(R.id.list);
		// A new adapter and popup are built on each click, with selectedIndex marking the current
		// range.
		titleAdapter =new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titleItems);
		lv.setAdapter(titleAdapter);
		titleAdapter.setSelectItem(selectedIndex);
		titleAdapter.notifyDataSetInvalidated();
		ImageView iv = (ImageView) contentView.findViewById(R.id.iv_icon);
		iv.setBackgroundColor(resources.getColor(R.color.transparent));
		// The listener receives this fragment; selectDate is the public method that applies a
		// picked index.
		lv.setOnItemClickListener(new SaleRankingAgreementItemClickListener(this));
		AbViewUtil.measureView(contentView);
		// The popup is the measured content width plus 30dp wide, and the negative vertical offset
		// lifts it 12dp so it overlaps the anchor.
		int offsetWidth = contentView.getMeasuredWidth() + DensityUtils.dip2px(context, 30);;
		int offsetHeight = -DensityUtils.dip2px(context, 12);
		titlePopup = new PopupWindow(contentView, offsetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centres the popup under selectTimeView: with a 100px anchor and a 160px popup, x = (100
		// - 160) / 2 = -30, which shifts it 30px to the left.
		int xPos = (selectTimeView.getMeasuredWidth() - offsetWidth)/2;
		// A background drawable together with the focusable and outside-touchable settings lets a
		// touch outside the popup or the back key close it.
		titlePopup.setBackgroundDrawable(resources.getDrawable(R.drawable.translucent));
		titlePopup.setFocusable(true);
		titlePopup.setOutsideTouchable(true);
		titlePopup.showAsDropDown(selectTimeView, xPos, offsetHeight);
		titlePopup.setOnDismissListener(new SaleRankingAgreementDismissListener(this));
	}

	
	/**
	 * 设置选择的日期
	 */
	public void selectDate(int which){
		// The start offsets -29, -89 and -179 pair with an end offset of 0, so that, counting both
		// ends, the spans are 30, 90 and 180 days, in the same order as titleItems.
		selectedIndex = which;
		// The page resets to 1 because a new range replaces the whole result set; an index outside
		// 0 to 2 only updates selectedIndex and the page, and sends nothing.
		pageNum = 1;//设置页码为1
		requestParams.put("pagenum", "" + pageNum);
		switch (which) {
		case 0:
			startDate = "" + DateUtils.nDaysAftertoday(-29);
			endDate = "" + DateUtils.nDaysAftertoday(0);
			// The date strings must be at least 10 characters long, with the year at positions
			// 0-3, the month at 5-6 and the day at 8-9; the label rebuilds them with "-"
			// separators.
			startYear = startDate.substring(0,4);
			startMonth = startDate.substring(5,7);
			startDay = startDate.substring(8,10);
			endYear = endDate.substring(0,4);
			endMonth = endDate.substring(5,7);
			endDay = endDate.substring(8,10);
			timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			// Reloads the chart first; its callback then reloads the table with the current sort.
			requestAgreementRanking();
			break;
		case 1:
			startDate = "" + DateUtils.nDaysAftertoday(-89);
			endDate = "" + DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0,4);
			startMonth = startDate.substring(5,7);
			startDay = startDate.substring(8,10);
			endYear = endDate.substring(0,4);
			endMonth = endDate.substring(5,7);
			endDay = endDate.substring(8,10);
			timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			requestAgreementRanking();
			break;
		case 2:
			startDate = "" + DateUtils.nDaysAftertoday(-179);
			endDate = "" + DateUtils.nDaysAftertoday(0);
			startYear = startDate.substring(0,4);
			startMonth = startDate.substring(5,7);
			startDay = startDate.substring(8,10);
			endYear = endDate.substring(0,4);
			endMonth = endDate.substring(5,7);
			endDay = endDate.substring(8,10);
			timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
			requestParams.put("startdate", startDate);
			requestParams.put("enddate", endDate);
			requestAgreementRanking();
			break;
		}
	}
	
	/**
	 * 初始化时设置日期范围,获取起始日期和结束日期
	 */
	private void initDefaultDateRange(){
		// Uses the same 30-day default as index 0 of selectDate but only sets the fields and the
		// label; fillRequestParams puts the dates into the request, and onViewCreated sends the
		// first request.
		startDate = "" + DateUtils.nDaysAftertoday(-29);
		endDate = "" + DateUtils.nDaysAftertoday(0);
		// These are locals, so the fields with the same names are left unset on the first load.
		String startYear = startDate.substring(0,4);
		String startMonth = startDate.substring(5,7);
		String startDay = startDate.substring(8,10);
		String endYear = endDate.substring(0,4);
		String endMonth = endDate.substring(5,7);
		String endDay = endDate.substring(8,10);
		timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
	}
	
	private void fillRequestParams(){
		// The identity is loaded from the local database only when the application has none
		// cached; userid and listid are each added only if that part of the identity is present.
		if (app.identityList == null) { //判断用户身份是否为空
			app.identityList = DbUtil.getIdentityList(context);
		}
		// 用户id
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		// 登录人身份id
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// Runs after initDefaultDateRange, which sets these dates; no pagenum is put here, so the
		// first load sends none.
		requestParams.put("startdate", startDate);
		requestParams.put("enddate", endDate);
		requestParams.put("sort", "agreementmoney");
	}
	
	/**
	 * Handles table responses. It is the last step of each load, so it closes the dialog and ends
	 * the footer spinner.
	 */
	private class ListRequestCallback extends NetworkErrorListener {

		public ListRequestCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			try {
				// Creates the shared dialog only once; later starts just show it again if it is
				// hidden.
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				} else {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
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
			// The dialog is dismissed here for both chained and standalone table requests, because
			// the chart callback leaves it open.
			try {
				if(progressDialog!=null){
					progressDialog.dismiss();	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Ends the footer loading state after every table request, whether it succeeded or
			// failed.
			pullToRefreshView.onFooterLoadFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Empties the previous page's list; addAll already copied its element references into
			// tableMembers, so the table is unaffected.
			if(memberList != null){
				memberList.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				// A code of "0" shows the server message and leaves the table unchanged; a code of
				// "1" carries the data under "list".
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));//接受服务端发来的字段
				} else if ("1".equals(jsonObject.getString("code"))) {
					AbLogUtil.i(context, "获取列表成功");
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray("list");
					if (jsonArray != null) {
						// If "list" is missing, memberList stays empty or null, and the check
						// below appends nothing.
						memberList = JSON.parseArray(jsonArray.toString(), Member.class);
					}
					// Page 1 replaces the table with a fresh header row, and later pages append to
					// it. For example, 20 members on page 1 and 20 on page 2 give 41 rows,
					// counting the header.
					if(pageNum == 1){//第一页，直接添加到集合类
						tableMembers.clear();
						Member member = new Member();
						member.setUser_name(resources.getString(R.string.table_sales));
						member.setCustomernum(resources.getString(R.string.table_customers));
						member.setChancemoney(resources.getString(R.string.table_chance_money));
						member.setAgreementmoney(resources.getString(R.string.table_agreement_money));
						tableMembers.add(member);
					}
					if(memberList != null && memberList.size() > 0 ){
						tableMembers.addAll(memberList);
					}
					rankingAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Handles chart responses and chains the table request; it is the first step of every full
	 * reload.
	 */
	private class ChartRequestCallback extends NetworkErrorListener {

		public ChartRequestCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				} else {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// A failure ends the chain here, so the dialog is closed because no table request
			// follows.
			try {
				if(progressDialog!=null){
					progressDialog.dismiss();	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Left empty so the dialog stays up while the chained table request runs;
		 * ListRequestCallback.onFinish closes it.
		 */
		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if(fetchedMembers != null){
				fetchedMembers.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));//接受服务端发来的字段
					try {
						// A code of "0" also ends the chain, so the dialog is closed here.
						if(progressDialog!=null){
							progressDialog.dismiss();	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("1".equals(jsonObject.getString("code"))) {
					AbLogUtil.i(context, "获取列表成功");
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray("list");
					if (jsonArray != null) {
						fetchedMembers = JSON.parseArray(jsonArray.toString(), Member.class);
					}
					// The list is cleared even when "list" is missing, and in that case the chart
					// is redrawn with no bars.
					chartMembers.clear();
					if(fetchedMembers != null){
						chartMembers.addAll(fetchedMembers);
					}
					updateBarChart();
					// Restores the user's sort, which requestAgreementRanking overwrote, before
					// fetching the table with the same dates, filters and page.
					requestParams.put("sort", sortField);
					requestRankingPage();
				}
			}
		}
	}
	
	/**
	 * 更新柱状图
	 */
	private void updateBarChart(){
		if (chartMembers != null){
			// Draws at most five bars, taking the first members in the order the server returned
			// them: 8 members give 5 bars, and 3 members give 3.
			int maxChartItems = chartMembers.size() > 5 ? 5 : chartMembers.size();
			ArrayList<String> xValues = new ArrayList<String>();
			ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
			for(int i = 0; i < maxChartItems; i++ ){
				xValues.add(chartMembers.get(i).getUser_name());
				float agreementMoney = 0;
				try{
					// Agreement money arrives as text; a null or non-numeric value throws, and
					// that bar is drawn as 0.
					agreementMoney = Float.parseFloat(chartMembers.get(i).getAgreementmoney());
				}catch(Exception e){
					agreementMoney = 0f;
				}
				// The x index i ties each bar to the label at xValues[i].
				barEntries.add(new BarEntry(agreementMoney,i));
			}
			BarDataSet barDataSet = new BarDataSet(barEntries, "DataSet");
			// 35 percent of each slot is left as a gap between bars.
			barDataSet.setBarSpacePercent(35f);
			barDataSet.setColor(resources.getColor(R.color.bg_gb_blue));
			ArrayList<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
			barDataSets.add(barDataSet);
			BarData data = new BarData(xValues, barDataSets);
			// Values above the bars are hidden, so the text size applies only if drawing values is
			// turned back on.
			data.setDrawValues(false);
			data.setValueTextSize(10f);
	        barChart.setData(data);
	        // The bars grow over one second on each refresh.
	        barChart.animateY(1000);
	        
	        // Highlighting must be disabled after setData, because configureChart runs before any
	        // data exists and its own check finds nothing.
	        if (barChart.getData() != null) {
	        	barChart.getData().setHighlightEnabled(false);
			}
	        
	        barChart.invalidate();
		}
	}
	
	private void configureChart(){
		// 设置断层图属性
		barChart.setDescription("");
		barChart.setNoDataText("");
		barChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		barChart.setMaxVisibleValueCount(60);
		barChart.setPinchZoom(false);
		barChart.setDrawBarShadow(false);
		if (barChart.getData() != null) {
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
    	// The Y axis starts at zero, so a zero amount is drawn as a bar with no height.
    	leftAxis.setAxisMinValue(0f);
		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setEnabled(false);

		// Zoom is off on both axes, and the legend is hidden because the chart has only one data
		// set.
		barChart.setScaleYEnabled(false);
		barChart.setScaleXEnabled(false);
		barChart.getLegend().setEnabled(false);
	}
	
	@OnClick(R.id.tv_sort_by_money)
	public void clickMoney(View v){
		// The colours mark the active sort button; clickTime swaps them.
		sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		pageNum = 1;//设置页码为1
		requestParams.put("pagenum", "" + pageNum);
		sortField = "agreementmoney";
		requestParams.put("sort", "agreementmoney");
		// Only the table is reloaded; the chart stays ranked by agreement money.
		requestRankingPage();
	}
	
	@OnClick(R.id.tv_sort_by_time)
	public void clickTime(View v){
		sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
		sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
		pageNum = 1;//设置页码为1
		requestParams.put("pagenum", "" + pageNum);
		sortField = "createtime";
		requestParams.put("sort", "createtime");
		requestRankingPage();
	}
	
	/**
	 * The reference is cleared only when the popup was showing; clickSelectTime builds a new popup
	 * on each open anyway.
	 */
	public void dimissPopupWindow(){
		if(titlePopup != null){
			if(titlePopup.isShowing()){
				titlePopup.dismiss();
				titlePopup = null;
			}
		}
	}

	@Override
	public String getFragmentName() {
		return "SaleRankingAgreeementFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the pull-up footer is active; pull-down refresh is disabled, and range changes come
		// from the popup or the screening screen instead.
		View layout = inflater.inflate(R.layout.fragment_big_customer, container, false);
		pullToRefreshView = (MyPullToRefreshView) layout.findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular)); // 设置下拉刷新的进度显示样式
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular)); // 设置上拉上载的进度显示样式
		pullToRefreshView.setPullRefreshEnable(false);
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context, resources, app and requestParams are set here, before onCreateView and
		// onViewCreated use them.
		context = getActivity();
		resources = context.getResources();
		// rankingActivity stays null when the fragment is hosted by another activity.
		if(getActivity() instanceof SaleRankingActivity){
			rankingActivity = (SaleRankingActivity) getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				customerName = data.getStringExtra("customername");
				searchListUserName = data.getStringExtra("searchlistusername");
				startDate = data.getStringExtra("starttime");
				endDate = data.getStringExtra("endtime");
				filterType = data.getStringExtra("type");
				customerId = data.getStringExtra("customerid");//	客户ID
				searchListUserId = data.getStringExtra("searchlistuserid");// 成员ID
				
				// The starttime and endtime extras must be present and at least 10 characters
				// long. Only their first 10 characters go into the request, while the fields keep
				// the full strings for the next screening launch.
				String startYear = startDate.substring(0,4);
				String startMonth = startDate.substring(5,7);
				String startDay = startDate.substring(8,10);
				String endYear = endDate.substring(0,4);
				String endMonth = endDate.substring(5,7);
				String endDay = endDate.substring(8,10);
				timeStageView.setText(startYear+"-"+startMonth+"-"+startDay+" >> "+endYear+"-"+endMonth+"-"+endDay);
				
				requestParams.put("startdate", startDate.substring(0, 10));
				requestParams.put("enddate", endDate.substring(0, 10));
				// A type of "1" sorts the table by agreement money and "2" by creation time; any
				// other value keeps the current sort.
				if ("1".equals(filterType)) {// 合同金额
					sortField = "agreementmoney";
					sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
					sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
				} else if ("2".equals(filterType)) {// 立项时间
					sortField = "createtime";
					sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
					sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
				}
				// The customer and member filters enter the request only here, and they stay in
				// requestParams for every later request.
				requestParams.put("customerid", customerId);
				requestParams.put("searchlistuserid", searchListUserId);
				pageNum = 1;// 设置页码为1
				requestParams.put("pagenum", "" + pageNum);
				// Reloads the chart and then the table with the new range, filters and sort.
				requestAgreementRanking();
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views must be injected before the chart and the date label are used. The order below
		// also sets the dates before fillRequestParams reads them and builds tableMembers before
		// the adapter receives it.
		ViewUtils.inject(this, view);
		configureChart();
		initTableData();
		initDefaultDateRange();
		fillRequestParams();
		sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
		rankingAdapter = new SaleRankingAdapter(context, R.layout.item_three_text, tableMembers);
		rankingAdapter.setType(1);
		listView.setAdapter(rankingAdapter);
		requestAgreementRanking();
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// The next page is requested with the existing dates and sort, and ListRequestCallback
		// appends it after the header and the earlier pages.
		pageNum++;//加载下一页，页码加1
		requestParams.put("pagenum", "" + pageNum);
		requestRankingPage();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
	        // The runnable is posted to the scroll view's message queue, so it runs on the UI
	        // thread after the current work; it receives this fragment.
	        scrollView.post(new SaleRankingAgreementScrollToTopRunnable(this));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page tracking here is paired with onResume under the same page name.
		MobclickAgent.onPageEnd("SaleRankingAgreeementFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SaleRankingAgreeementFragment");
	}
	
}
