/*
 * Shows two line charts for one selected month, one of each day's newcustomer value and one of
 * each day's newrecord value, taken from a list of PersonalMonthCRMData. onCreate prepares the
 * request parameters and an empty list, onViewCreated injects the views and styles both charts
 * through restoreFromArguments, and requestCrmStatistics sends the month with a
 * StatisticsCustomerCallback. applyRestoredState fills both charts from crmDataList by calling
 * updateNewCustomerChart and createState, which follow one pattern: a label per day, a parsed
 * value per day and an axis top of at least 50. The month and list survive recreation through
 * onSaveState and onRestoreState, and DatePickerActivity supplies a newly chosen month.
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
import com.nortatec.app.model.statistics.PersonalMonthCRMData;
import com.nortatec.app.modules.charts.animation.Easing;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.ILineDataSet;
import com.nortatec.app.modules.charts.utils.ColorTemplate;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class StatisticsCustomerFragment extends StateFragment {

	/**
	 * Simple class name, returned by getFragmentName.
	 */
	static final String fragmentName = StatisticsCustomerFragment.class.getSimpleName();
	
	@ViewInject(R.id.tv_time) private TextView timeText;
	@ViewInject(R.id.chart_new_customer) private LineChart newCustomerChart;
	@ViewInject(R.id.chart_customer_record_account) private LineChart recordAccountChart;
	private Calendar calendar;
	/**
	 * Raw time last returned by the picker, passed back to it as its default; null until a pick
	 * succeeds.
	 */
	private String selectedTime;
	private String month;
	/**
	 * Daily records drawn by both charts in list order; empty after onCreate and, within this
	 * class, replaced only from the saved bundle.
	 */
	ArrayList<PersonalMonthCRMData> crmDataList;
	/**
	 * Created in onCreate with common parameters; each request overwrites its "month" entry.
	 */
	private AbRequestParams requestParams;
	private QKYApplication app;
	Dialog dialog;
	@ViewInject(R.id.tv_load_fail) TextView loadFailText;
	
	/**
	 * Styles both charts and must run after view injection; the data methods set only the axis
	 * maximum, so the minimum of 0 comes from these setups.
	 */
	private void restoreFromArguments() {
		setupNewCustomerChart();
		setupRecordAccountChart();
	}
	
	/**
	 * Draws both charts from crmDataList, which must not be null; an empty list leaves both charts
	 * with no entries and an axis maximum of 50.
	 */
	final void applyRestoredState() {
		updateNewCustomerChart();
		
		createState();
	}
	
	/**
	 * Fills recordAccountChart from each item's newrecord value, step for step like
	 * updateNewCustomerChart.
	 */
	private void createState() {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> accountYVals = new ArrayList<Entry>();
		PersonalMonthCRMData crmData;
		int size = crmDataList.size();
		// the y axis shows at least up to 50
		float maxValue = 50f;
		// Index i is both the entry's x position and its label's position, so labels and values
		// stay paired.
		for(int i = 0; i < size; i++) {
			crmData = crmDataList.get(i);
			// The label is the last two characters of statisticsdate, so a value ending in "07" is
			// labelled "07".
			xVals.add(crmData.getStatisticsdate().substring(crmData.getStatisticsdate().length() - 2));
			float account;
			try {
				// Only NumberFormatException is caught; an unparsable string counts as 0.
				account = Float.parseFloat(crmData.getNewrecord());
			} catch(NumberFormatException e) {
				account = 0;
			}
			accountYVals.add(new Entry(account, i));
			// Values 12, 73 and "abc" give entries 12, 73 and 0, so the axis top becomes 73; if
			// every value stays at or below 50 the top remains 50.
			if(account > maxValue) {
				maxValue = account;
			}
		}
		recordAccountChart.getAxisLeft().setAxisMaxValue(maxValue);
		// If a data set exists from an earlier draw, its first set is reused and only its values
		// and labels are swapped, keeping the styling; notifyDataSetChanged makes the chart
		// recompute from them.
		if (recordAccountChart.getData() != null &&
				recordAccountChart.getData().getDataSetCount() > 0) {
			LineDataSet recordAccountSet = (LineDataSet) recordAccountChart.getData().getDataSetByIndex(0);
			recordAccountSet.setYVals(accountYVals);
			
			recordAccountChart.getData().setXVals(xVals);
	        recordAccountChart.notifyDataSetChanged();
		} else {
			// First draw: builds a styled cubic line set bound to the left axis, the only axis
			// enabled in setup.
			LineDataSet recordAccountSet = new LineDataSet(accountYVals, resources.getString(R.string.new_customer_account));
			recordAccountSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			recordAccountSet.setColor(ColorTemplate.getHoloBlue());
			recordAccountSet.setDrawCubic(true);
			recordAccountSet.setCubicIntensity(0.2f);
			recordAccountSet.setCircleColor(Color.YELLOW);
			recordAccountSet.setLineWidth(2f);
			recordAccountSet.setCircleRadius(3f);
			recordAccountSet.setFillAlpha(65);
			recordAccountSet.setFillColor(ColorTemplate.getHoloBlue());
			recordAccountSet.setDrawCircleHole(true);
			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(recordAccountSet);
			LineData lineData = new LineData(xVals, dataSets);
			lineData.setValueTextColor(Color.rgb(200, 200, 200));
			lineData.setValueTextSize(9f);
	        // Empty prefix and suffix, so values are shown without units.
	        lineData.setValueFormatter(new UnitValueFormatter("", ""));
	        
	        recordAccountChart.setData(lineData);
		}
		// Runs a 2500 ms x-axis animation on every draw, whether the data set was reused or new.
		recordAccountChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
		if(recordAccountChart.getData() != null) {
			// Tapping points does not highlight them.
			recordAccountChart.getData().setHighlightEnabled(false);
		}
		recordAccountChart.invalidate();
	}
	
	/**
	 * Allows horizontal drag and scaling only, draws a dashed light grid on the left axis starting
	 * at 0, hides the right axis, puts labels at the bottom and turns the legend off.
	 */
	private void setupNewCustomerChart() {
		newCustomerChart.setDrawGridBackground(false);
		newCustomerChart.setDescription("");
		newCustomerChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		newCustomerChart.setNoDataText("");
		newCustomerChart.setTouchEnabled(true);
		newCustomerChart.setDragEnabled(true);
		newCustomerChart.setScaleXEnabled(true);
		newCustomerChart.setScaleYEnabled(false);
		newCustomerChart.setPinchZoom(false);
		YAxis leftAxis = newCustomerChart.getAxisLeft();
        leftAxis.setTextColor(resources.getColor(R.color.text_color_company_gray));
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(Color.rgb(232, 232, 232));
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = newCustomerChart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xLabels = newCustomerChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
        xLabels.setDrawGridLines(false);
         
        newCustomerChart.getLegend().setEnabled(false);
	}
	
	/**
	 * Same settings as setupNewCustomerChart, applied to recordAccountChart.
	 */
	private void setupRecordAccountChart() {
		recordAccountChart.setDrawGridBackground(false);
		recordAccountChart.setDescription("");
		recordAccountChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		recordAccountChart.setNoDataText("");
		recordAccountChart.setTouchEnabled(true);
		recordAccountChart.setDragEnabled(true);
		recordAccountChart.setScaleXEnabled(true);
		recordAccountChart.setScaleYEnabled(false);
		recordAccountChart.setPinchZoom(false);
		YAxis leftAxis = recordAccountChart.getAxisLeft();
        leftAxis.setTextColor(resources.getColor(R.color.text_color_company_gray));
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(Color.rgb(232, 232, 232));
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = recordAccountChart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xLabels = recordAccountChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
        xLabels.setDrawGridLines(false);
         
        recordAccountChart.getLegend().setEnabled(false);
	}

	/**
	 * Same steps as createState, reading newcustomer into newCustomerChart, including the reuse of
	 * an existing data set and the axis top of at least 50.
	 */
	private void updateNewCustomerChart() {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> customerYVals = new ArrayList<Entry>();
		PersonalMonthCRMData crmData;
		int size = crmDataList.size();
		// the y axis shows at least up to 50
		float maxValue = 50f;
		for(int i = 0; i < size; i++) {
			crmData = crmDataList.get(i);
			xVals.add(crmData.getStatisticsdate().substring(crmData.getStatisticsdate().length() - 2));
			float customer;
			try {
				customer = Float.parseFloat(crmData.getNewcustomer());
			} catch(NumberFormatException e) {
				customer = 0;
			}
			customerYVals.add(new Entry(customer, i));
			if(customer > maxValue) {
				maxValue = customer;
			}
		}
		newCustomerChart.getAxisLeft().setAxisMaxValue(maxValue);
		if (newCustomerChart.getData() != null &&
				newCustomerChart.getData().getDataSetCount() > 0) {
			LineDataSet customerSet = (LineDataSet) newCustomerChart.getData().getDataSetByIndex(0);
			customerSet.setYVals(customerYVals);
			
			newCustomerChart.getData().setXVals(xVals);
			newCustomerChart.notifyDataSetChanged();
		} else {
			LineDataSet customerSet = new LineDataSet(customerYVals, resources.getString(R.string.customer_record_account));
	        customerSet.setAxisDependency(YAxis.AxisDependency.LEFT);
	        customerSet.setColor(ColorTemplate.getHoloBlue());
	        customerSet.setDrawCubic(true);
	        customerSet.setCubicIntensity(0.2f);
	        customerSet.setCircleColor(Color.YELLOW);
	        customerSet.setLineWidth(2f);
	        customerSet.setCircleRadius(3f);
	        customerSet.setFillAlpha(65);
	        customerSet.setFillColor(ColorTemplate.getHoloBlue());
	        customerSet.setDrawCircleHole(true);
	        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
	        dataSets.add(customerSet);
	        LineData lineData = new LineData(xVals, dataSets);
	        lineData.setValueTextColor(Color.rgb(200, 200, 200));
	        lineData.setValueTextSize(9f);
	        lineData.setValueFormatter(new UnitValueFormatter("", ""));
			newCustomerChart.setData(lineData);
		}
		newCustomerChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
		if(newCustomerChart.getData() != null) {
			newCustomerChart.getData().setHighlightEnabled(false);
		}
		newCustomerChart.invalidate();
	}
	
	/**
	 * Needs requestParams and app from onCreate; the month field is sent as it stands and the
	 * response goes to a new StatisticsCustomerCallback bound to this fragment.
	 */
	private void requestCrmStatistics() {
		requestParams.put("month", month);
		app.httpConfig.qkyGetUserCrmStatisticsEveryDay(requestParams, new StatisticsCustomerCallback(this, context));
	}
	
	@Override
	protected void onFirstCreate() {
		super.onFirstCreate();
		// Starts on the current month, showing the same string that is sent as the month
		// parameter.
		calendar = Calendar.getInstance();
		timeText.setText(DateUtils.getMonthStr(calendar));
		month = DateUtils.getMonthStr(calendar);
		requestCrmStatistics();
	}
	
	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		// With no bundle, nothing is restored or requested here.
		if(savedInstanceState != null) {
			month = savedInstanceState.getString("month");
			// A missing or empty saved month falls back to the current month.
			if(!TextUtils.isEmpty(month)) {
				timeText.setText(month);
			} else {
				calendar = Calendar.getInstance();
				timeText.setText(DateUtils.getMonthStr(calendar));
				month = DateUtils.getMonthStr(calendar);
			}
			crmDataList = (ArrayList<PersonalMonthCRMData>)savedInstanceState.getSerializable("personalData");
			// Only a non-empty saved list is drawn; a null or empty one triggers a new request, so
			// a month with no days is fetched again after recreation.
			if(crmDataList != null && crmDataList.size() > 0) {
				applyRestoredState();
			} else {
				requestCrmStatistics();
			}
		}
	}
	
	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		if(month != null) {
			// Keys here must match those read in onRestoreState.
			outState.putString("month", month);
		}
		if(crmDataList != null) {
			// Saved whenever non-null, even when empty; onRestoreState then requests again instead
			// of drawing.
			outState.putSerializable("personalData", crmDataList);
		}
	}
	
	@OnClick(R.id.ll_refresh)
	public void clickRefresh(View view) {
		requestCrmStatistics();
	}
	
	@OnClick(R.id.rl_time)
	public void clickSelectTime(View view) {
		Intent intent = new Intent(context, DatePickerActivity.class);
		intent.putExtra("isShowDay", false);
		if(selectedTime != null) {
			intent.putExtra("defaulttime", selectedTime);
		}
		// Request code 0 is the one matched in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	@Override
	public String getFragmentName() {
		return fragmentName;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
        switch(requestCode) {  
            case 0: {
            	if(resultCode == Activity.RESULT_OK) {
            		if(data != null) {
            			selectedTime = data.getStringExtra("time");
                		// The picker's time is reduced to the "yyyy-MM" form used as the request
                		// month; the label changes only when that conversion gives a non-null
                		// string.
                		month = NortatecDateUtil.getStringByFormat(selectedTime, "yyyy-MM");
                		if(month != null) timeText.setText(month);
                		requestCrmStatistics();
            		}
            	}
                break;
            }
            default:  
                break;  
        }  
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParams = new AbRequestParams();
		app = (QKYApplication)context.getApplicationContext();
		// Starts empty rather than null, so onSaveState has a list to store before any data is
		// set.
		crmDataList = new ArrayList<PersonalMonthCRMData>();
		QkyCommonUtils.initCommonParams(context, requestParams);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_statistics_customer, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		calendar = Calendar.getInstance();
		timeText.setText(DateUtils.getMonthStr(calendar));
		// Only styles the charts; data is drawn through applyRestoredState.
		restoreFromArguments();
	}
}
