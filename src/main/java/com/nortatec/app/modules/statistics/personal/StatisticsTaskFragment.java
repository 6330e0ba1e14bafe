/*
 * Shows a pie chart of finished versus unfinished tasks for one month and lets the user pick that
 * month. onCreate builds the shared request parameters and application handle, onViewCreated
 * injects views and applies the fixed chart styling, and requestMonthData sends the month with a
 * StatisticsTaskCallback that writes monthData, progressDialog and loadFailView back into this
 * fragment. Refresh, month selection, first creation and a restore without saved data all go
 * through requestMonthData. month and monthData are saved with the state, so a restore can redraw
 * without a network call.
 */
package com.nortatec.app.modules.statistics.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.StateFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.statistics.UserOAMonthData;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * @Description 任务
 */
public class StatisticsTaskFragment extends StateFragment {

	/**
	 * Used as the log tag in StatisticsTaskCallback and returned by getFragmentName.
	 */
	final static String TAG = StatisticsTaskFragment.class.getSimpleName();

	@ViewInject(R.id.task_pie_chat)
	PieChart pieChart;

	@OnClick(R.id.btn_refresh)
	public void clickRefresh(View v) {
		requestMonthData();
	}

	@OnClick(R.id.layout_select_time)
	public void clickSelectTime(View v) {
		// Request code 0 must match the case in onActivityResult; defaulttime is only sent after a
		// first pick has set selectedTime, and the returned time is cut to yyyy-MM there in any
		// case.
		Intent intent = new Intent(activity,DatePickerActivity.class);
		
		intent.putExtra("isShowDay", false);
		if (selectedTime != null) {
			intent.putExtra("defaulttime",selectedTime);
		}
		startActivityForResult(intent, 0);
	}

	/**
	 * Written by StatisticsTaskCallback or restored from saved state under the key personalData;
	 * createState and restoreFromArguments both read it.
	 */
	UserOAMonthData monthData;
	
	private QKYApplication app;
	
	/**
	 * Built once in onCreate and reused for every request; only its month entry changes between
	 * calls.
	 */
	private AbRequestParams requestParams;
	
	@ViewInject(R.id.tv_time)
	private TextView timeView;
	/**
	 * Raw picker result, kept to send back as defaulttime; month holds the yyyy-MM value actually
	 * requested.
	 */
	private  String selectedTime;
	private String month;
	 
	private Calendar calendar;
	
	/**
	 * Shared with StatisticsTaskCallback, which creates it on the first request start and
	 * dismisses it when each request finishes.
	 */
	Dialog progressDialog ;
	
	@ViewInject(R.id.tv_load_fail)
	TextView loadFailView ;
	
	/**
	 * 用月度数据填充饼图
	 */
	final void restoreFromArguments() {
		// Slice values come from the finished and unfinished counts; x positions 0 and 1 pair them
		// with the first two labels of array_statistics_task.
		final ArrayList<Entry> yvals1 = new ArrayList<Entry>();
		
		String[] taskStr = resources.getStringArray(R.array.array_statistics_task);
		
		ArrayList<String> xVals = new ArrayList<String>();
		Collections.addAll(xVals, taskStr);
		
		int  count = taskStr.length;
		float value1 = 0;
		float value2 = 0;
		// A count that is null, blank or not a number leaves its slice at 0 instead of throwing;
		// for example finished "7" and unfinished "abc" draw slices of 7 and 0.
		try {
			value1 = Float.parseFloat(monthData.getNewfinishduty());
		} catch (Exception e) {
		}
		try {
			value2 = Float.parseFloat(monthData.getNewunfinishduty());
		} catch (Exception e) {
		}
		yvals1.add(new 	BarEntry(value1, 0));
		yvals1.add(new 	BarEntry(value2, 1));

		PieDataSet dataSet = new PieDataSet(yvals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setValueLinePart1OffsetPercentage(80f);
		dataSet.setValueLinePart1Length(0.6f);
		dataSet.setValueLinePart2Length(.4f);
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb(46, 192, 77));
		colors.add(Color.rgb(255, 187, 5));
		colors.add(Color.rgb(255, 76, 5));

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new UnitValueFormatter("", resources.getString(R.string.unit_ge)));
		data.setDrawValues(true);
		data.setValueTextSize(11f);
		data.setValueTextColor(resources.getColor(R.color.text_color_home_black));
		 

		pieChart.setData(data);
		// Overrides the 270 degrees set in applyRestoredState each time data is drawn.
		pieChart.setRotationAngle(45);

		// undo all highlights
		pieChart.highlightValues(null);

		pieChart.invalidate();
		
	}
	
	/**
	 * 初始化状态
	 */
	private void applyRestoredState() {
		  
					// Sets only styling that does not depend on data, so it can run from
					// onViewCreated before any month is loaded; restoreFromArguments later
					// supplies the data and its own rotation.
					pieChart.setUsePercentValues(false);
					pieChart.setDescription("");
					pieChart.setNoDataText("");
					pieChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
							
 					pieChart.setDragDecelerationFrictionCoef(0.95f);

					pieChart.setDrawHoleEnabled(false);//圆的中间是否要为空
					pieChart.setDrawCenterText(true);
					pieChart.setDrawSliceText(true);

					pieChart.setRotationAngle(270);
					// disable rotation of the chart by touch
					pieChart.setRotationEnabled(false);
					//圆中心
					pieChart.setCenterText("");

					pieChart.getLegend().setEnabled(false);
		 
	}
	
	/**
	 * Returns true when there is nothing to draw: monthData is null, or both counts are blank, "0"
	 * or the literal "null". Because && binds tighter than ||, the null check short-circuits
	 * before any getter runs. Example: "0" and "" gives true, and callers clear the chart; "3" and
	 * "0" gives false, and the chart is drawn. A value such as "0.0" counts as data.
	 */
	final boolean createState(){
		
		return 	 monthData==null||( 	(TextUtils.isEmpty(monthData.getNewfinishduty()))||"0".equals(monthData.getNewfinishduty())||"null".equals(monthData.getNewfinishduty()))
				&& (TextUtils.isEmpty(monthData.getNewunfinishduty())||"0".equals(monthData.getNewunfinishduty())||"null".equals(monthData.getNewunfinishduty()));
	}

	@Override
	protected void onFirstCreate() {
		super.onFirstCreate();
		 

		// Relies on timeView already being injected; the label and the month parameter get the
		// same current-month string before the first request goes out.
		calendar = Calendar.getInstance();
		timeView.setText(DateUtils.getMonthStr(calendar));
		month =   DateUtils.getMonthStr(calendar);
		requestMonthData();
		
	}
	
	private void requestMonthData(){
		// Replaces the previous month in the reused parameters; requestParams and app must already
		// be built by onCreate.
		requestParams.put("month", month);
		app.httpConfig.qkyGetUserSomeMonthOaData(requestParams, new StatisticsTaskCallback(StatisticsTaskFragment.this, activity));
	}
	
	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);

		if (savedInstanceState != null) {

			// 现场恢复
			month = savedInstanceState.getString("month");
			// An empty or missing saved month falls back to the current month, so both the label
			// and the next request have a value.
			if(!TextUtils.isEmpty(month)){
				timeView.setText(month);
			}else{
				calendar = Calendar.getInstance();
				timeView.setText( DateUtils.getMonthStr(calendar));
				month = DateUtils.getMonthStr(calendar);
			}
			// The key personalData must match the one onSaveState writes.
			monthData = (UserOAMonthData) savedInstanceState
					.getSerializable("personalData");
			if (monthData != null) {
				// Same branch as StatisticsTaskCallback, so restored data draws exactly as fresh
				// data would.
				if(!createState()){
					restoreFromArguments();
				}else{
					pieChart.clear();
				}
			}else{//没有保存的数据时重新请求
				// Without saved data the month is fetched again rather than leaving the chart
				// empty.
				requestMonthData();
			}
		}
	}

	@Override
	protected void onSaveState(Bundle savedInstanceState) {
		super.onSaveState(savedInstanceState);

		// Null values are skipped; onRestoreState then treats a missing month as the current month
		// and missing data as a reason to fetch again.
		if (month != null) {
			savedInstanceState.putString("month", month);
		}
		if (monthData != null) {
			savedInstanceState.putSerializable("personalData", monthData);
		}

	}

	/**
	 * 选择时间的后回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code 0 used in clickSelectTime.
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					selectedTime = data.getStringExtra("time");
					// The picker's time string is reduced to yyyy-MM; if that yields null the
					// label keeps its old text, but the request is still sent.
					month = NortatecDateUtil.getStringByFormat(selectedTime, "yyyy-MM");
					if(month != null){
						timeView.setText(month);
					}
					requestMonthData();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取Fragment名称
	 */
	@Override
	public String getFragmentName() {
		return StatisticsTaskFragment.TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// 初始化方法
		requestParams = new AbRequestParams();
		// The application object supplies the httpConfig that requestMonthData sends through.
		app = (QKYApplication) activity.getApplicationContext();
		QkyCommonUtils.initCommonParams(activity, requestParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.fragment_statistics_task, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Injection must come before any use of pieChart, timeView or loadFailView, including the
		// callback's writes to loadFailView.
		ViewUtils.inject(this, view);
		 
		// The label starts at the current month; a restore or a month pick may replace it later.
		calendar = Calendar.getInstance();
		timeView.setText( DateUtils.getMonthStr(calendar));
		applyRestoredState();//需先进行状态设置
	}

}
