/*
 * Displays a three-slice pie chart of one month's values from UserOAMonthData (newleave,
 * newbusiness, totalworkhours) and lets the user choose which month to load. onCreate prepares the
 * shared request parameters, onViewCreated injects the views and styles the chart, and a month
 * taken from the calendar, the saved bundle or DatePickerActivity is sent through requestMonthData
 * with a StatisticsApprovalCallback. month and monthData are the state kept across recreation:
 * onSaveState writes them under "month" and "personalData", and onRestoreState either redraws from
 * the saved data or requests it again. createState decides between clearing the chart and building
 * the slices in restoreFromArguments.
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
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class StatisticsApprovalFragment extends StateFragment {

	/**
	 * Simple class name, returned by getFragmentName.
	 */
	static final String fragmentName = StatisticsApprovalFragment.class.getSimpleName();
	
	@ViewInject(R.id.approval_pie_chat) PieChart pieChart;
	@ViewInject(R.id.tv_time) private TextView timeText;
	@ViewInject(R.id.tv_load_fail) TextView loadFailText;
	private Calendar calendar;
	/**
	 * Raw time last returned by the picker, passed back to it as its default so it reopens on the
	 * previous choice; null until a pick succeeds.
	 */
	private String selectedTime;
	private String month;
	/**
	 * Values to chart; within this class it is assigned only from the saved bundle, and null means
	 * nothing was restored.
	 */
	UserOAMonthData monthData;
	/**
	 * Created in onCreate and filled with common parameters; each request overwrites its "month"
	 * entry, so it must exist before any request is made.
	 */
	private AbRequestParams requestParams;
	private QKYApplication app;
	Dialog dialog;
	
	/**
	 * Builds the pie from monthData, which must be non-null. Each string is parsed on its own and
	 * any exception, a null value included, yields 0, so newleave "2.5" with newbusiness "x" gives
	 * slices 2.5 and 0. The x index of each entry (0 leave, 1 business, 2 hours) pairs it with the
	 * label at the same position in array_statistics_approval and with the color at the same
	 * position in the list below.
	 */
	final void restoreFromArguments() {
		
		PieData pieData = null;
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		Collections.addAll(xVals, resources.getStringArray(R.array.array_statistics_approval));
		float leave;
		try {
			leave = Float.parseFloat(monthData.getNewleave());
		} catch(Exception e) {
			leave = 0;
		}
		yVals.add(new BarEntry(leave, 0));
		float commission;
		try {
			commission = Float.parseFloat(monthData.getNewbusiness());
		} catch(Exception e) {
			commission = 0;
		}
		yVals.add(new BarEntry(commission, 1));
		float hour;
		try {
			hour = Float.parseFloat(monthData.getTotalworkhours());
		} catch(Exception e) {
			hour = 0;
		}
		yVals.add(new BarEntry(hour, 2));
		PieDataSet dataSet = new PieDataSet(yVals, "");  
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setValueLinePart1OffsetPercentage(80f);
		dataSet.setValueLinePart1Length(0.6f);
		dataSet.setValueLinePart2Length(0.4f);
		// Values are drawn outside their slices, joined to them by the two-part lines sized by the
		// three settings above.
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            // Three colors, one per entry, applied in entry order.
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.rgb(255, 187, 5));
            colors.add(Color.rgb(255, 130, 5));
            colors.add(Color.rgb(46, 192, 77));
          
        dataSet.setColors(colors);  
        pieData = new PieData(xVals, dataSet);  
        // The same hour unit string is appended to every slice value.
        pieData.setValueFormatter(new UnitValueFormatter("", resources.getString(R.string.unit_hour))); 
        pieData.setDrawValues(true);
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(resources.getColor(R.color.text_color_home_black));
        pieChart.setData(pieData);  
        // Clears any highlighted slice before the redraw.
        pieChart.highlightValues(null);  
        pieChart.invalidate();
	}
	
	/**
	 * Sets appearance only, no data, and needs pieChart injected first, which onViewCreated does
	 * just before calling it. Raw values are shown instead of percentages, the hole and legend are
	 * off, and drawing starts rotated by 45 degrees.
	 */
	private void applyRestoredState() {
		
		pieChart.setUsePercentValues(false);  
	    pieChart.setDescription("");
	    pieChart.setNoDataText("");
	    pieChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
	    pieChart.setDragDecelerationFrictionCoef(0.95f);  
        pieChart.setDrawHoleEnabled(false);  
        pieChart.setDrawCenterText(true);  
        pieChart.setDrawSliceText(true);
        pieChart.setRotationAngle(45);  
        // 触摸旋转 
        pieChart.setRotationEnabled(false);  

        pieChart.setCenterText("");   
        pieChart.getLegend().setEnabled(false);
	}
	
	// true when there is no data or every value is empty, "0" or "null"
	final boolean createState() {
		// A value such as "0.0" or " 0" matches none of the three tests, so it counts as data and
		// the chart is drawn.
		if(monthData == null || ((TextUtils.isEmpty(monthData.getTotalworkhours()) || "0".equals(monthData.getTotalworkhours()) || "null".equals(monthData.getTotalworkhours()))
				&& (TextUtils.isEmpty(monthData.getNewleave()) || "0".equals(monthData.getNewleave()) || "null".equals(monthData.getNewleave()))
				&& (TextUtils.isEmpty(monthData.getNewbusiness()) || "0".equals(monthData.getNewbusiness()) || "null".equals(monthData.getNewbusiness())))) return true;
		else return false;
	}
	
	/**
	 * Needs requestParams and app from onCreate and sends the month field as it stands; the
	 * response goes to a new StatisticsApprovalCallback bound to this fragment.
	 */
	private void requestMonthData() {
		requestParams.put("month", month);
		app.httpConfig.qkyGetUserSomeMonthOaData(requestParams, new StatisticsApprovalCallback(this, context));
	}
	
	@Override
	protected void onFirstCreate() {
		super.onFirstCreate();
		// Starts on the current month, showing the same string that is sent as the month
		// parameter.
		calendar = Calendar.getInstance();
		timeText.setText(DateUtils.getMonthStr(calendar));
		month = DateUtils.getMonthStr(calendar);
		requestMonthData();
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
			monthData = (UserOAMonthData) savedInstanceState.getSerializable("personalData");
			// Saved data is redrawn without a network call; only when no data was saved is it
			// fetched again.
			if(monthData != null) {
				// All-empty data clears the chart instead of drawing three zero slices.
				if(createState()) {
					pieChart.clear();
				} else {
					restoreFromArguments();
				}
			} else {
				requestMonthData();
			}
		}
	}
	
	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		// Null fields are skipped, so onRestoreState then sees an empty month or null data and
		// falls back to the current month or a new request.
		if(month != null) {
			outState.putString("month", month);
		}
		if(monthData != null) {
			outState.putSerializable("personalData", monthData);
		}
	}
	
	@OnClick(R.id.ll_refresh)
	public void clickRefresh(View view) {
		requestMonthData();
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
                		requestMonthData();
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
		QkyCommonUtils.initCommonParams(context, requestParams);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_statistics_approval, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		calendar = Calendar.getInstance();
		timeText.setText(DateUtils.getMonthStr(calendar));
		// Each view creation resets the calendar and label to the current month; a restored or
		// picked month overwrites the label when one is set.
		applyRestoredState();
	}
}
