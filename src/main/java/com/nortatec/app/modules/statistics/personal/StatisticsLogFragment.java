/*
 * Shows one user's work-log statistics for a chosen month. A grouped bar chart compares actual and
 * expected daily, weekly and monthly log counts, and a circular progress bar shows an on-time
 * rate. The month string is kept in month and sent by loadData through the application's HTTP
 * config, with a StatisticsLogCallback built around this fragment. personalData, setChartData and
 * setRateView are package-private, so classes in this package can fill the data and redraw the
 * views. Views are bound in onViewCreated. The month is then taken from the current date on first
 * creation, restored from saved state, or replaced by a DatePickerActivity result, which also
 * triggers a reload.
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
import com.ab.view.progress.AbCircleProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.StateFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.statistics.UserOAMonthData;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.Legend;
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

/**
 * 工作日志
 */
public class StatisticsLogFragment extends StateFragment {
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    static final String TAG = StatisticsLogFragment.class.getSimpleName();
    @ViewInject(R.id.log_bar_chat)
    private BarChart barChart;
    @ViewInject(R.id.circleProgressBar)
    private AbCircleProgressBar progressBar;
    @ViewInject(R.id.numberText)
    private TextView numberText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    /**
     * Only used to produce the current month string through DateUtils.getMonthStr.
     */
    private Calendar calendar;
    /**
     * Raw "time" extra from the picker, handed back as the picker's default on the next pick;
     * stays null until a pick succeeds.
     */
    private String selectedTime;
    /**
     * Sent as the "month" request parameter and saved under "month"; set from the current date,
     * from saved state, or from a picked time reformatted as "yyyy-MM".
     */
    private String month;
    /**
     * Data for the month; setChartData reads it without a null check, so it must be set before
     * that call.
     */
    UserOAMonthData personalData;
    /**
     * Filled with common parameters once in onCreate, then reused for every request with "month"
     * put again each time.
     */
    private AbRequestParams params;
    private QKYApplication application;
    Dialog dialog;
    @ViewInject(R.id.tv_load_fail)
    TextView loadFailText;

    /**
     * Progress in units of 1/10000, matching the ring maximum set in onViewCreated; kept with
     * rateText in fields so onViewCreated can restore the ring and text when the view is rebuilt.
     */
    private int progress = 0;
    private String rateText = "0%";

    /**
     * The left axis is fixed from 0 to 30 rather than scaled to the data, and zoom and scaling are
     * off so all three groups stay in view.
     */
    private void initChart() {
        barChart.setDescription("");
        barChart.setNoDataText("");
        barChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setDrawHighlightArrow(false);

        barChart.setDrawGridBackground(false);

        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setSpaceBetweenLabels(0);
        xl.setDrawGridLines(true);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(30f);

        barChart.getAxisRight().setEnabled(false);

        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(false);

        Legend l = barChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
    }

    /**
     * 设置数据
     */
    final void setChartData() {
        // Labels line up with x indexes 0, 1 and 2 used by the entries below, so their order in
        // the array must match.
        ArrayList<String> labels = new ArrayList<String>();
        Collections.addAll(labels, resources.getStringArray(R.array.array_statistics_daily));

        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
            ArrayList<BarEntry> entries2 = new ArrayList<BarEntry>();

        int weeklyactual = personalData.getWeeklylog();
        int dailyactual = personalData.getDailylog();
        int monthlyactual = personalData.getMonthlylog();
        entries1.add(new BarEntry(dailyactual, 0));
        entries1.add(new BarEntry(weeklyactual, 1));
        entries1.add(new BarEntry(monthlyactual, 2));

            // The names do not follow the fields: doneInt holds weekly, doingInt daily and waitInt
            // monthly, so entries2 uses the same order as entries1, with daily at 0, weekly at 1
            // and monthly at 2.
            int doneInt = personalData.getWeekly();
            int doingInt = personalData.getDaily();
            int waitInt = personalData.getMonthly();

            entries2.add(new BarEntry(doingInt, 0));
            entries2.add(new BarEntry(doneInt, 1));
            entries2.add(new BarEntry(waitInt, 2));

        // On later calls the two data sets built in the else branch are reused, actual at index 0
        // and expected at 1; both notify calls make the data and chart recompute ranges for the
        // new values.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
              BarDataSet set2 = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set1.setYVals(entries1);
                set2.setYVals(entries2);
            barChart.getData().setXVals(labels);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // The first call builds actual counts in dark blue and expected counts in green, with
            // an 80 group space between the three groups.
            BarDataSet set1 = new BarDataSet(entries1, resources.getString(R.string.daily_real_count));
            set1.setColor(Color.rgb(40, 105, 140));

            BarDataSet set2 = new BarDataSet(entries2, resources.getString(R.string.daily_should_count));
            set2.setColor(Color.rgb(0, 179, 60));

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(labels, dataSets);
            data.setGroupSpace(80f);
            data.setValueFormatter(new UnitValueFormatter("", ""));

            barChart.setData(data);
        }

        // Both branches end here so the chart redraws with the new values.
        barChart.invalidate();
    }

    /**
     * 刷新数据
     */
    private void loadData() {
        // The callback receives this fragment and its activity; the request uses whatever month
        // holds at this moment.
        params.put("month", month);
        application.httpConfig.qkyGetUserSomeMonthOaData(params, new StatisticsLogCallback(this, activity));
    }

    /**
     * 显示按时率
     */
    final void setRateView() {
        // Does nothing until personalData has been set.
        if (personalData != null) {
            progressBar.setProgress(progress);

            // Example: "85.5" gives the text "85.5%" and progress (int)(85.5 * 100) = 8550 of
            // 10000, filling 85.5% of the ring. Text that fails to parse is still shown with "%",
            // but rate stays 0, so progress is 0.
            String rateNum = personalData.getIntimerate();
            if (!TextUtils.isEmpty(rateNum)) {
                rateText = rateNum + "%";

                float rate = 0;
                try {
                    rate = Float.parseFloat(rateNum);
                } catch (Exception e) {
                }

                progress = (int) (rate * 100);
            } else {
                // An empty or null rate shows "0%" with an empty ring.
                rateText = "0%";
                progress = 0;
            }
            numberText.setText(rateText);

            progressBar.setProgress(progress);
        }
    }

    @Override
    protected void onFirstCreate() {
        super.onFirstCreate();

        // First creation shows and requests the current month.
        calendar = Calendar.getInstance();
        timeText.setText(DateUtils.getMonthStr(calendar));
        month = DateUtils.getMonthStr(calendar);
        loadData();
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        // The month comes back from the bundle, falling back to the current month when it is
        // missing or empty.
        if (savedInstanceState != null) {
            month = savedInstanceState.getString("month");
            if (!TextUtils.isEmpty(month)) {
                timeText.setText(month);
            } else {
                calendar = Calendar.getInstance();
                timeText.setText(DateUtils.getMonthStr(calendar));
                month = DateUtils.getMonthStr(calendar);
            }

            // Saved data redraws the chart and rate without a network call; otherwise the month is
            // fetched again.
            personalData = (UserOAMonthData) savedInstanceState.getSerializable("personalData");
            if (personalData != null) {
                setChartData();
                setRateView();
            } else {
                loadData();
            }
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        // Null values are skipped, so onRestoreState finds the key missing and uses its fallback.
        if (month != null) {
            outState.putString("month", month);
        }

        if (personalData != null) {
            outState.putSerializable("personalData", personalData);
        }
    }

    /**
     * 选择时间
     */
    @OnClick(R.id.tv_time)
    public void clickSelectTime(View view) {
        // Opens the picker without day selection; request code 0 is the one onActivityResult
        // handles.
        Intent intent = new Intent(activity, DatePickerActivity.class);
        intent.putExtra("isShowDay", false);
        if (selectedTime != null) {
            intent.putExtra("defaulttime", selectedTime);
        }
        this.startActivityForResult(intent, 0);
    }

    @OnClick(R.id.but_refresh)
    public void clickRefresh(View view) {
        loadData();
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
        // Cancelling the picker or returning no data leaves month unchanged and sends no request.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedTime = data.getStringExtra("time");
                    // If reformatting yields null, the label keeps its old text, but loadData
                    // still runs with month as it now stands.
                    month = NortatecDateUtil.getStringByFormat(selectedTime, "yyyy-MM");

                    if (month != null) {
                        timeText.setText(month);
                    }

                    loadData();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData needs both params and application, so they are set up here, at fragment
        // creation.
        params = new AbRequestParams();
        application = (QKYApplication) activity.getApplicationContext();
        QkyCommonUtils.initCommonParams(activity, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @ViewInject fields and @OnClick handlers; the view fields stay null until this
        // runs.
        ViewUtils.inject(this, view);

        calendar = Calendar.getInstance();
        timeText.setText(DateUtils.getMonthStr(calendar));

        initChart();

        // A maximum of 10000 lets progress carry the percentage to two decimal places, since
        // setRateView multiplies the rate by 100.
        progressBar.setMax(10000);
        progressBar.setProgress(progress);
        numberText.setText(rateText);
    }
}
