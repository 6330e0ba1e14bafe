/*
 * Shows a bar chart of company task counts for one month and lets the user pick the month.
 * onCreate builds the request parameters, onViewCreated injects the views and configures the
 * chart, and onFirstCreate defaults to the previous month and loads data. loadStatistics sends the
 * month to the server through a CompanyTaskResponseHandler, which writes the statistics,
 * progressDialog and failView fields and calls applyRestoredState. The month and statistics are
 * saved in the state bundle, so a restore redraws without a network request when data was saved.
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
import com.nortatec.app.model.statistics.CompanyTaskStatistics;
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
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CompanyTaskFragment extends StateFragment {

	/**
	 * Used as the fragment name and as the log tag by the response handler.
	 */
	final static String TAG = CompanyTaskFragment.class.getSimpleName();

	@ViewInject(R.id.money_bar_chat)
	private BarChart chart;

	@ViewInject(R.id.tv_time)
	private TextView timeText;
	/** 网络请求参数 */
	private AbRequestParams requestParams;
	/**
	 * 应用全局Context上下文
	 */
	private QKYApplication app;
	/**
	 * The month currently shown and sent as the "month" request parameter.
	 */
	private String month;
    /**
     * Full date passed to the date picker as its initial selection; it is not saved in the state
     * bundle.
     */
    private String defaultDate;
    private Calendar calendar;

	/**
	 * Package-private so the response handler can store the parsed result here; it is also saved
	 * under the "personalData" key.
	 */
	CompanyTaskStatistics statistics;

	/**
	 * Created and shown lazily by the response handler and dismissed when each request finishes.
	 */
	Dialog progressDialog;

	@ViewInject(R.id.tv_load_fail)
	TextView failView;

	/**
	 * Configures the chart once: fixed scale on both axes, no legend, no right axis, no grid
	 * lines, and a left axis that starts at zero. It must run after ViewUtils.inject, because
	 * chart is an injected field.
	 */
	private void restoreFromArguments() {
		chart.setDescription("");
		chart.setNoDataText("");
		chart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));

		// scaling can now only be done on x- and y-axis separately
		chart.setMaxVisibleValueCount(60);
		chart.setPinchZoom(false);

		chart.setDrawBarShadow(false);
		chart.setHighlightPerDragEnabled(false);

		// 隐藏X轴或Y轴当前的焦点的文本和焦点线
		chart.setDrawHighlightArrow(false);
		chart.setDrawGridBackground(false);

		XAxis xAxis = chart.getXAxis();
		// 设置当前X轴的显示位置
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		// 隐藏X轴方向图表自身的纬线
		xAxis.setDrawGridLines(false);

		YAxis axisLeft = chart.getAxisLeft();
		axisLeft.setDrawGridLines(false);
		axisLeft.setAxisMinValue(0f);
		axisLeft.setValueFormatter(new UnitValueFormatter("", ""));

		// 隐藏右边Y轴点数值的文本和纬线
		YAxis rightAxis = chart.getAxisRight();
		// 隐藏右边Y轴
		rightAxis.setEnabled(false);
		chart.setScaleYEnabled(false);
		chart.setScaleXEnabled(false);

		// 禁用化例图示
		chart.getLegend().setEnabled(false);
	}

	/**
	 * 从fragment截获到的数据设置视图
	 */
	final void applyRestoredState() {
		// 加载完后更新ui显示

		ArrayList<String> xVals = new ArrayList<String>();
		// The x labels come from a resource array; only indices 0 and 1 receive bars.
		Collections.addAll(xVals, resources.getStringArray(R.array.array_statistics_company_task));
		
		ArrayList<BarEntry> values = new ArrayList<>();

		// 需要显示的数据
		float val1 =statistics.getNewdutys();
		float val2 =statistics.getNewfinishdutys();
		values.add(new BarEntry(val1, 0));
		values.add(new BarEntry(val2, 1));


		// When the chart already holds a data set, only its values are replaced and the chart is
		// notified, so the styling set below is kept across refreshes.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
			// 更改数据
			BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);

			set1.setYVals(values);

			chart.getData().setXVals(xVals);
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
		}
		else {
			// 利用构造函数设置数据
			BarDataSet set1 = new BarDataSet(values, "");

			//柱形宽度占柱形组间隙宽度的百分比
			final float barSpace = 35f;
			// Space between bars, as a percentage of each bar slot.
			set1.setBarSpacePercent(barSpace);

			set1.setColor(Color.rgb(0, 179, 60));

			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set1);

			BarData data = new BarData(xVals, dataSets);
			data.setValueFormatter(new UnitValueFormatter("", resources.getString(R.string.unit_ge)));

			chart.setData(data);

			if (chart.getData() != null) {
				chart.getData().setHighlightEnabled(false);
			}

		}

		// Redraws in both branches so the new values appear at once.
		chart.invalidate();
	}

	/**
	 * 默认选中上个月
	 */
	private void createState() {
        // Calendar.add rolls back the year as well when the current month is January. The calendar
        // is shared with the callers, which format it into the month text.
        calendar=Calendar.getInstance();
        calendar.add(Calendar.MONTH,-1);
        defaultDate = DateUtils.format("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * 网络请求、更新数据显示
	 */
	private void loadStatistics() {
		// Put on every load, so the most recent month replaces any earlier value in the shared
		// params.
		requestParams.put("month", month);
		// A new handler is created per request; it reports results back into this fragment.
		app.httpConfig.qkyGetCompanyTaskStatistics(requestParams, new CompanyTaskResponseHandler(this, activity));
	}

	@Override
	protected void onFirstCreate() {
		super.onFirstCreate();
		createState();
		
		// The label and the request use the same month string, so what is displayed always matches
		// what is requested.
		timeText.setText(DateUtils.getMonthStr(calendar));
		month = DateUtils.getMonthStr(calendar);
		
		loadStatistics();
	}

	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		// A null bundle means there is nothing to restore, and no load is started here.
		if (savedInstanceState != null) {
			month = savedInstanceState.getString("month");
			if (!TextUtils.isEmpty(month)) {
				timeText.setText(month);
			} else {
                createState();
		        timeText.setText(DateUtils.getMonthStr(calendar));
		        month = DateUtils.getMonthStr(calendar);
			}
			// A saved result is drawn directly; without one the data is fetched again for the
			// restored month.
			statistics = (CompanyTaskStatistics) savedInstanceState.getSerializable("personalData");
			if (statistics != null) {
				applyRestoredState();
			} else {
				loadStatistics();
			}
		}
	}

	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		if (month != null)
			outState.putString("month", month);
		if (statistics != null)
			outState.putSerializable("personalData", statistics);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * 刷新按钮
	 * @param mView
	 */
	@OnClick(R.id.iv_refresh)
	public void clickRefresh(View mView) {
		loadStatistics();
	}

	@OnClick(R.id.rl_time)
	public void clickSelectTime(View mView) {
		Intent intent = new Intent(activity, DatePickerActivity.class);
		// Request code 0 ties the picker's result to the case handled in onActivityResult.
		intent.putExtra("isShowDay", false);
		intent.putExtra("beforeCurrent", true);
		if (defaultDate != null)
			intent.putExtra("defaulttime", defaultDate);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK && data != null) {
					// The picked date is kept as the picker's next default, and its "yyyy-MM" form
					// becomes the month. If formatting returns null, the label keeps its old text
					// but the load still runs.
					defaultDate = data.getStringExtra("time");
					month = NortatecDateUtil.getStringByFormat(defaultDate, "yyyy-MM");
					if (month != null)
						timeText.setText(month);

					loadStatistics();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The params and app must exist before any load, so they are set here before the view
		// lifecycle calls loadStatistics.
		requestParams = new AbRequestParams();
		app = (QKYApplication) activity.getApplicationContext();
		// 加载公共的参数
		QkyCommonUtils.initCommonParams(activity, requestParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_company_task, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be injected before the chart is configured and before any handler touches
		// failView.
		ViewUtils.inject(this, view);
		restoreFromArguments();
	}
}
