/*
 * Shows a company's monthly attendance figures in two charts. A bar chart has one bar per item of
 * getLeastAttendances, labeled by its type text, and a pie chart shows the four totals getCd,
 * getZt, getAbsence and getAttendance. onCreate prepares the request params and an empty list, and
 * onViewCreated injects the views and sets up both charts without data. Then onFirstCreate
 * requests the previous month, while onRestoreState redraws each chart from a saved statistics
 * object or requests again. The month, its label and selectedTime are kept in step by these hooks
 * and by the date picker result.
 */
package com.nortatec.app.modules.statistics.company;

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
import com.nortatec.app.model.statistics.CompanySignStatistics;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.XAxis.XAxisPosition;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.charts.data.PieDataSet.ValuePosition;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CompanySignFragment extends StateFragment {
	/**
	 * Returned by getFragmentName.
	 */
	static final String TAG = CompanySignFragment.class.getSimpleName();

	@ViewInject(R.id.tv_time)
	private TextView timeView;// 日期
	@ViewInject(R.id.sign_bar_chat)
	BarChart barChart;// 柱状图
	@ViewInject(R.id.sign_pie_chat)
	PieChart pieChart;// 饼状图
	@ViewInject(R.id.tv_load_fail)
	TextView loadFailView; // 加载失败提示view

	private Calendar calendar; // 时间对象

	private AbRequestParams requestParams;
	private QKYApplication app;

	CompanySignStatistics statistics;
	/**
	 * An empty list from onCreate, replaced by the restored statistics' list in onRestoreState.
	 */
	List<CompanySignStatistics.LeastAttendancesBean> leastAttendances;// 考勤统计数据集合

	private String selectedTime;// 日期选择控件选择的日期，结构为 yyyy-MM-dd
	/**
	 * Sent as the month request parameter and shown in timeView; a picker result sets it to
	 * selectedTime in yyyy-MM form.
	 */
	private String month; // 月

	Dialog dialog;

	private void restoreFromArguments() {
		// 获取时间对象，默认为上一个月
		calendar = Calendar.getInstance();
		// Calendar.add rolls the year as needed, so January gives December of the previous year.
		calendar.add(Calendar.MONTH, -1);
		// 构建时间字符串
		selectedTime = DateUtils.format("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * Pie setup: raw values rather than percentages, no hole, no rotation, slice text drawn and
	 * legend hidden. It needs pieChart injected, so it runs from onViewCreated.
	 */
	private void applyRestoredState() {
		// 配置饼图
		pieChart.setUsePercentValues(false);
		pieChart.setDescription("");
		pieChart.setNoDataText("");// 没有数据时的文本
		pieChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));// 没有数据时的提示文本
		pieChart.setDragDecelerationFrictionCoef(0.95f);
		pieChart.setDrawHoleEnabled(false);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawSliceText(true);// 是否绘制每块扇形的文本
		pieChart.setRotationAngle(45);
		pieChart.setRotationEnabled(false);
		pieChart.setCenterText("");
		pieChart.getLegend().setEnabled(false);
	}

	/**
	 * Bar setup only, with no data: neither axis can be scaled, the left axis starts at 0 with
	 * UnitValueFormatter labels, and the right axis and legend are hidden.
	 */
	private void createState() {
		// ------柱状图通用设置
		barChart.setDescription("");
		barChart.setNoDataText("");// 没有数据时的文本
		barChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));// 没有数据时的提示文本
		barChart.setMaxVisibleValueCount(60);
		barChart.setPinchZoom(false);
		barChart.setDrawBarShadow(false);
		barChart.setHighlightPerDragEnabled(false); // 拖动是否显示突出显示
		barChart.setDrawHighlightArrow(false); // 突出显示时的指示箭头
		barChart.setDrawGridBackground(false);

		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		// 设置是否绘制网格线
		xAxis.setDrawGridLines(false);

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setValueFormatter(new UnitValueFormatter("", "")); // 坐标轴上设置值的单位

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setEnabled(false);

		barChart.setScaleYEnabled(false); // Y轴方向是否可以缩放
		barChart.setScaleXEnabled(false); // X轴方向是否可以缩放

		barChart.getLegend().setEnabled(false);
	}

	/** 更新barChart */
	final void updateBarChart() {
		ArrayList<String> typeTexts = new ArrayList<>();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		// An empty list gives a chart with no bars.
		int size = leastAttendances.size();
		for (int i = 0; i < size; i++) {
			CompanySignStatistics.LeastAttendancesBean leastAttendancesBean = leastAttendances.get(i);
			// A null type text is replaced by an empty string, so typeTexts keeps one label per
			// entry and label i matches bar i.
			if (leastAttendancesBean.getTypetext() != null) {
				typeTexts.add(leastAttendancesBean.getTypetext());
			} else {
				typeTexts.add("");
			}
			yVals1.add(new BarEntry(leastAttendancesBean.getTypedata(), i));
		}
		// 更新bar数据
		if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
			BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
			set1.setYVals(yVals1);
			barChart.getData().setXVals(typeTexts);
			barChart.getData().notifyDataChanged();
			barChart.notifyDataSetChanged();
		}
		// 新建bar数据
		else {
			BarDataSet set1 = new BarDataSet(yVals1, "");
			set1.setBarSpacePercent(35f); // 每个柱状条的间隔百分比
			set1.setColor(Color.rgb(0, 179, 60));// 规定柱状图颜色
			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set1);
			BarData data = new BarData(typeTexts, dataSets);
			data.setValueFormatter(new UnitValueFormatter("", ""));

			barChart.setData(data);

			// Highlighting is switched off only when the data object is created; the reuse path
			// keeps that same object, so the setting carries over.
			if (barChart.getData() != null) {
				barChart.getData().setHighlightEnabled(false); // 是否显示高亮
			}
		}
		barChart.invalidate();
	}

	/** 更新PieChart */
	final void updatePieChart() {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xValues = new ArrayList<>();
		// Labels come from the string array in resource order and pair by position with the
		// entries 0 to 3 below (getCd, getZt, getAbsence, getAttendance); the four colors follow
		// the same order.
		Collections.addAll(xValues, resources.getStringArray(R.array.array_statistics_sign));
		// statistics must be non-null here; onRestoreState checks for that before calling.
		yVals1.add(new BarEntry(statistics.getCd(), 0));
		yVals1.add(new BarEntry(statistics.getZt(), 1));
		yVals1.add(new BarEntry(statistics.getAbsence(), 2));
		yVals1.add(new BarEntry(statistics.getAttendance(), 3));

		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setValueLinePart1OffsetPercentage(80.f);
		dataSet.setValueLinePart1Length(.6f);// 设置线块的长度比率
		dataSet.setValueLinePart2Length(.4f);// 设置横线的长度比率
		dataSet.setYValuePosition(ValuePosition.OUTSIDE_SLICE);

		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb(255, 187, 5));
		colors.add(Color.rgb(255, 130, 5));
		colors.add(Color.rgb(255, 76, 5));
		colors.add(Color.rgb(46, 192, 77));

		dataSet.setColors(colors);

		// A new PieData is built on every call and replaces any earlier pie data.
		PieData data = new PieData(xValues, dataSet);
		data.setDrawValues(true);
		data.setValueTextSize(11f);
		data.setValueTextColor(resources.getColor(R.color.text_color_home_black));
		data.setValueFormatter(new UnitValueFormatter("", ""));

		pieChart.setData(data);

		// undo all highlights
		pieChart.highlightValues(null);

		pieChart.invalidate();
	}

	/**
	 * Reuses the requestParams that onCreate filled with common params and puts the current month
	 * again. The reply goes to CompanySignResponseHandler, which gets this fragment and the
	 * activity.
	 */
	private void requestData() {
		requestParams.put("month", month);

		app.httpConfig.qkyGetCompanySignStatistics(requestParams, new CompanySignResponseHandler(this,
				activity));
	}

	// 判断考勤统计是否为空
	final boolean isStatisticsEmpty() {
		// True only when statistics exists and all four counts are zero. A null statistics returns
		// false, so callers check for null first, as onRestoreState does.
		if (statistics != null && statistics.getAbsence() == 0 && statistics.getAttendance() == 0
				&& statistics.getCd() == 0 && statistics.getZt() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs timeView injected; it defaults to the previous month, shows it and requests that
	 * month.
	 */
	@Override
	protected void onFirstCreate() {
		super.onFirstCreate();
		restoreFromArguments();
		timeView.setText(DateUtils.getMonthStr(calendar));
		month = DateUtils.getMonthStr(calendar);
		requestData();
	}

	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		// The two charts are restored separately: each one redraws from saved data when there is
		// some, and otherwise requestData runs.
		if (savedInstanceState != null) {
			// initialize
			month = savedInstanceState.getString("month");
			if (!TextUtils.isEmpty(month)) {
				timeView.setText(month);
			} else {// 若未保存月份数据，则使用上一个月
				restoreFromArguments();
				timeView.setText(DateUtils.getMonthStr(calendar));
				month = DateUtils.getMonthStr(calendar);
			}
			// get state data
			statistics = (CompanySignStatistics) savedInstanceState.getSerializable("monthData");
			if (statistics != null) {
				leastAttendances = statistics.getLeastAttendances();
			}
			// refresh ui
			if (leastAttendances != null && leastAttendances.size() > 0) {
				// The bar chart was configured in onViewCreated, so only its data is filled here.
				updateBarChart();
			} else {
				requestData();
			}
			if (statistics != null) {// 判断如果有当月数据
				if (!isStatisticsEmpty()) {// 如果当月有考勤数据则返回false，则更新饼图
					updatePieChart();
				} else {// 当月无考勤数据
					pieChart.clear();// 清空饼图
				}
			} else {// 没有数据，则重新请求当月的考勤数据
				requestData();
			}
		}
	}

	/** 状态保存监听 */
	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		// Only non-null values are saved, so onRestoreState reads a missing value as null and
		// takes its fallback.
		if (month != null) {
			outState.putString("month", month);// 保存月份
		}
		if (statistics != null) {
			outState.putSerializable("monthData", statistics);// 保存当月的考勤统计数据
		}
	}

	@OnClick(value = { R.id.iv_refresh })
	public void clickRefresh(View view) {
		requestData();
	}

	/** view click **/
	@OnClick(value = { R.id.tv_time })
	public void clickSelectTime(View view) {
		// Opens DatePickerActivity with request code 0, matched in onActivityResult; defaulttime
		// is sent only when selectedTime is non-null.
		Intent intent = new Intent(activity, DatePickerActivity.class);
		intent.putExtra("isShowDay", false);
		intent.putExtra("beforeCurrent", true);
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
		// Only request code 0, from clickSelectTime, is acted on.
		switch (requestCode) {
		case 0:
			if (resultCode == activity.RESULT_OK && data != null) {
				selectedTime = data.getStringExtra("time");// 更新时间字符串
				// If the reformat yields null, the label keeps its old text, but requestData still
				// runs with a null month.
				month = NortatecDateUtil.getStringByFormat(selectedTime, "yyyy-MM");
				if (month != null) {
					timeView.setText(month);// 更新UI
				}
				requestData();// 请求新数据
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParams = new AbRequestParams();
		app = (QKYApplication) activity.getApplicationContext();
		leastAttendances = new ArrayList<>(); // 考勤结果集合
		// Adds the shared parameters once; requestData only adds month.
		QkyCommonUtils.initCommonParams(activity, requestParams);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_company_sign, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come before createState configures the bar chart and applyRestoredState
		// configures the pie chart; neither of them loads data.
		ViewUtils.inject(this, view);// xutils注解
		// 初始化柱状图和饼图
		createState();
		applyRestoredState();
	}
}
