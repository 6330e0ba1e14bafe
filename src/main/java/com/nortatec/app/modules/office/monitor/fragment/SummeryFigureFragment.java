/*
 * Draws a stacked bar chart with one bar per department, made of its gray, blue and red rates,
 * filtered by period (today, this week, this month). onCreate sets up the lists and sends the
 * first request. onCreateView configures the chart and keeps it hidden, and onViewCreated injects
 * the filter views and stamps the update time. SummeryRequestHandler shows a progress dialog
 * during each request. On code "1" it refills chartList and posts SummeryRefreshTask through
 * handler, which calls renderChart. When a failure, an error code or an empty list arrives, the
 * chart stays hidden.
 */
package com.nortatec.app.modules.office.monitor.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nortatec.app.modules.charts.highlight.Highlight;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.Legend;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.charts.listener.OnChartValueSelectedListener;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 部门汇总(图形)
 */
public class SummeryFigureFragment extends BaseFragment implements OnChartValueSelectedListener{
	
	/**
	 * The hosting activity, set in onCreate; used for the request handler, the string resources of
	 * the stack labels, toasts and logging.
	 */
	private Context context;
	// 应用全局上下文
	private QKYApplication app;
	// 请求框架参数
	public AbRequestParams requestParams;
	// 等待进度框
	public Dialog progressDialog;
	// 用于刷新图表的Handler
	private Handler handler = new Handler();
	// 服务器返回的列表
	private List<EmployeeGather> serverGatherList;
	// 图表列表
	private List<EmployeeGather> chartList;
	// 缓存列表
	private List<EmployeeGather> tempList;
	// 条形图
	private BarChart chart;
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
	@SuppressLint("SimpleDateFormat")
	private void refreshUpdateTime() {
		// An 11-character result: positions 0–4 are month-day, 5 is a space, 6–10 are hour:minute.
		// The target TextViews exist only after injection in onViewCreated.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		String time = dateFormat.format(new Date(System.currentTimeMillis()));
		updateDateText.setText(time.substring(0, 5));
		updateTimeText.setText(time.substring(6, 11));
	}
	
	/**
	 * 获取数据并展示到图表中
	 */
	private void requestData() {
		// The identity is read from the local database only when the application-wide cache is
		// empty, and is then kept in that cache.
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		if(app.identityList != null && app.identityList.getSocial() != null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// The period comes from the filter tabs: "0" for today, "1" for this week, "2" for this
		// month; requestParams is one object reused by every request.
		requestParams.put("type", periodType);
		requestParams.put("sort", "grayrate");
		// The call is asynchronous; SummeryRequestHandler fills chartList and triggers
		// renderChart.
		app.httpConfig.qkyGetDepartmentList(requestParams, new SummeryRequestHandler(context));
	}
	
	/**
	 * 渲染图表
	 */
	final void renderChart(){
		// 若图表数据为空，则不显示图表
		if(chartList == null || chartList.size() == 0){
			// With no departments the chart is hidden instead of being drawn empty.
			chart.setVisibility(View.GONE);
			return;
		}else{
			// 开始绘制图表
			chart.setVisibility(View.VISIBLE);
			// 设置X轴
			int size = chartList.size();
			final ArrayList<String> xVals = new ArrayList<String>();
			// 设置Y轴
			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
			
			for (int i = 0; i < size; i++) {
				// Department names become the x labels, and index i ties each label to the
				// BarEntry added at the same x index.
				xVals.add(chartList.get(i).getDepartment_name());
				// 灰色
				float grayrate = 0;
				// 蓝色
				float bluerate = 0;
				// 红色
				float redrate  = 0;
				// The three rates are parsed in order, and a failure (a null or non-numeric
				// string) zeroes only red. For example, gray "12.5" with an invalid blue gives
				// 12.5, 0, 0, because blue and red never get their parsed values.
				try {
					grayrate = Float.parseFloat(chartList.get(i).getGrayrate());
					bluerate = Float.parseFloat(chartList.get(i).getBluerate());
					redrate = Float.parseFloat(chartList.get(i).getRedrate());
				} catch (Exception e) {
					// 解析失败时红色比率为0
					redrate = 0;
				}
				// One stacked entry per department; the stack order (gray, blue, red) must match
				// the color order from getChartColors and the stack labels set below.
				yVals.add(new BarEntry(new float[]{grayrate,bluerate,redrate},i));
			}
			BarDataSet set1 = new BarDataSet(yVals, "");
			// Values are not drawn on the bars, and the empty label leaves the legend to show the
			// three stack labels.
			set1.setDrawValues(false);
			set1.setColors(getChartColors());
			set1.setStackLabels(new String[]{context.getString(R.string.gray_rate),context.getString(R.string.blue_rate),context.getString(R.string.red_rate)});
			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set1);
			BarData data = new BarData(xVals, dataSets);
			chart.setData(data);
			// fitScreen resets any earlier zoom, so zooming again after each refresh does not
			// compound the scale.
			chart.fitScreen();
			// The x scale aims at about six bars per screen. With 15 departments, 15/6 is 2, which
			// is above 0, so the scale is 15/6f = 2.5. With 5 departments, 5/6 is 0, so the scale
			// stays 1 and no zoom is applied.
			float scale = 1;
			// 每屏约显示6个部门
			if(size/6 > 0){
				scale = size/6f;
			}
			// Only the x axis is scaled; the y factor stays 1.
			chart.zoom(scale, 1f, 1f, 1f);
			// Y轴动画效果，1000是动画时间(毫秒)
			chart.animateY(1000);
		}
	}
	
	
	/**
	 * 点击筛选——当日
	 */
	@OnClick(R.id.ll_today)
	@SuppressLint("ResourceAsColor")
	private void clickToday(View v) {
		// The three filter handlers mirror each other: each sets its period, highlights its own
		// tab in green, grays the other two, and re-requests. The chart is redrawn once the
		// response arrives.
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
	}
	
    /**
     * Returns the first three of the five defined colors (gray, blue, red), one per stack segment,
     * in the same order as the values in each BarEntry.
     */
    private int[] getChartColors() {
        // 设置每组的每个数据的颜色
    	int[] colors = new int[] {Color.rgb(204,204,204), Color.rgb(102, 153, 204), Color.rgb(255, 51, 51),
				  	Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)};
    	// 5个数据，去掉最后两个
    	int[] mChartColors = new int[3];
    	for(int i=0;i<3;i++){
    		mChartColors[i] = colors[i];
    	}
		return mChartColors;
    }

	@Override
	public String getFragmentName() {
		return "SummeryFigureFragment";
	}

	/**
	 * 刷新数据
	 */
	public void getParameter(){
		// Public refresh entry point for the host: it re-requests with the current period and
		// restamps the update time.
		requestData();
		refreshUpdateTime();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object supplies the HTTP config and the cached identity used by
		// requestData.
		this.context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		// chartList and tempList are created once and then only cleared and refilled, so
		// renderChart can rely on chartList not being null after onCreate.
		chartList = new ArrayList<EmployeeGather>();
		tempList = new ArrayList<EmployeeGather>();
		// 开始获取图表数据
		requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_summery_figure, container, false);

		// The chart is found by hand, because the ViewUtils injection that fills the filter views
		// only runs later in onViewCreated.
		chart = (BarChart) rootView.findViewById(R.id.chart1);
		// The chart stays hidden until renderChart has data to show.
		chart.setVisibility(View.GONE);
		// The fragment is registered as the selection listener, but its callbacks at the end of
		// the class do nothing.
		chart.setOnChartValueSelectedListener(this);

		chart.setDescription("");

		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		chart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		chart.setPinchZoom(false);

		chart.setDrawBarShadow(false);
		chart.setDrawValueAboveBar(false);

		if (chart.getData() != null) {
			BarData barData = chart.getData();
			barData.setHighlightEnabled(false);
		}

		chart.setHighlightPerDragEnabled(false);
		chart.setDrawHighlightArrow(false);

		XAxis xAxis = chart.getXAxis();
		// Labels sit below the bars, and a spacing of 0 asks the axis to draw every department
		// label.
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// 设置数字显示的间隔
		xAxis.setSpaceBetweenLabels(0);
		// 取消网格线
		xAxis.setDrawGridLines(false);

		// Only the left y axis is kept.
		chart.getAxisRight().setEnabled(false);
		chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		// 设置Y轴方向不能缩放
		chart.setScaleYEnabled(false);
		// 设置X轴不能水平方向缩放
		chart.setScaleXEnabled(false);
		// 设置下方小标示样式
		Legend mLegend = chart.getLegend();
		// The legend sits centered below the chart and shows the three stack labels with their
		// colors.
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		mLegend.setFormSize(8f);
		mLegend.setFormToTextSpace(4f);
		mLegend.setXEntrySpace(6f);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page time covers the span the
		// fragment is visible.
		MobclickAgent.onPageEnd("SummeryFigureFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("SummeryFigureFragment");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come before refreshUpdateTime, which writes to the injected TextViews.
		ViewUtils.inject(this, view);
		refreshUpdateTime();
	}

	/**
	 * 部门汇总——图形——请求监听
	 */
	class SummeryRequestHandler extends NetworkErrorListener{
		final SummeryFigureFragment fragment = SummeryFigureFragment.this;

		public SummeryRequestHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// After the base class handles the failure, the chart is hidden so that data from an
			// earlier period is not left showing.
			super.onFailure(statusCode, content, error);
			chart.setVisibility(View.GONE);
			AbLogUtil.i(context, "获取汇总列表失败");
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
		
		// 网络请求完成时调用
		@Override
		public void onFinish() {
			try {
				// progressDialog is shared across requests; any exception from dismissing it is
				// logged instead of propagated.
				if(progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
				AbLogUtil.e("SummeryFigureFragment", "dissmiss dialog error");
			}
		}
		
		// 开始请求时调用   This method is called before the request is initialized.
		@Override
		public void onStart() {
			// The dialog is created once and reused, and is shown only when it is not already
			// visible.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("SummeryFigureFragment", "requestParams = "+requestParams.getParamString());
			// Clearing the previous result means a success without a "list" array leaves chartList
			// empty, and renderChart then hides the chart.
			if(serverGatherList != null)
				serverGatherList.clear();
			JSONObject responseJsonObj = JSON.parseObject(content);
			if(responseJsonObj != null){
				// Code "0" carries a server message, which is shown as a toast while the chart is
				// hidden; any other code besides "1" changes nothing.
				if("0".equals(responseJsonObj.getString("code"))){
					AbToastUtil.showToast(context, responseJsonObj.getString("msg"));
					chart.setVisibility(View.GONE);
					return;
				}
				if("1".equals(responseJsonObj.getString("code"))){
					LogUtils.i("SummeryFigureFragment", responseJsonObj.getString("code"));
					JSONArray array = responseJsonObj.getJSONArray("list");
					if(array != null){
						serverGatherList = JSON.parseArray(array.toString(), EmployeeGather.class);
					}
					tempList.clear();
					if(serverGatherList != null && serverGatherList.size() > 0){
						tempList.addAll(serverGatherList);
					}
					// chartList is refilled in place from tempList, the list that renderChart
					// reads.
					chartList.clear();
					chartList.addAll(tempList);
					// Drawing is posted to handler, which was created with the fragment, so
					// renderChart runs later from that thread's message queue and not inside this
					// callback.
					handler.post(new SummeryRefreshTask());
				}
			}
		}

		/**
		 * 图形化展示数据
		 */
		class SummeryRefreshTask implements Runnable{
			
			@Override
			public void run() {
				renderChart();
			}
		}
	}
	 
    @Override
    public void onValueSelected(final Entry e, int dataSetIndex, final Highlight h) {}

	@Override
	public void onNothingSelected() {}
}
