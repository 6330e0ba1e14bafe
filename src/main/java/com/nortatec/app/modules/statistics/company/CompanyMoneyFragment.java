/*
 * Shows a company's monthly figures as a three-line chart, with one point per day for the
 * getNewagreementmoney, getChancemoney and getNewbackmoney values. onCreate prepares the request
 * parameters and an empty crmList, and onViewCreated injects the views and configures the chart.
 * Then onFirstCreate picks the previous month and requests its data, while onRestoreState reuses a
 * saved month and statistics object or requests again. The month label, the month sent to the
 * server and selectedTime are kept in step by these hooks and by the date picker result in
 * onActivityResult. updateChart turns crmList into chart entries and reuses the existing data sets
 * when the chart already holds them.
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
import com.nortatec.app.model.statistics.CompanyMoneyStatistics;
import com.nortatec.app.modules.charts.animation.Easing.EasingOption;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.XAxis.XAxisPosition;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.components.YAxis.AxisDependency;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.formatter.LargeValueFormatter;
import com.nortatec.app.modules.charts.interfaces.datasets.ILineDataSet;
import com.nortatec.app.modules.charts.utils.ColorTemplate;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 公司统计约签币模块
 */
public class CompanyMoneyFragment extends StateFragment {
	/**
	 * Returned by getFragmentName.
	 */
	static final String TAG = CompanyMoneyFragment.class.getSimpleName();

	@ViewInject(R.id.tv_time)
	private TextView timeView; // 日期
	/**
	 * Set only by restoreFromArguments, so that method must run before
	 * DateUtils.getMonthStr(calendar) reads it.
	 */
	private Calendar calendar; // 时间对象
	@ViewInject(R.id.chart_new_customer)
	private LineChart chart; // 主Chart
	@ViewInject(R.id.tv_load_fail)
	TextView loadFailView; // 加载失败提示view

	private AbRequestParams requestParams;
	private QKYApplication app;

	CompanyMoneyStatistics statistics;

	/**
	 * Starts as an empty list in onCreate, so updateChart never sees null on first use;
	 * onRestoreState replaces it with the list from the saved statistics.
	 */
	List<CompanyMoneyStatistics.CrmlistBean> crmList;// 每日约签币信息

	private String selectedTime;// 日期选择控件选择的日期，结构为 yyyy-MM-dd
	/**
	 * Sent as the month request parameter and shown in timeView; after a picker result it is
	 * selectedTime reformatted to yyyy-MM.
	 */
	private String month; // 月

	Dialog dialog;

	private void restoreFromArguments() {

		// 获取时间对象，默认为上一个月
		calendar = Calendar.getInstance();
		// Calendar.add rolls the year as needed, so in January this gives December of the previous
		// year.
		calendar.add(Calendar.MONTH, -1);
		// 构建日期字符串
		selectedTime = DateUtils.format("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * Called from onViewCreated after view injection, because configureLineChart works on the
	 * injected chart.
	 */
	private void applyRestoredState() {
		configureLineChart();// 配置折线图
	}

	/**
	 * Within this class only onRestoreState calls it, and only when the restored crmList is
	 * non-empty; being package-visible, it can also be called from this package.
	 */
	final void createState() {
		// 更新折线图
		updateChart();
	}

	/** 配置折线图 */
	private void configureLineChart() {
		chart.setDrawGridBackground(false);
		chart.setDescription("");
		chart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));// 没有数据时的提示文本

		chart.setNoDataText("");// 没有数据时的文本
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleXEnabled(true);
		chart.setScaleYEnabled(false);
		chart.setPinchZoom(false);// false表示是x轴和y轴分别自行缩放，true表示i图表上的x和y轴保持比例缩放

		// 配置y轴
		YAxis yl = chart.getAxisLeft();
		yl.setTextColor(resources.getColor(R.color.text_color_company_gray));
		yl.removeAllLimitLines();
		yl.setValueFormatter(new LargeValueFormatter());
		yl.setDrawGridLines(true);// 是否绘制网格线
		yl.setDrawAxisLine(false);// 绘制坐标轴边的线
		yl.setGridColor(Color.rgb(232, 232, 232));// 网格线颜色
		yl.enableGridDashedLine(10f, 10f, 0f);// 网格线显示为虚线
		yl.setDrawLimitLinesBehindData(true);// 限制线绘制在数据后面
		// Pins the left axis to start at 0 whatever the data holds.
		yl.setAxisMinValue(0);

		// The right axis is hidden; all three data sets are tied to the left axis.
		chart.getAxisRight().setEnabled(false);

		// 配置x轴
		XAxis xl = chart.getXAxis();
		xl.setPosition(XAxisPosition.BOTTOM);
		xl.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
		xl.setDrawGridLines(false);// 不绘制x轴网格线
	}

	private void updateChart() {
		// 要显示的日期
		ArrayList<String> dateList = new ArrayList<String>();
		// 构造数据容器
		ArrayList<Entry> values1 = new ArrayList<Entry>();
		ArrayList<Entry> values2 = new ArrayList<Entry>();
		ArrayList<Entry> values3 = new ArrayList<Entry>();
		// An empty crmList yields three empty entry lists and no labels, so the chart gets data
		// with no points.
		int size = crmList.size();
		for (int i = 0; i < size; i++) {
			CompanyMoneyStatistics.CrmlistBean statistics = crmList.get(i);
			String statisticsdate = statistics.getStatisticsdate();
			// The x label is the last two characters of statisticsdate, e.g. a yyyy-MM-dd value
			// ending in -07 is labeled 07; a string shorter than two characters makes substring
			// throw.
			dateList.add(statisticsdate.substring(statisticsdate.length() - 2));
			float value1 = statistics.getNewagreementmoney();// 获取协议约签币
			// The entry x index is the loop index i, so entry i of each line lines up with label i
			// in dateList.
			values1.add(new Entry(value1, i));
			float value2 = statistics.getChancemoney();// 获取机会约签币
			values2.add(new Entry(value2, i));
			float value3 = statistics.getNewbackmoney();// 获取协议归还约签币
			values3.add(new Entry(value3, i));
		}

		// Reuse path: the sets were added as set1, set2, set3, so indices 0, 1 and 2 receive
		// values1, values2 and values3; after the labels are replaced, notifyDataSetChanged
		// recomputes the chart from the changed data.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
			((LineDataSet) chart.getData().getDataSetByIndex(0)).setYVals(values1);
			((LineDataSet) chart.getData().getDataSetByIndex(1)).setYVals(values2);
			((LineDataSet) chart.getData().getDataSetByIndex(2)).setYVals(values3);
			chart.getData().setXVals(dateList);
			chart.notifyDataSetChanged();
		} else {
			LineDataSet set1;
			LineDataSet set2;
			LineDataSet set3;

			// 第1个数据
			// create a dataset and give it a type
			set1 = new LineDataSet(values1, resources.getString(R.string.crm_agreeemnt_money));

			// All three sets use the left axis, cubic smoothing at 0.2, line width 2 and circle
			// radius 3; only the line and circle colors differ (blue, yellow, green).
			set1.setAxisDependency(AxisDependency.LEFT);
			set1.setColor(Color.BLUE);
			set1.setDrawCubic(true);
			set1.setCubicIntensity(0.2f);
			set1.setCircleColor(Color.BLUE);
			set1.setLineWidth(2f);
			set1.setCircleRadius(3f);
			set1.setFillAlpha(65);
			set1.setFillColor(ColorTemplate.getHoloBlue());
			set1.setDrawCircleHole(true);

			// 第2个数据
			set2 = new LineDataSet(values2, resources.getString(R.string.table_chance_money));
			set2.setAxisDependency(AxisDependency.LEFT);
			set2.setColor(Color.YELLOW);
			set2.setDrawCubic(true);
			set2.setCubicIntensity(0.2f);
			set2.setCircleColor(Color.YELLOW);
			set2.setLineWidth(2f);
			set2.setCircleRadius(3f);
			set2.setFillAlpha(65);
			set2.setFillColor(ColorTemplate.getHoloBlue());
			set2.setDrawCircleHole(true);

			// 第3个数据
			set3 = new LineDataSet(values3, resources.getString(R.string.agreement_return_money));
			set3.setAxisDependency(AxisDependency.LEFT);
			set3.setColor(Color.GREEN);
			set3.setDrawCubic(true);
			set3.setCubicIntensity(0.2f);
			set3.setCircleColor(Color.GREEN);
			set3.setLineWidth(2f);
			set3.setCircleRadius(3f);
			set3.setFillAlpha(65);
			set3.setFillColor(ColorTemplate.getHoloBlue());
			set1.setDrawCircleHole(true);

			List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(set1); // add the datasets
			dataSets.add(set2);
			dataSets.add(set3);
			// create a data object with the datasets
			LineData data = new LineData(dateList, dataSets);

			// set data
			data.setValueTextColor(Color.rgb(200, 200, 200));
			data.setValueTextSize(9f);
			data.setValueFormatter(new UnitValueFormatter("", ""));

			chart.setData(data);
		}

		// Runs on both paths, so every update replays a 2500 ms X-axis animation.
		chart.animateX(2500, EasingOption.EaseInOutQuart);

		if (chart.getData() != null) {
			// Turns off highlighting for the whole data object on either path.
			chart.getData().setHighlightEnabled(false);
		}

		chart.invalidate();
	}

	private void requestData() {
		// The same requestParams object, filled with common params in onCreate, is reused on every
		// call, and month is put again each time. The reply goes to CompanyMoneyResponseHandler,
		// which gets this fragment and the activity.
		requestParams.put("month", month);

		app.httpConfig.qkyGetCompanyMoneyStatistics(requestParams,
				new CompanyMoneyResponseHandler(this, activity));
	}

	/**
	 * Needs the views injected first because it writes timeView; it defaults to the previous
	 * month, shows it and requests that month's data.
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
		// Restores the saved month or falls back to the previous month, then draws from the saved
		// statistics if their list is non-empty and otherwise asks the server again.
		if (savedInstanceState != null) {
			// initialize
			month = savedInstanceState.getString("month");
			if (!TextUtils.isEmpty(month)) {
				timeView.setText(month);
			} else {
				restoreFromArguments();
				timeView.setText(DateUtils.getMonthStr(calendar));
				month = DateUtils.getMonthStr(calendar);
			}
			// get state data
			statistics = (CompanyMoneyStatistics) savedInstanceState.getSerializable("personalData");
			if (statistics != null) {
				crmList = statistics.getCrmlist();
			}
			// refresh ui
			if (crmList != null && crmList.size() > 0) {
				createState();
			} else {
				requestData();
			}
		}
	}

	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		// Only non-null values are saved, so onRestoreState reads a missing month or statistics as
		// null and takes its fallback.
		if (month != null) {
			outState.putString("month", month);
		}
		if (statistics != null) {
			outState.putSerializable("personalData", statistics);
		}
	}

	@OnClick(value = { R.id.iv_refresh })
	public void clickRefresh(View view) {
		requestData();
	}

	/** view click **/
	@OnClick(value = { R.id.tv_time })
	public void clickSelectTime(View view) {
		// Opens DatePickerActivity with request code 0, which onActivityResult matches;
		// selectedTime is passed as defaulttime only when it is non-null.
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

	/**
	 * 日期选择后的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, from clickSelectTime, is handled; other codes fall to default and
		// are ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == activity.RESULT_OK && data != null) {
				selectedTime = data.getStringExtra("time");// 构建日期字符串
				// The picker's time extra is reformatted to yyyy-MM. If that yields null, the
				// label keeps its old text, but requestData still runs with a null month.
				month = NortatecDateUtil.getStringByFormat(selectedTime, "yyyy-MM");
				if (month != null) { // 设置所选月份
					timeView.setText(month);
				}
				requestData(); // 请求新数据
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the request params and the empty crmList before any later hook reads them.
		requestParams = new AbRequestParams();
		app = (QKYApplication) activity.getApplicationContext();

		crmList = new ArrayList<CompanyMoneyStatistics.CrmlistBean>();
		// Adds the shared parameters once; requestData only adds month on top.
		QkyCommonUtils.initCommonParams(activity, requestParams);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_company_money, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come first, because applyRestoredState and the later hooks use the
		// injected chart and text views.
		ViewUtils.inject(this, view);// xutils注解
		applyRestoredState();
	}
}
