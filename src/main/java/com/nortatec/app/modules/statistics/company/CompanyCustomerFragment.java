/*
 * Shows two line charts of one month's company customer statistics, one for new customers and one
 * for new records, and lets the user pick another month. onCreate prepares the request parameters
 * and an empty crmList. onViewCreated injects the views and styles both charts. Each request sends
 * the current month through the application's HTTP config with a CompanyCustomerResponseHandler.
 * Both chart builders read only crmList, so it must hold the rows before applyRestoredState runs.
 * month and the statistics object go into the saved-state bundle; on recreation, saved rows are
 * redrawn directly, and a missing or empty list leads to a new request.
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
import com.nortatec.app.model.statistics.CompanyCustomerStatistics;
import com.nortatec.app.modules.charts.animation.Easing;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.charts.utils.ColorTemplate;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.statistics.UnitValueFormatter;
import com.nortatec.app.modules.statistics.company.CompanyCustomerResponseHandler;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CompanyCustomerFragment extends StateFragment {
    static final String TAG = CompanyCustomerFragment.class.getSimpleName();
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.chart_new_customer)
    private LineChart newCustomerChart;//新增客户数
    @ViewInject(R.id.chart_customer_record_account)
    private LineChart customerRecordChart;//新增客户记录数
    /**
     * Previous-month calendar built by setDefaultMonth; it is null when a restore found a saved
     * month, so only the default paths read it.
     */
    private Calendar calendar;
    /**
     * Day-precision string (yyyy-MM-dd) passed as the picker's default time; it is set by
     * setDefaultMonth or by the picker result, and otherwise stays null.
     */
    private String date;
    /**
     * Month sent as the "month" request parameter and shown in timeText; it is also saved in the
     * bundle under "month".
     */
    private String month;

    /**
     * Rows drawn by both charts, one point per element in list order; it starts empty in onCreate
     * and is replaced by the restored statistics' list.
     */
    List<CompanyCustomerStatistics.CrmlistBean> crmList;
    private AbRequestParams requestParams;
    private QKYApplication app;

    Dialog loadingDialog;

    @ViewInject(R.id.tv_load_fail)
    TextView loadFailText;

    /**
     * Whole statistics object, saved under "personalData"; onSaveState writes it only when it is
     * non-null.
     */
    CompanyCustomerStatistics statistics;

    /**
     * 初始化两个图表的样式
     */
    private void restoreFromArguments() {
        // Styling only, and it must run after injection; the data builders later replace just the
        // data and the axis maximum, so this styling stays in place.
        initNewCustomerChart();
        initRecordChart();
    }

    /**
     * 用统计数据刷新两个图表
     */
    final void applyRestoredState() {
        // Both builders iterate crmList, so it must be non-null; onRestoreState calls this only
        // when the list has elements.
        updateNewCustomerChart();
        createState();
    }

    private void createState() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // The axis top starts at 50 so small counts still leave headroom; a value above the
        // current top raises it to 1.5 times that value. With values 80 then 130: 80 > 50 gives
        // 120, 130 > 120 gives 195, and a later 150 leaves it at 195.
        float yMaxValue = 50;
        float tempValue;
        CompanyCustomerStatistics.CrmlistBean crm;
        for (int i = 0, j = crmList.size(); i < j; i++) {
            crm = crmList.get(i);
            // The x label is the last two characters of statisticsdate, so a string ending in "07"
            // is labelled "07"; each string must be at least two characters long, or substring
            // throws.
            xVals.add(crm.getStatisticsdate().substring(crm.getStatisticsdate().length() - 2));
            tempValue = crm.getNewrecord();
            // The entry's x index i equals the position of its label in xVals, which ties each
            // point to its label.
            yVals.add(new Entry(tempValue, i));
            if (tempValue > yMaxValue) {
                yMaxValue = tempValue * 1.5f;
            }
        }
        customerRecordChart.getAxisLeft().setAxisMaxValue(yMaxValue);
        LineDataSet set1;
        // When the chart already holds a dataset, only its values and labels are swapped, and
        // notifyDataSetChanged recomputes the chart, so the dataset styling below is applied only
        // on the first fill.
        if (customerRecordChart.getData() != null && customerRecordChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) customerRecordChart.getData().getDataSetByIndex(0);
            set1.setYVals(yVals);
            customerRecordChart.getData().setXVals(xVals);
            customerRecordChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yVals, resources.getString(R.string.new_customer_account));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCubicIntensity(0.2f);//强度
            set1.setCircleColor(Color.YELLOW);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setDrawCircleHole(true);
            // create a data object with the datasets
            ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
            dataSets.add(set1);
            LineData data = new LineData(xVals, dataSets);
            // set data
            data.setValueTextColor(Color.rgb(200, 200, 200));
            data.setValueTextSize(9f);
            data.setValueFormatter(new UnitValueFormatter("", ""));
            customerRecordChart.setData(data);
        }
        // The x-direction reveal animation (2500 ms) replays on every refresh, whether the data
        // was reused or newly built.
        customerRecordChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        if (customerRecordChart.getData() != null) {
            // getData is non-null once data has been set above, so highlighting is switched off on
            // the data now shown.
            customerRecordChart.getData().setHighlightEnabled(false);
        }
        // redraw
        customerRecordChart.invalidate();
    }


    private void initNewCustomerChart() {
        // The same styling as initRecordChart: no grid background or description, horizontal drag
        // and scale only, a dashed left-axis grid, the right axis and legend hidden, and x labels
        // at the bottom.
        newCustomerChart.setDrawGridBackground(false);
        newCustomerChart.setDescription("");
        // 如果没有数据的时候，会显示这个，类似ListView的EmptyView
        newCustomerChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
        newCustomerChart.setNoDataText("");
        // scaling can now only be done on x- and y-axis separately
        newCustomerChart.setTouchEnabled(true);
        newCustomerChart.setDragEnabled(true);
        newCustomerChart.setScaleXEnabled(true);
        newCustomerChart.setScaleYEnabled(false);
        // no pinch zoom
        newCustomerChart.setPinchZoom(false);
        YAxis yAxis = newCustomerChart.getAxisLeft();
        yAxis.setTextColor(resources.getColor(R.color.text_color_company_gray));
        yAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(Color.rgb(232, 232, 232));
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawLimitLinesBehindData(true);
        // The minimum is fixed at 0 here; the maximum is set on each refresh by
        // updateNewCustomerChart.
        yAxis.setAxisMinValue(0f);
        YAxis rightAxis = newCustomerChart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = newCustomerChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
        xAxis.setDrawGridLines(false);
        newCustomerChart.getLegend().setEnabled(false);
    }

    private void initRecordChart() {
        customerRecordChart.setDrawGridBackground(false);
        customerRecordChart.setDescription("");
        // 如果没有数据的时候，会显示这个，类似ListView的EmptyView
        customerRecordChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
        customerRecordChart.setNoDataText("");
        // scaling can now only be done on x- and y-axis separately
        customerRecordChart.setTouchEnabled(true);
        customerRecordChart.setDragEnabled(true);
        customerRecordChart.setScaleXEnabled(true);
        customerRecordChart.setScaleYEnabled(false);
        // no pinch zoom
        customerRecordChart.setPinchZoom(false);
        YAxis yAxis = customerRecordChart.getAxisLeft();
        yAxis.setTextColor(resources.getColor(R.color.text_color_company_gray));
        yAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(Color.rgb(232, 232, 232));
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.setAxisMinValue(0f);
        YAxis rightAxis = customerRecordChart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = customerRecordChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
        xAxis.setDrawGridLines(false);
        customerRecordChart.getLegend().setEnabled(false);
    }

    /**
     * Mirrors createState but plots getNewcustomer into newCustomerChart, with the same 50-or-1.5x
     * axis top and the same two-character labels.
     */
    private void updateNewCustomerChart() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        float yMaxValue = 50;
        float tempValue;
        CompanyCustomerStatistics.CrmlistBean crm;
        for (int i = 0, j = crmList.size(); i < j; i++) {
            crm = crmList.get(i);
            xVals.add(crm.getStatisticsdate().substring(crm.getStatisticsdate().length() - 2));
            tempValue = crm.getNewcustomer();
            yVals.add(new Entry(tempValue, i));
            if (tempValue > yMaxValue) {
                yMaxValue = tempValue * 1.5f;
            }
        }
        newCustomerChart.getAxisLeft().setAxisMaxValue(yMaxValue);
        LineDataSet set1;
        if (newCustomerChart.getData() != null && newCustomerChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) newCustomerChart.getData().getDataSetByIndex(0);
            set1.setYVals(yVals);
            newCustomerChart.getData().setXVals(xVals);
            newCustomerChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yVals, resources.getString(R.string.customer_record_account));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCubicIntensity(0.2f);//强度
            set1.setCircleColor(Color.YELLOW);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setDrawCircleHole(true);
            // create a data object with the datasets
            ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
            dataSets.add(set1);
            LineData data = new LineData(xVals, dataSets);
            // set data
            data.setValueTextColor(Color.rgb(200, 200, 200));
            data.setValueTextSize(9f);
            data.setValueFormatter(new UnitValueFormatter("", ""));

            newCustomerChart.setData(data);
        }
        newCustomerChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        if (newCustomerChart.getData() != null) {
            newCustomerChart.getData().setHighlightEnabled(false);
        }
        // redraw
        newCustomerChart.invalidate();
    }

    private void setDefaultMonth() {
        calendar = Calendar.getInstance();
        // Calendar.add rolls the year, so stepping back from January gives December of the
        // previous year.
        calendar.add(Calendar.MONTH, -1);
        // Only date is set here; callers derive month and the label text from calendar themselves.
        date = DateUtils.format("yyyy-MM-dd", calendar.getTime());
    }

    private void requestStatistics() {
        // Overwrites the month entry on the shared requestParams, which already carry the common
        // parameters from onCreate, so each call sends the current month.
        requestParams.put("month", month);
        // The handler gets this fragment and the activity; being in the same package, it can reach
        // package-private members such as applyRestoredState.
        app.httpConfig.qkyGetCompanyCustomerStatistics(requestParams, new CompanyCustomerResponseHandler(this, activity));
    }

    /*
     * 页面进入时请求网络，获取数据，默认取上个月
     */
    @Override
    protected void onFirstCreate() {
        super.onFirstCreate();
        // The default is the month before the current one, and both the label and the request use
        // it.
        setDefaultMonth();
        timeText.setText(DateUtils.getMonthStr(calendar));
        month = DateUtils.getMonthStr(calendar);
        requestStatistics();
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // 页面重建时回调本方法，在这里恢复状态
        if (savedInstanceState != null) {
            // An empty or missing saved month falls back to the previous month, as on first
            // creation.
            month = savedInstanceState.getString("month");
            if (!TextUtils.isEmpty(month)) {
                timeText.setText(month);
            } else {
                setDefaultMonth();
                timeText.setText(DateUtils.getMonthStr(calendar));
                month = DateUtils.getMonthStr(calendar);
            }
            // This is read back under the same key onSaveState writes; when it is absent, crmList
            // keeps its earlier contents, which are empty after onCreate.
            statistics = (CompanyCustomerStatistics) savedInstanceState.getSerializable("personalData");
            if (statistics != null) {
                crmList = statistics.getCrmlist();
            }
            // Saved rows are redrawn without a network call, while an empty list is treated like
            // no data and fetched again.
            if (crmList != null && crmList.size() > 0) {
                // 已有保存的数据，直接显示
                applyRestoredState();
            } else {
                // 没有保存的数据，重新请求
                requestStatistics();
            }
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Null values are skipped, so onRestoreState later sees a missing key and falls back to
        // its defaults.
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
        // The picker is asked for a month without a day, with beforeCurrent set; request code 0 is
        // the one onActivityResult handles.
        Intent intent = new Intent(activity, DatePickerActivity.class);
        intent.putExtra("isShowDay", false);
        intent.putExtra("beforeCurrent", true);
        // date is null after a restore that used a saved month, so the picker then opens without a
        // default time.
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
        View view = inflater.inflate(R.layout.fragment_company_customer, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Common parameters are added once here; requestStatistics adds only the month on each
        // call.
        requestParams = new AbRequestParams();
        app = (QKYApplication) activity.getApplicationContext();
        // Starting with an empty list means the chart builders never iterate null before any data
        // arrives.
        crmList = new ArrayList<CompanyCustomerStatistics.CrmlistBean>();
        QkyCommonUtils.initCommonParams(activity, requestParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first, because the chart and text fields stay null until ViewUtils
        // binds them to this view.
        ViewUtils.inject(this, view);
        restoreFromArguments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from clickSelectTime is handled; a cancelled pick or a null intent
        // leaves month and the label unchanged.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    date = data.getStringExtra("time");
                    // The picked time is reduced to yyyy-MM; if that yields null, the label keeps
                    // its old text while the request still runs.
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
