/*
 * Shows a company's application statistics for one month: a bar chart with one bar per most-leave
 * entry and a pie chart of three hour totals. onCreate prepares the request parameters,
 * onViewCreated injects views and styles both charts, and onFirstCreate picks last month and sends
 * the request through CompanyApplyResponseHandler, which receives this fragment. The month and
 * statistics are saved to the bundle and replayed by onRestoreState. Picking a month in
 * DatePickerActivity reloads.
 */
package com.nortatec.app.modules.statistics.company;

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
import com.nortatec.app.model.statistics.CompanyApplyStatistics;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 考勤申请Fragment
 */
public class CompanyApplyFragment extends StateFragment {
	static final String TAG = CompanyApplyFragment.class.getSimpleName();
	@ViewInject(R.id.tv_time)
	private TextView timeView;
	@ViewInject(R.id.sign_bar_chat)
	BarChart barChart;
	@ViewInject(R.id.sign_pie_chat)
	PieChart pieChart;

	@ViewInject(R.id.tv_load_fail)
	TextView loadFailView;
	/**
	 * Set only by restoreFromArguments to the current time moved back one month.
	 */
	private Calendar calendar;
	private String defaultTime;
	private String month;

	private AbRequestParams requestParams;
	private QKYApplication app;

	Dialog dialog;

	/**
	 * Last loaded statistics, saved in the bundle under "monthData" and read by isStatisticsEmpty
	 * and updatePieChart.
	 */
	CompanyApplyStatistics statistics;
	List<CompanyApplyStatistics.MostLeavesBean> mostLeaves;

	/**
	 * Moves a fresh Calendar back one month; Calendar clamps the day, so the 31st falls back to
	 * the last day of a shorter previous month. The result also becomes the picker's default date.
	 */
	private void restoreFromArguments() {
		calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		defaultTime = DateUtils.format("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * Styles the pie chart: raw values instead of percentages, no hole, no rotation, no legend,
	 * and an empty main no-data text with the resource string as its description.
	 */
	private void applyRestoredState() {
		// 饼图设置
		pieChart.setUsePercentValues(false);
		pieChart.setDescription("");
		pieChart.setNoDataText("");
		pieChart.setNoDataTextDescription(context.getString(R.string.chart_no_data));
		pieChart.setDragDecelerationFrictionCoef(0.95f);
		pieChart.setDrawHoleEnabled(false);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawSliceText(true);
		pieChart.setRotationAngle(45);
		pieChart.setRotationEnabled(false);
		pieChart.setCenterText("");
		pieChart.getLegend().setEnabled(false);
	}

	/**
	 * Styles the bar chart: labels under the bars, no grid, a left axis starting at 0 with plain
	 * grouped integers, no right axis, and no zooming on either axis.
	 */
	private void createState() {
		barChart.setDescription("");
		barChart.setNoDataText("");
		barChart.setNoDataTextDescription(context.getString(R.string.chart_no_data));
		barChart.setMaxVisibleValueCount(60);
		barChart.setPinchZoom(false);
		barChart.setDrawBarShadow(false);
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
		leftAxis.setValueFormatter(new UnitValueFormatter("", ""));

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setEnabled(false);

		barChart.setScaleYEnabled(false);
		barChart.setScaleXEnabled(false);

		barChart.getLegend().setEnabled(false);
	}

	/**
	 * Builds one bar per mostLeaves entry at x index 0, 1, 2 and so on; a null type text becomes
	 * an empty label so labels and bars stay the same length. mostLeaves must not be null.
	 */
	final void updateBarChart() {
		// 设置各个刻度相对应的数据
		ArrayList<String> xText = new ArrayList<String>();
		ArrayList<BarEntry> yData = new ArrayList<BarEntry>();

		int yIndex = 0;
		int count = mostLeaves.size();
		for (int index = 0; index < count; index++) {
			CompanyApplyStatistics.MostLeavesBean mostLeave = mostLeaves.get(index);
			if (mostLeave.getTypetext() != null) {
				xText.add(mostLeave.getTypetext());
			} else {
				xText.add("");
			}
			yData.add(new BarEntry(mostLeave.getTypedata(), yIndex++));
		}

		// An existing data set gets its values and labels swapped in place, and both data and
		// chart are told to recompute; otherwise a new green data set is built.
		if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
			BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
			set1.setYVals(yData);
			barChart.getData().setXVals(xText);
			barChart.getData().notifyDataChanged();
			barChart.notifyDataSetChanged();
		} else {
			// 创建BarDataSet对象
			BarDataSet barDataSet = new BarDataSet(yData, "");
			barDataSet.setBarSpacePercent(35f);
			barDataSet.setColor(Color.rgb(0, 179, 60));
			// 最终绑定x,y值到BarData
			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(barDataSet);
			BarData barData = new BarData(xText, dataSets);
			barData.setValueFormatter(new UnitValueFormatter("", ""));
			// 为表设置数据源
			barChart.setData(barData);
			if (barChart.getData() != null) {
				barChart.getData().setHighlightEnabled(false);
			}
		}
		barChart.invalidate(); // refresh
	}

	/**
	 * Draws three slices in fixed order at x indexes 0 to 2: leave, business and attendance hours,
	 * labelled in that order by the string array. Any parse failure, such as null, an empty string
	 * or the text "null", leaves that slice at 0.
	 */
	final void updatePieChart() {
		ArrayList<Entry> yVals = new ArrayList<Entry>();

		ArrayList<String> xVals = new ArrayList<String>();
		Collections.addAll(xVals, context.getResources().getStringArray(R.array.array_statistics_company_approval));
		
		float workHours = 0;
		try {
			workHours = Float.parseFloat(statistics.getLeavehours());
		} catch (Exception e) {}
		yVals.add(new BarEntry(workHours, 0));

		float statisticsHours = 0;
		try {
			statisticsHours = Float.parseFloat(statistics.getBusinesshours());
		} catch (Exception e) {}
		yVals.add(new BarEntry(statisticsHours, 1));

		float attendanceHours = 0;
		try {
			attendanceHours = Float.parseFloat(statistics.getAttendancehours());
		} catch (Exception e) {}
		yVals.add(new BarEntry(attendanceHours, 2));
		
		PieDataSet dataSet = new PieDataSet(yVals, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		dataSet.setValueLinePart1OffsetPercentage(80.f);
		dataSet.setValueLinePart1Length(0.6f);
		dataSet.setValueLinePart2Length(0.4f);
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb(0xff, 0x4c, 0x05));
		colors.add(Color.rgb(0xff, 0x82, 0x05));
		colors.add(Color.rgb(0x2e, 0xc0, 0x4d));
		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setDrawValues(true);
		data.setValueTextSize(11f);
		data.setValueTextColor(context.getColor(R.color.text_color_home_black));

		// Slice labels get the hour unit after a space and are rounded half-even to whole numbers,
		// so 7.6 shows as 8.
		data.setValueFormatter(new UnitValueFormatter("", context.getString(R.string.unit_hour)));
		pieChart.setData(data);

		pieChart.highlightValues(null);
		pieChart.invalidate();
	}

	/**
	 * Sends the current month with the common parameters; the reply goes to
	 * CompanyApplyResponseHandler, which is given this fragment and its activity.
	 */
	private void requestStatistics() {
		requestParams.put("month", month);
		app.httpConfig.qkyGetCompanyApplyStatistics(requestParams, new CompanyApplyResponseHandler(this, activity));
	}

	/**
	 * True when there are no statistics, or when work hours and attendance hours are both blank,
	 * "0" or the text "null". Leave and business hours are not checked, and the test is textual,
	 * so "0.0" counts as data.
	 */
	final boolean isStatisticsEmpty() {
		return statistics == null
				|| ((TextUtils.isEmpty(statistics.getWorkhours()) || "0".equals(statistics.getWorkhours()) || "null".equals(statistics
						.getWorkhours())) && (TextUtils.isEmpty(statistics.getAttendancehours())
						|| "0".equals(statistics.getAttendancehours()) || "null".equals(statistics
						.getAttendancehours())));
	}

	@Override
	protected void onFirstCreate() {
		super.onFirstCreate();
		restoreFromArguments();
		timeView.setText(DateUtils.getMonthStr(calendar));
		month = DateUtils.getMonthStr(calendar);
		requestStatistics();
	}

	/**
	 * Restores the month, falling back to last month when none was saved, then the statistics. The
	 * bar chart is redrawn from the saved leave list and the pie chart is cleared or redrawn;
	 * where either source is missing a fresh request is sent instead.
	 */
	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		if (savedInstanceState != null) {
			month = savedInstanceState.getString("month");
			if (!TextUtils.isEmpty(month)) {
				timeView.setText(month);
			} else {
				restoreFromArguments();
				timeView.setText(DateUtils.getMonthStr(calendar));
				month = DateUtils.getMonthStr(calendar);
			}
			statistics = (CompanyApplyStatistics) savedInstanceState.getSerializable("monthData");
			if (statistics != null) {
				mostLeaves = statistics.getMostLeaves();
			}
			if (mostLeaves != null && mostLeaves.size() > 0) {
				updateBarChart();
			} else {
				requestStatistics();
			}
			
			if (statistics != null) {
				if (isStatisticsEmpty()) {
					pieChart.clear();
				} else {
					updatePieChart();
				}
			} else {
				requestStatistics();
			}
		}
	}

	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		if (month != null) {
			outState.putString("month", month);
		}
		if (statistics != null) {
			outState.putSerializable("monthData", statistics);
		}
	}

	/**
	 * Opens DatePickerActivity with "isShowDay" false and "beforeCurrent" true, preset to
	 * defaultTime when known; request code 0 ties the reply to onActivityResult.
	 */
	@OnClick(R.id.rl_time)
	public void clickSelectTime(View v) {
		Intent intent = new Intent(activity, DatePickerActivity.class);
		intent.putExtra("isShowDay", false);
		intent.putExtra("beforeCurrent", true);
		if (defaultTime != null) {
			intent.putExtra("defaulttime", defaultTime);
		}
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.btn_refresh)
	public void clickRefresh(View v) {
		requestStatistics();
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Takes the picker's "time" string, keeps it as the next preset date, reformats it to yyyy-MM
	 * for the query and reloads; the label only changes when the reformat gives a non-null month.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String dateString = data.getStringExtra("time");
					defaultTime = dateString;
					month = NortatecDateUtil.getStringByFormat(dateString, "yyyy-MM");
					if (month != null) {
						timeView.setText(month);
					}
					requestStatistics();
				}
			}
			break;
		}
	}

	/**
	 * Builds the request parameters once, fills in the common ones and caches the application;
	 * requestStatistics relies on both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParams = new AbRequestParams();
		app = (QKYApplication) activity.getApplicationContext();
		mostLeaves = new ArrayList<CompanyApplyStatistics.MostLeavesBean>();
		QkyCommonUtils.initCommonParams(activity, requestParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company_apply, container, false);
		return view;
	}

	/**
	 * Injection must come first because both chart setup methods use the injected charts.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewUtils.inject(this, view);
		createState();
		applyRestoredState();

	}

}
