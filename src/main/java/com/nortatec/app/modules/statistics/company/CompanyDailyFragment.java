/*
 * Shows one month of company log statistics as a three-slice pie chart plus a circular progress
 * bar with a percentage label, and lets the user pick another month. onCreate prepares the request
 * parameters. onViewCreated injects the views, styles the pie and shows the current progress. Each
 * request sends month with a CompanyDailyResponseHandler. applyRestoredState draws the pie and
 * updateProgress draws the bar, both from the statistics field. month and statistics go into the
 * saved-state bundle; on recreation, saved statistics are redrawn, and missing ones are fetched
 * again.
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
import com.ab.view.progress.AbCircleProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.StateFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.statistics.CompanyDailyStatistics;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.modules.statistics.company.CompanyDailyResponseHandler;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CompanyDailyFragment extends StateFragment {
    static final String TAG = CompanyDailyFragment.class.getSimpleName();
    @ViewInject(R.id.log_pie_chat)
    private PieChart pieChart;// 按提交率统计
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    private Calendar calendar;
    private String date;
    private String month;
    @ViewInject(R.id.circleProgressBar)
    private AbCircleProgressBar progressBar;
    @ViewInject(R.id.numberText)
    private TextView numberText;

    /**
     * Source for both the pie and the progress bar; saved under "personalData" when non-null.
     */
    CompanyDailyStatistics statistics;

    private AbRequestParams requestParams;
    private QKYApplication app;

    Dialog loadingDialog;

    @ViewInject(R.id.tv_load_fail)
    TextView loadFailText;

    /**
     * 初始化饼状图的样式
     */
    private void restoreFromArguments() {
        // Raw values are shown rather than percentages; the chart has no hole, is rotated 45
        // degrees, and touch rotation and the legend are off.
        pieChart.setUsePercentValues(false);
        pieChart.setDescription("");
        pieChart.setNoDataText("");
        pieChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setDrawCenterText(true);
        pieChart.setDrawSliceText(true);//在饼状图中绘制标签
        pieChart.setRotationAngle(45);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);

        pieChart.setCenterText("");
        // apply styling
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * 用统计数据刷新饼状图
     */
    final void applyRestoredState() {
        // statistics is dereferenced without a check, so this must run only when it is non-null,
        // as onRestoreState ensures.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals1 = new ArrayList<String>();
        // Slice labels come from the string array in order and match entries 0 to 2 by position:
        // getFilluplog, getBlanklog, then getIntimelog.
        Collections.addAll(xVals1, resources.getStringArray(R.array.array_statistics_company_daily));
        yVals1.add(new BarEntry(statistics.getFilluplog(), 0));
        yVals1.add(new BarEntry(statistics.getBlanklog(), 1));
        yVals1.add(new BarEntry(statistics.getIntimelog(), 2));
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.6f);
        dataSet.setValueLinePart2Length(0.4f);
        // Values are drawn outside the slices, on two-part leader lines sized by the settings
        // above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Colors apply by index, in the same order as the entries: the first to the getFilluplog
        // slice, the last to getIntimelog.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(255, 187, 5));
        colors.add(Color.rgb(255, 76, 5));
        colors.add(Color.rgb(46, 192, 77));
        dataSet.setColors(colors);
        PieData data = new PieData(xVals1, dataSet);
        data.setDrawValues(true);
        data.setValueTextSize(11f);
        data.setValueTextColor(resources.getColor(R.color.text_color_home_black));
        data.setValueFormatter(new UnitValueFormatter("", ""));
        pieChart.setData(data);
        // Clears any highlight left from earlier data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Sets calendar to one month before now and date to its yyyy-MM-dd form; callers derive month
     * and the label from calendar.
     */
    private void createState() {
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        date = DateUtils.format("yyyy-MM-dd", calendar.getTime());
    }

    private void requestStatistics() {
        // Overwrites the month entry on the shared parameters, which already carry the common ones
        // from onCreate.
        requestParams.put("month", month);
        app.httpConfig.qkyGetCompanyDailyStatistics(requestParams, new CompanyDailyResponseHandler(this, activity));
    }

    /**
     * The bar's maximum is 10000 (set in onViewCreated), so progress is the rate times 100: "87.5"
     * gives 8750 of 10000, shown as 87.5%.
     */
    final void updateProgress() {
        if (statistics != null) {
            progressBar.setProgress(progress);
            String rate = statistics.getIntimerate();
            if (!TextUtils.isEmpty(rate)) {
                // The label uses the raw string, so a rate that fails to parse still shows as its
                // text plus "%", while the bar drops to 0.
                progressText = rate + "%";
                float per;
                try {
                    per = Float.parseFloat(rate);
                } catch (Exception e) {
                    per = 0;
                }
                progress = (int) (per * 100);
            } else {
                progressText = "0%";
                progress = 0;
            }
            numberText.setText(progressText);
            progressBar.setProgress(progress);
        }
    }

    /*
     * 页面进入时请求网络，获取数据，默认取上个月
     */
    @Override
    protected void onFirstCreate() {
        super.onFirstCreate();
        createState();
        timeText.setText(DateUtils.getMonthStr(calendar));
        month = DateUtils.getMonthStr(calendar);
        requestStatistics();
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // 页面重建时回调本方法，在这里恢复状态
        if (savedInstanceState != null) {
            month = savedInstanceState.getString("month");
            if (!TextUtils.isEmpty(month)) {
                timeText.setText(month);
            } else {
                createState();
                timeText.setText(DateUtils.getMonthStr(calendar));
                month = DateUtils.getMonthStr(calendar);
            }
            statistics = (CompanyDailyStatistics) savedInstanceState.getSerializable("personalData");
            // Saved statistics redraw the pie and the bar at once; without them the month is
            // requested again.
            if (statistics != null) {
                applyRestoredState();
                updateProgress();
            } else {
                // 没有保存的数据，重新请求
                requestStatistics();
            }
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Null values are skipped, so onRestoreState later sees a missing key and uses its
        // defaults.
        if (month != null) {
            outState.putString("month", month);
        }
        if (statistics != null) {
            outState.putSerializable("personalData", statistics);
        }
    }

    @OnClick(R.id.btn_refresh)
    public void clickRefresh(View view) {
        requestStatistics();
    }

    @OnClick(R.id.ll_date)
    public void clickSelectTime(View view) {
        // A month-only picker with beforeCurrent set; request code 0 matches onActivityResult.
        Intent intent = new Intent(activity, DatePickerActivity.class);
        intent.putExtra("isShowDay", false);
        intent.putExtra("beforeCurrent", true);
        // date is null after a restore that found a saved month, so the picker then opens without
        // a default.
        if (date != null) {
            intent.putExtra("defaulttime", date);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_daily, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestParams = new AbRequestParams();
        app = (QKYApplication) activity.getApplicationContext();
        QkyCommonUtils.initCommonParams(activity, requestParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        restoreFromArguments();
        // A maximum of 10000 keeps two decimal places of a percentage; the stored progress and
        // text are then pushed so the views match the fields.
        progressBar.setMax(10000);
        progressBar.setProgress(progress);
        numberText.setText(progressText);
    }

    /**
     * The last computed bar value and label, kept on the fragment and shown again whenever
     * onViewCreated runs.
     */
    private int progress = 0;
    private String progressText = "0%";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only code 0 with RESULT_OK and an intent is handled; the picked time is reduced
                // to yyyy-MM, and the request runs even if that yields null.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    date = data.getStringExtra("time");
                    month = NortatecDateUtil.getStringByFormat(date, "yyyy-MM");
                    if (month != null) {
                        timeText.setText(month);
                    }
                    requestStatistics();
                }
                break;
        }
    }
}
