/*
 * Shows one user's CRM money figures for a chosen month as a single bar series of three amounts:
 * new chance money, new agreement money and new back money. loadData sends the month string
 * through the application's HTTP config with a StatisticsMoneyCallback built around this fragment.
 * personalData and setChartData are package-private, so classes in this package can fill the data
 * and redraw the chart. The month comes from the current date on first creation, from saved state
 * on restore, or from DatePickerActivity, and each of these either redraws saved data or sends a
 * new request.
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
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.Legend;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.formatter.LargeValueFormatter;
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
 * 我的业绩
 */
public class StatisticsMoneyFragment extends StateFragment {
    static final String TAG = StatisticsMoneyFragment.class.getSimpleName();
    @ViewInject(R.id.money_bar_chat)
    private BarChart barChart;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    private Calendar calendar;
    /**
     * Raw "time" extra from the picker, passed back as its default next time; null until a pick
     * succeeds.
     */
    private String selectedTime;
    /**
     * Sent as the "month" request parameter and saved under "month"; a picked time is stored here
     * reformatted as "yyyy-MM".
     */
    private String month;
    /**
     * Holds the amounts as strings; setChartData reads it without a null check.
     */
    PersonalMonthCRMData personalData;
    /**
     * Filled with common parameters in onCreate and reused for every request.
     */
    private AbRequestParams params;
    private QKYApplication application;
    Dialog dialog;
    @ViewInject(R.id.tv_load_fail)
    TextView loadFailText;

    /**
     * The left axis starts at 0 with no fixed maximum, so it scales to the amounts, and
     * LargeValueFormatter labels it. The legend is off because the only data set has an empty
     * label.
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
        xl.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setValueFormatter(new LargeValueFormatter());

        barChart.getAxisRight().setEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(false);

        Legend l = barChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * 设置数据
     */
    final void setChartData() {
        // Labels match x indexes 0, 1 and 2 of the three entries below.
        ArrayList<String> labels = new ArrayList<String>();
        Collections.addAll(labels, resources.getStringArray(R.array.array_statistics_money));
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();

        // Float.parseFloat throws on both null and non-numeric text, and the catch leaves 0. For
        // example, "12500.5" plots 12500.5, while "" or null plots a zero bar.
        float newChanceMoney = 0l;
        try {
            newChanceMoney = Float.parseFloat(personalData.getNewchancemoney());
        } catch (Exception e) {
        }
        entries1.add(new BarEntry(newChanceMoney, 0));

        float newAgreementMoney = 0l;
        try {
            newAgreementMoney = Float.parseFloat(personalData.getNewagreementmoney());
        } catch (Exception e) {
        }
        entries1.add(new BarEntry(newAgreementMoney, 1));

        float newBackMoney = 0l;
        try {
            newBackMoney = Float.parseFloat(personalData.getNewbackmoneynum());
        } catch (Exception e) {
        }
        entries1.add(new BarEntry(newBackMoney, 2));

        // On later calls the single data set is reused; its values are replaced and both notify
        // calls recompute the chart.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setYVals(entries1);
            barChart.getData().setXVals(labels);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // The first call builds one green set with 35 percent spacing between bars, and its
            // values are labelled by UnitValueFormatter given "¥" and "".
            BarDataSet set1 = new BarDataSet(entries1, "");
            set1.setBarSpacePercent(35f);
            set1.setColor(Color.rgb(0, 179, 60));

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(labels, dataSets);
            data.setValueFormatter(new UnitValueFormatter("¥", ""));

            barChart.setData(data);

            // Highlighting is turned off on the new data, so touching a bar does not mark it.
            if (barChart.getData() != null) {
                (barChart.getData()).setHighlightEnabled(false);
            }
        }

        barChart.invalidate();
    }

    /**
     * 刷新
     */
    private void loadData() {
        // The callback gets this fragment and its activity; the request uses month as it stands
        // now.
        params.put("month", month);

        application.httpConfig.qkyGetUserSomeMonthCrmData(params, new StatisticsMoneyCallback(this, activity));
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

        if (savedInstanceState != null) {
            // An empty or missing saved month falls back to the current month.
            month = savedInstanceState.getString("month");
            if (!TextUtils.isEmpty(month)) {
                timeText.setText(month);
            } else {
                calendar = Calendar.getInstance();
                timeText.setText(DateUtils.getMonthStr(calendar));
                month = DateUtils.getMonthStr(calendar);
            }

            // Saved data redraws the chart without a request; otherwise the month is fetched
            // again.
            personalData = (PersonalMonthCRMData) savedInstanceState.getSerializable("personalData");
            if (personalData != null) {
                setChartData();
            } else {
                loadData();
            }
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        // Keys match the ones onRestoreState reads; null values are not written.
        if (this.month != null) {
            outState.putString("month", this.month);
        }

        if (this.personalData != null) {
            outState.putSerializable("personalData", this.personalData);
        }
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.tv_time)
    public void clickSelectTime(View view) {
        // Opens the picker without day selection, defaulting to the previous pick; request code 0
        // ties it to onActivityResult.
        Intent intent = new Intent(activity, DatePickerActivity.class);
        intent.putExtra("isShowDay", false);
        if (selectedTime != null) {
            intent.putExtra("defaulttime", selectedTime);
        }
        this.startActivityForResult(intent, 0);
    }

    /**
     * 刷新
     */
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
        switch (requestCode) {
            case 0:
                // A cancelled pick or missing data changes nothing and sends no request.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedTime = data.getStringExtra("time");
                    // A null reformat result leaves the label unchanged, yet loadData still runs.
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
        // Prepares params and application, which loadData depends on.
        params = new AbRequestParams();
        application = (QKYApplication) activity.getApplicationContext();
        QkyCommonUtils.initCommonParams(activity, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics_money, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the annotated view fields and click handlers, so this must come before initChart
        // touches barChart.
        ViewUtils.inject(this, view);

        initChart();
    }
}
