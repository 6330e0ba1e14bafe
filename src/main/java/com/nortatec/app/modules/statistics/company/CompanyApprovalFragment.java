/*
 * Shows a company's approval statistics for one month as a bar chart with one bar per
 * fast-approval entry, labelled in hours. onCreate prepares the request parameters, onViewCreated
 * injects views and styles the chart through applyRestoredState, and onFirstCreate picks last
 * month and sends the request through CompanyApprovalResponseHandler, which receives this
 * fragment. createState turns fastApprovals into bars; the month and statistics are saved to the
 * bundle and replayed by onRestoreState, and picking a month in DatePickerActivity reloads.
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
import com.nortatec.app.model.statistics.CompanyApprovalStatistics;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CompanyApprovalFragment extends StateFragment {
	static final String TAG = CompanyApprovalFragment.class.getSimpleName();
	@ViewInject(R.id.tv_time)
	private TextView timeView;
	@ViewInject(R.id.sign_bar_chat)
	BarChart barChart;

	@ViewInject(R.id.tv_load_fail)
	TextView loadFailView;
	@ViewInject(R.id.tv_approval_num)
	TextView approvalNumView;
	private Calendar calendar;
	private String defaultTime;
	private String month;

	private AbRequestParams requestParams;
	private QKYApplication app;

	Dialog dialog;

	/**
	 * Last loaded statistics, saved under "monthData".
	 */
	CompanyApprovalStatistics statistics;
	/**
	 * Bar source; starts empty in onCreate and is replaced by the restored statistics' list.
	 */
	List<CompanyApprovalStatistics.FastApprovalsBean> fastApprovals;

	/**
	 * Sets calendar to one month before now and keeps that date as yyyy-MM-dd for the picker's
	 * preset.
	 */
	private void restoreFromArguments() {
		calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		defaultTime = DateUtils.format("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * Styles the bar chart only: bottom labels, no grid, a left axis from 0 with plain grouped
	 * integers, no right axis and no zooming; it draws no data.
	 */
	private void applyRestoredState() {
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
	 * Builds one bar per fastApprovals entry at x index 0, 1, 2 and so on, using an empty label
	 * for a null type text; fastApprovals must not be null. An existing data set is updated in
	 * place, otherwise a new one is made.
	 */
	final void createState() {
		// 设置各个刻度相对应的数据
		ArrayList<String> xText = new ArrayList<String>();
		ArrayList<BarEntry> yData = new ArrayList<BarEntry>();

		int yIndex = 0;
		int count = fastApprovals.size();
		for (int index = 0; index < count; index++) {
			CompanyApprovalStatistics.FastApprovalsBean fastApprovel = fastApprovals.get(index);
			if (fastApprovel.getTypetext() != null) {
				xText.add(fastApprovel.getTypetext());
			} else {
				xText.add("");
			}
			yData.add(new BarEntry(fastApprovel.getTypedata(), yIndex++));
		}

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
			// Values carry the hour unit and are rounded half-even to whole numbers, so 2.4 shows
			// as 2 followed by the unit; the axis labels stay unitless.
			barData.setValueFormatter(new UnitValueFormatter("", context.getString(R.string.unit_hour)));
			// 为表设置数据源
			barChart.setData(barData);
			if (barChart.getData() != null) {
				barChart.getData().setHighlightEnabled(false);
			}
		}
		barChart.invalidate(); // refresh
	}

	/**
	 * Sends the month with the common parameters; CompanyApprovalResponseHandler gets this
	 * fragment and its activity.
	 */
	private void requestStatistics() {
		requestParams.put("month", month);
		app.httpConfig.qkyGetCompanyApprovalStatistics(requestParams, new CompanyApprovalResponseHandler(this, activity));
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
	 * Restores the saved month or falls back to last month, then redraws from the saved fast
	 * approvals, or requests again when none were saved or the list is empty.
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
			statistics = (CompanyApprovalStatistics) savedInstanceState.getSerializable("monthData");
			if (statistics != null) {
				fastApprovals = statistics.getFastApprovals();
			}
			if (fastApprovals != null && fastApprovals.size() > 0) {
				createState();
			} else {
				requestStatistics();
			}
		}
	}

	/**
	 * Writes only non-null values, under the keys onRestoreState reads.
	 */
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
	 * defaultTime when set; request code 0 ties the reply to onActivityResult.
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
	 * Stores the picker's "time" string as the next preset, reformats it to yyyy-MM for the query
	 * and reloads; the label changes only for a non-null month.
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
	 * Builds the request parameters once with the common values and caches the application, both
	 * used by requestStatistics.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParams = new AbRequestParams();
		app = (QKYApplication) activity.getApplicationContext();
		fastApprovals = new ArrayList<CompanyApprovalStatistics.FastApprovalsBean>();
		QkyCommonUtils.initCommonParams(activity, requestParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company_approval, container, false);
		return view;
	}

	/**
	 * Injection must precede applyRestoredState, which uses the injected chart.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewUtils.inject(this, view);
		applyRestoredState();

	}
}
