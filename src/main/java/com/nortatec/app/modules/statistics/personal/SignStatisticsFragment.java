/*
 * Shows one user's attendance for a chosen month as a line chart of daily sign-in and sign-out
 * times and a pie chart of the month's totals. onCreate prepares shared request parameters, and
 * onViewCreated injects the views and styles both charts. Then onFirstCreate sends the two month
 * requests, or onRestoreState redraws from saved data. createState turns dayDataList into per-day
 * points, converting times with changeTime into hour.minute floats and coloring each point green
 * or red, while updatePieChart turns monthData into four slices. Picking a month through
 * DatePickerActivity sets month and re-sends both requests, and onSaveState keeps month and both
 * data sets across recreation.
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
import com.nortatec.app.model.statistics.UserOADayData;
import com.nortatec.app.model.statistics.UserOAMonthData;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;
import com.nortatec.app.modules.charts.utils.ColorTemplate;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.HourTimeFormatter;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 
 * 个人统计页面-签到统计
 * 
 * 
 */
public class SignStatisticsFragment extends StateFragment {
	
	/**
	 * Returned by getFragmentName as this fragment's name.
	 */
	static final String       TAG = SignStatisticsFragment.class.getSimpleName();
	
	/** 
	 * 选择的时间
	 */
	private String selectedTime;
	
	/**
	 * 月
	 */
	private String month;
	
	// 控件
	@ViewInject(R.id.sign_line_chat)
	private LineChart				lineChart;
	@ViewInject(R.id.sign_pie_chat)
	PieChart				pieChart;
	
	@ViewInject(R.id.tv_time)
	private TextView				timeView;
	/**
	 * Tapping tv_load_fail re-requests the month totals and tapping tv_load_fail2 re-requests the
	 * daily list, per the click handlers below.
	 */
	@ViewInject(R.id.tv_load_fail)
	TextView				loadFailView;
	@ViewInject(R.id.tv_load_fail2)
	TextView				monthLoadFailView;
	
	/**  统计数据  */
	ArrayList<UserOADayData> dayDataList;
	/**
	 * Month totals read by updatePieChart and isMonthDataEmpty; null until loaded or restored.
	 */
	UserOAMonthData monthData;
	private Calendar				calendar;
	/**
	 * One parameter object is reused for both requests, and each request overwrites its month
	 * entry before sending.
	 */
	private AbRequestParams 		requestParams;
	private QKYApplication 			application;
	Dialog dialog;
	
	/**
	 * 初始化饼形图
	 */
	private void restoreFromArguments() {
		// Configures the pie chart only: plain counts instead of percentages, no hole, a fixed
		// 45-degree start with touch rotation off, and no legend, since slice labels are drawn on
		// the slices.
		pieChart.setUsePercentValues(false);
		pieChart.setDescription("");
		pieChart.setNoDataText("");
		pieChart.setNoDataTextDescription(context.getString(R.string.chart_no_data));
		pieChart.setDragDecelerationFrictionCoef(0.95f);

		pieChart.setDrawHoleEnabled(false);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawSliceText(true);

		pieChart.setRotationAngle(45);
		// disable rotation of the chart by touch
		pieChart.setRotationEnabled(false);

		pieChart.setCenterText("");

		pieChart.getLegend().setEnabled(false);
	}

	/**
	 * 初始化折线图
	 */
	private void applyRestoredState() {
		// Configures the line chart: horizontal drag and zoom only, the left axis fixed to 0–24,
		// the right axis hidden, and day labels along the bottom.
		lineChart.setDrawGridBackground(false);

		lineChart.setDescription("");
		lineChart.setNoDataTextDescription(context.getString(R.string.chart_no_data));
		lineChart.setNoDataText("");
		lineChart.setTouchEnabled(true);
		// enable dragging (moving the chart with finger)
		lineChart.setDragEnabled(true);
		lineChart.setScaleXEnabled(true);
		lineChart.setScaleYEnabled(false); // 阻止Y轴的缩放
		lineChart.setPinchZoom(false);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setTextColor(context.getColor(R.color.text_color_company_gray)); // 左边坐标轴的字体颜色
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
		// The 0 to 24 range matches the hour part of changeTime output; a sign-out at 23:59 plots
		// at 23.59.
		leftAxis.setAxisMaxValue(24f);
		leftAxis.setAxisMinValue(0);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(Color.rgb(232, 232, 232)); // 设置网格线的颜色
		leftAxis.enableGridDashedLine(10f, 10f, 0f); // 网格线设置为虚线
		leftAxis.setValueFormatter(new HourTimeFormatter());
		// limit lines are drawn behind data (and not on top)
		leftAxis.setDrawLimitLinesBehindData(true);

		lineChart.getAxisRight().setEnabled(false);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(context.getColor(R.color.crm_trend_text_blue));
		xAxis.setDrawGridLines(false);
	}
	
	/**
	 * 加载LineChart折线图的方法
	 */
	final void createState() {
		/** 处理X轴的数据列表 */
		ArrayList<String> xVals = new ArrayList<String>();
		/** 签入数据列表 */
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		/** 签出数据列表 */
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		
		// 有几个数据 参考数据点设置颜色
		int size = dayDataList.size();
		// One circle color per day for each line; index i lines up with the Entry at x-index i.
		int[] colors1 = new int[size];
		int[] colors2 = new int[size];
		for (int i = 0; i < size; i++) {
			UserOADayData item = dayDataList.get(i);
			
			// 处理X轴的数据列表
			String date = item.getStatisticdate();
			// Keeps the last two characters as the x label, so a statistic date ending in 07 is
			// labelled 07.
			date = date.substring(date.length() - 2); // 后2位代表日期
			xVals.add(date);
			
			// 签入时间
			String qdTime = item.getQdtime();
			// 签出时间
			String qtTime = item.getQttime();
			// 应签入时间
			String exQdTime = item.getSetqdtime();
			// Expected sign-in stays 0 when it is empty or unparseable; if changeTime returns
			// null, parseFloat throws and the catch leaves the 0 in place.
			float exQdTimeFloat = 0;
			if (!TextUtils.isEmpty(exQdTime)) {
				String exQdHour = changeTime(exQdTime);
				try {
					exQdTimeFloat = Float.parseFloat(exQdHour);
				} catch (Exception e) {
				}
			}
			// 考勤状态
			int kaoqin = item.getAttendance();
			boolean signInAbnormal = false; // 刷卡记录是否是异常状态
			// A missing sign-in is plotted at the expected time, or at 0.00 (today at midnight)
			// when none is set, and it is flagged abnormal only for attendance states 0 and 1.
			if (TextUtils.isEmpty(qdTime)) {
				if (!TextUtils.isEmpty(exQdTime)) {
					qdTime = exQdTime;
				} else {
					qdTime = NortatecDateUtil.getCurrentDate("yyyy-MM-dd") + " 00:00:00"; // 应签入为空则设置为0点
				}
				if (kaoqin == 1 || kaoqin == 0) { // 这两种考勤状态标记为异常
					signInAbnormal = true;
				}
			}

			// 应签出时间
			String exQtTime = item.getSetqttime();
			float exQtTimeFloat = 0;
			if (!TextUtils.isEmpty(exQtTime)) {
				String exQtHour = changeTime(exQtTime);
				try {
					exQtTimeFloat = Float.parseFloat(exQtHour);
				} catch (Exception e) {
				}
			}
			// 刷卡记录是否是异常状态
			boolean signOutAbnormal = false;
			// A missing sign-out gets the same fallback and the same abnormal rule.
			if (TextUtils.isEmpty(qtTime)) {
				if (!TextUtils.isEmpty(exQtTime)) {
					qtTime = exQtTime;
				} else {
					qtTime = NortatecDateUtil.getCurrentDate("yyyy-MM-dd") + " 00:00:00"; // 应签出为空则设置为0点
				}
				if (kaoqin == 1 || kaoqin == 0) { // 这两种考勤状态标记为异常
					signOutAbnormal = true;
				}
			}
			
			
			// 签入
			float yVal = 0;
			// Any parse failure leaves the point at 0, so every day still gets an entry and the
			// x-indexes stay consecutive.
			try {
				qdTime = changeTime(qdTime);
				yVal = Float.parseFloat(qdTime);
			} catch (Exception e) {
			}
			yVals.add(new Entry(yVal, i));
			
			// 签出
			float yVal2 = 0;
			try {
				qtTime = changeTime(qtTime);
				yVal2 = Float.parseFloat(qtTime);
			} catch (Exception e) {
			}
			yVals2.add(new Entry(yVal2, i));
			
			
			// 签入逻辑处理
			if (yVal <= exQdTimeFloat) { // 在应签入时间之前为正常
				if (signInAbnormal) { // 刷卡记录为异常状态，则前端标记为异常
					colors1[i] = Color.RED;
				} else {
					colors1[i] = Color.GREEN;
				}
			} else { // 在应签入时间之后为异常
				colors1[i] = Color.RED;
			}
			// 签出逻辑处理
			if (yVal2 >= exQtTimeFloat) { // 在应签出时间之后为正常
				if (signOutAbnormal) { // 刷卡记录为异常状态，则前端标记为异常
					colors2[i] = Color.RED;
				} else {
					colors2[i] = Color.GREEN;
				}
			} else { // 在应签出时间之前为异常
				colors2[i] = Color.RED;
			}
		}
		
		// When the chart already holds data, the two data sets are reused and their values, circle
		// colors and x labels are replaced in place; index 0 is sign-in and index 1 is sign-out,
		// the order in which the else branch adds them.
		if ((lineChart.getData() != null) && (lineChart.getData().getDataSetCount() > 0)) { // 如果图表数据已经存在
			LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
			LineDataSet set2 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
			set1.setYVals(yVals);
			set2.setYVals(yVals2);
			
			set1.setCircleColors(colors1);
			set2.setCircleColors(colors2);
			
			lineChart.getData().setXVals(xVals);
			// notifyDataSetChanged makes the chart recompute from the replaced values before the
			// invalidate below redraws it.
			lineChart.notifyDataSetChanged();
		} else { // 创建LineDataSet对象
			LineDataSet set1 = new LineDataSet(yVals, context.getString(R.string.statistics_sign_in)); // 签入
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(ColorTemplate.getHoloBlue());
			set1.setDrawCubic(false);
			set1.setCubicIntensity(0.2f);
			
			set1.setCircleColors(colors1); // 不同数据点不同颜色代表异常状态
			set1.setLineWidth(2.0f); // 线宽
			set1.setCircleRadius(3.0f); // 点大小
			set1.setFillAlpha(65);
			set1.setFillColor(ColorTemplate.getHoloBlue());
			set1.setDrawValues(false);
			set1.setDrawCircleHole(true);
			
			
			LineDataSet set2 = new LineDataSet(yVals2, context.getString(R.string.statistics_sign_out)); // 签出
			set2.setAxisDependency(YAxis.AxisDependency.LEFT);
			set2.setColor(Color.CYAN);
			set2.setCircleColors(colors2);
			set2.setDrawCubic(false);
			set2.setLineWidth(2.0f); // 线宽
			set2.setCircleRadius(3.0f); // 点大小
			
			set2.setFillAlpha(65);
			set2.setFillColor(Color.CYAN);
			set2.setDrawCircleHole(true);
			set2.setDrawValues(false);
			
			ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
			dataSets.add(set1); // add the datasets
			dataSets.add(set2); // add the datasets
			
			// 创建LineData对象 属于LineChart折线图的数据集合
			LineData data = new LineData(xVals, dataSets);
			data.setValueTextColor(Color.rgb(200, 200, 200));
			data.setValueTextSize(9f);
			data.setValueFormatter(new HourTimeFormatter());
			// 添加到图表中
			lineChart.setData(data);
		}
		// 不显示选中点
		if (lineChart.getData() != null) lineChart.getData().setHighlightEnabled(false);
		// The redraw runs after either branch.
		lineChart.invalidate();
	}
	
	/**
	 * 加载pie饼形图的方法
	 */
	final void updatePieChart() {
		// Four slices in fixed x-index order 0 to 3 come from newcd, newzt, blankdays and
		// attendancedays; the labels string array and the four colors below are read in that same
		// order, so all three must stay aligned.
		ArrayList<Entry> valsComp1 = new ArrayList<Entry>();
		ArrayList<String> labels = new ArrayList<String>();
		Collections.addAll(labels, context.getResources().getStringArray(R.array.array_statistics_sign));
		float val1 = 0;
		try {
			// A field that is null or not a number leaves its slice at 0, and each field is parsed
			// on its own.
			val1 = Float.parseFloat(monthData.getNewcd());
		} catch (Exception e) {
		}
		valsComp1.add(new BarEntry(val1, 0));
		float val2 = 0;
		try {
			val2 = Float.parseFloat(monthData.getNewzt());
		} catch (Exception e) {
		}
		valsComp1.add(new BarEntry(val2, 1));
		float val3 = 0;
		try {
			val3 = Float.parseFloat(monthData.getBlankdays());
		} catch (Exception e) {
		}
		valsComp1.add(new BarEntry(val3, 2));
		float val4 = 0;
		try {
			val4 = Float.parseFloat(monthData.getAttendancedays());
		} catch (Exception e) {
		}
		valsComp1.add(new BarEntry(val4, 3));

		PieDataSet setComp1 = new PieDataSet(valsComp1, "");
		setComp1.setSliceSpace(3f); // 各个扇形块之间的分隔空隙
		setComp1.setSelectionShift(5f);
		setComp1.setValueLinePart1OffsetPercentage(80.f);
		setComp1.setValueLinePart1Length(0.6f);
		setComp1.setValueLinePart2Length(0.4f);
		// Values sit outside their slices on leader lines and are formatted by a
		// UnitValueFormatter with empty arguments.
		setComp1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.rgb(0xFF, 0xBB, 0x05));
		colors.add(Color.rgb(0xFF, 0x82, 0x05));
		colors.add(Color.rgb(0xFF, 0x4C, 0x05));
		colors.add(Color.rgb(0x2E, 0xC0, 0x4D));

		setComp1.setColors(colors);

		PieData data = new PieData(labels, setComp1);
		data.setDrawValues(true);
		data.setValueTextSize(11);
		data.setValueTextColor(context.getColor(R.color.text_color_home_black));
		data.setValueFormatter(new UnitValueFormatter("", ""));
		pieChart.setData(data);

		// undo all highlights
		pieChart.highlightValues(null);
		pieChart.invalidate();
	}
	
	/**
	 * 发送请求统计数据（每天整理后的数据）
	 */
	private void requestMonthDataList() {
		// Both requests share requestParams, so month is written again just before sending to
		// carry the current selection.
		requestParams.put("month", month);
		// The callback is given this fragment and its activity.
		application.httpConfig.qkyGetUserSomeMonthOaDataList(requestParams, new SignStatisticsDayCallback(this, activity));
	}
	
	/**
	 * 发送请求统计数据（每个月整理后的数据）
	 */
	private void requestMonthData() {
		requestParams.put("month", month);
		application.httpConfig.qkyGetUserSomeMonthOaData(requestParams, new SignStatisticsMonthCallback(this, activity));
	}
	
	/**
	 * 判断当前返回的月统计数据是否为空
	 * @return
	 */
	final boolean isMonthDataEmpty() {
		// Counts as empty when monthData is null or when all four counts are empty, the exact
		// string 0, or the string null; a single nonzero field, such as blankdays 2, makes it
		// non-empty.
		return (monthData == null) ||
				(((TextUtils.isEmpty(monthData.getAttendancedays())) || ("0".equals(monthData.getAttendancedays())) || "null".equals(monthData.getAttendancedays()))
			&& (TextUtils.isEmpty(monthData.getBlankdays()) || "0".equals(monthData.getBlankdays()) || "null".equals(monthData.getBlankdays()))
			&& (TextUtils.isEmpty(monthData.getNewcd()) || "0".equals(monthData.getNewcd()) || "null".equals(monthData.getNewcd()))
			&& (TextUtils.isEmpty(monthData.getNewzt()) || "0".equals(monthData.getNewzt()) || "null".equals(monthData.getNewzt())));
	}
	
	/***************************************************************************
	 * Fragment Life Cycle
	 **************************************************************************/

	@Override
	protected void onFirstCreate() {
		// On a fresh start the current month is shown, stored and used for both requests.
		super.onFirstCreate();
		// 重置时间显示
		calendar = Calendar.getInstance();
		timeView.setText(DateUtils.getMonthStr(calendar));
		month = DateUtils.getMonthStr(calendar);
		// 查询最新数据
		requestMonthDataList();
		requestMonthData();
	}

	/**
	 * 从bundle中恢复保存的状态
	 */
	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);

		// The month falls back to the current one when none was saved; each chart then redraws
		// from its saved data or, if that data is missing, re-requests it on its own.
		if (savedInstanceState != null) {
			month = savedInstanceState.getString("month");
			if (!TextUtils.isEmpty(month)) {
				timeView.setText(month);
			} else {
				calendar = Calendar.getInstance();
				timeView.setText(DateUtils.getMonthStr(calendar));
				month = DateUtils.getMonthStr(calendar);
			}
			// The keys personalData and monthData must match those written in onSaveState.
			dayDataList = (ArrayList<UserOADayData>) savedInstanceState.getSerializable("personalData");
			monthData = (UserOAMonthData)savedInstanceState.getSerializable("monthData");
			if (dayDataList != null && dayDataList.size() > 0) {
				// 刷新折线图
				createState();
			} else {
				// 重新请求
				requestMonthDataList();
			}
			if (monthData != null) {
				// Saved but empty totals clear the pie chart instead of drawing four zero slices.
				if (!isMonthDataEmpty()) {
					// 刷新圆饼图
					updatePieChart();
				} else {
					pieChart.clear(); // 清空图表
				}
			} else {
				// 重新请求
				requestMonthData();
			}
		}
	}

	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);

		// Each value is saved only when present, so onRestoreState gets null for the others and
		// requests fresh data for them.
		if (month != null) {
			outState.putString("month", month);
		}
		
		if (dayDataList != null) {
			outState.putSerializable("personalData", dayDataList);
		}
		
		if (monthData != null) {
			outState.putSerializable("monthData", monthData);
		}
	}
	
	// 将时间转换为"时.分"格式的字符串，分钟补足两位
	public String changeTime(String time) {
		// Parses yyyy-MM-dd HH:mm:ss and returns hour.minute with the minutes padded to two
		// digits: a time of 08:05:00 gives 8.05, and 09:30:00 gives 9.30, which parseFloat reads
		// as 9.3. Any other format returns null.
		String returnString = null;

		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			
			Calendar calendar = Calendar.getInstance();
			// 获取制定部分，并转换成整形
			int hour = date.getHours();
			int minute = date.getMinutes();

			returnString = hour + "." + (minute < 10 ? "0" + minute : String.valueOf(minute));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return returnString;
	}
	
	@OnClick(R.id.tv_load_fail2)
	public void clickRefresh(View v) {
		// Retries the daily list after a load failure.
		requestMonthDataList();
	}
	
	@OnClick(R.id.tv_load_fail)
	public void clickRefreshPieChart(View v) {
		// Retries the month totals after a load failure.
		requestMonthData();
	}
	
	@OnClick(R.id.tv_time)
	public void clickSelectTime(View v) {
		Intent intent = new Intent(activity, DatePickerActivity.class);
		// Opens a month-only picker and passes the previous pick as defaulttime; request code 0 is
		// the one onActivityResult handles.
		intent.putExtra("isShowDay", false); // 是否显示日期
		// 传入当前已选择的时间
		if (selectedTime != null) {
			intent.putExtra("defaulttime", selectedTime);
		}
		startActivityForResult(intent, 0);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: // 跳转到时间选择控件
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// 更新选择的日期
					selectedTime = data.getStringExtra("time");
					// The picked time string is reduced to yyyy-MM; the label updates only when
					// that gives a value, but both requests are sent either way.
					month = NortatecDateUtil.getStringByFormat(selectedTime, "yyyy-MM");
					if (month != null ) {
						timeView.setText(month);
					}
					// 刷新列表项及其他相关选项时间
					requestMonthDataList();
					requestMonthData();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request parameters, the application and an empty daily list are set here, before any
		// view or request code uses them, and initCommonParams fills the shared parameters once.
		requestParams = new AbRequestParams();
		application = (QKYApplication) activity.getApplicationContext();
		dayDataList = new ArrayList<UserOADayData>();
		QkyCommonUtils.initCommonParams(activity, requestParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_sign_statistics, container, false);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must run before the chart setup below, because lineChart, pieChart and
		// timeView stay null until then.
		ViewUtils.inject(this, view);
		// 重置时间显示
		calendar = Calendar.getInstance();
		// The label shows the current month until onFirstCreate, onRestoreState or a month pick
		// replaces it.
		timeView.setText(DateUtils.getMonthStr(calendar));
		
		applyRestoredState();
		restoreFromArguments();
	}
}
