/*
 * Shows a large-customer deal-amount ranking as a bar chart of the top five and a paged table,
 * both filled from the same statistics list request. After the views are injected, a chart request
 * is sent, always sorted by agreement money. Its success handler draws the chart and then starts a
 * list request that uses the current sort field. One shared AbRequestParams object carries the
 * user, date range, sort, page and filter values, and every action edits it in place before
 * sending. Both response handlers share one lazily created progress dialog.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.crm.statistics.activity.BigCustomerActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsScreenConditionActivity;
import com.nortatec.app.modules.crm.statistics.adapter.BigCustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * NOTE:大客户成交金额统计页面
 */
public class BigCustomerAgreementFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener {
    @ViewInject(R.id.chart)
    private BarChart barChart;
    @ViewInject(R.id.list)
    private NoScrollListView listView;
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;

    @ViewInject(R.id.tv_sort_by_time)
    private TextView sortByTimeView;
    @ViewInject(R.id.tv_sort_by_money)
    private TextView sortByMoneyView;
    @ViewInject(R.id.time_stage)
    private TextView timeStageView;
    private MyPullToRefreshView refreshView;

    private Context context;
    /**
     * Created by whichever response handler starts first and reused by both. It is dismissed on a
     * chart error code and in the list handler's onFinish.
     */
    public Dialog progressDialog;
    BigCustomerActivity activity;
    private BigCustomerAdapter adapter;
    private Resources resources;

    private QKYApplication app;
    private AbRequestParams requestParams;
    /**
     * Index into timeOptions: 0 is the 30-day preset, 1 the 90-day and 2 the 180-day. It marks the
     * highlighted row the next time the time popup opens.
     */
    private int selectedDateIndex = 0; //选中的时间段下标
    /**
     * Backs the table adapter. Element 0 is a header row built from string resources, and the
     * customer rows of each loaded page follow it.
     */
    private List<StatisticsCustomer> tableData;
    private List<StatisticsCustomer> pageCustomers; //列表分页数据
    /**
     * Parsed list from the latest chart response. It is cleared at the start of every chart
     * success callback.
     */
    private List<StatisticsCustomer> rankCustomers; //图表请求结果
    /**
     * Copy of the chart response that updateChart reads; only its first five entries are drawn.
     */
    private List<StatisticsCustomer> chartCustomers; //图表数据
    /**
     * Kept as text in the yyyy-MM-dd layout, because the split code takes fixed substrings at 0-4,
     * 5-7 and 8-10.
     */
    private String startDate;
    private String endDate;
    private String startYear;
    private String startMonth;
    private String startDay;
    private String endYear;
    private String endMonth;
    private String endDay;
    /**
     * Only "1" and "2" change sortField; any other value leaves the current sort in place.
     */
    private String filterType;//筛选类型 1跟合同金额排序 2创建时间排序
    @ViewInject(R.id.select_time)
    private TextView selectTime;
    private List<String> timeOptions;
    /**
     * Sort used by list requests. Chart requests override it with agreementmoney, and the chart
     * handler puts this value back before starting the list request.
     */
    private String sortField = "agreementmoney"; //统计排序字段
    /**
     * Read by the list handler when a response arrives: on page 1 the table is rebuilt, and on any
     * later page rows are appended.
     */
    private int pageNum = 1;

    /**
     * These "0" defaults are only handed to the filter screen. They enter the request parameters
     * only after that screen returns a result.
     */
    private String customerId = "0";
    private String customerName;
    private String searchListUserId = "0";
    private String searchListUserName;//搜索销售顾问的名字

    @OnClick(R.id.screen_more)
    private void clickSaletrendMoreScreen(View v) {
        // Passes the current dates, customer and salesperson so the filter screen opens with the
        // values now in use.
        Intent intent = new Intent(context, StatisticsScreenConditionActivity.class);
        intent.putExtra("starttime", startDate);
        intent.putExtra("endtime", endDate);
        intent.putExtra("customerid", customerId);
        intent.putExtra("searchlistuserid", searchListUserId);
        intent.putExtra("customername", customerName);
        intent.putExtra("searchlistusername", searchListUserName);
        // Started through the host activity with request code 1, the code that onActivityResult
        // handles. The platform delivers the result to that activity's onActivityResult.
        getActivity().startActivityForResult(intent, 1);
    }

    @OnClick(R.id.rlayout_select_time)
    private void clickSelectTime(View v) {
        // Builds a fresh popup each time, listing the three time presets and highlighting
        // selectedDateIndex.
        View titleView = View.inflate(context, R.layout.popwindow_tilte, null);
        ListView layout = (ListView) titleView.findViewById(R.id.list);
        titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, timeOptions);
        layout.setAdapter(titleAdapter);
        titleAdapter.setSelectItem(selectedDateIndex);
        titleAdapter.notifyDataSetInvalidated();
        ImageView ivIcon = (ImageView) titleView.findViewById(R.id.iv_icon);
        ivIcon.setBackgroundColor(resources.getColor(R.color.transparent));

        layout.setOnItemClickListener(new BigCustomerPopupItemClickListener(BigCustomerAgreementFragment.this));
        // The view must be measured first, because a view that was never laid out reports a
        // measured width of 0.
        AbViewUtil.measureView(titleView);
        // The popup is the measured content width plus 30dp.
        int popupWindowWidth = titleView.getMeasuredWidth() + DensityUtils.dip2px(context, 30);
        popupWindow = new PopupWindow(titleView, popupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the width difference centres the popup under the label. A 200 px label and a 160 px
        // popup give an offset of 20; a popup wider than the label gives a negative offset that
        // shifts it left.
        int horizontalOffset = (selectTime.getMeasuredWidth() - popupWindowWidth) / 2;
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.translucent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The negative y offset of 12dp pulls the popup up over the bottom edge of the label.
        popupWindow.showAsDropDown(selectTime, horizontalOffset, -DensityUtils.dip2px(context, 12));
        // 监听弹窗关闭
        popupWindow.setOnDismissListener(new BigCustomerAgreementDismissListener(this));
    }

    /**
     * 初始化日期范围为最近一个月
     */
    private void initDateRange() {
        // Offsets -29 through 0 span 30 days counting today, which matches the first time preset
        // and selectDate case 0.
        startDate = "" + DateUtils.nDaysAftertoday(-29);
        endDate = "" + DateUtils.nDaysAftertoday(0);
        // The fixed offsets assume yyyy-MM-dd; text shorter than ten characters would throw
        // StringIndexOutOfBoundsException.
        startYear = startDate.substring(0, 4);
        startMonth = startDate.substring(5, 7);
        startDay = startDate.substring(8, 10);
        endYear = endDate.substring(0, 4);
        endMonth = endDate.substring(5, 7);
        endDay = endDate.substring(8, 10);
        timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
    }

    /**
     * 填充请求参数
     */
    private void fillRequestParams() {
        // The identity is read from the local database only when the application has none cached,
        // and the loaded copy stays cached on the application for later calls.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        // Each id is added only when its part of the identity exists; otherwise that key is simply
        // left out of the request.
        if (null != app.identityList && null != app.identityList.getIdentity()) requestParams.put("userid", app.identityList.getIdentity().getUserid());
        if (null != app.identityList && null != app.identityList.getSocial()) requestParams.put("listid", app.identityList.getSocial().getListid());
        requestParams.put("startdate", startDate);
        requestParams.put("enddate", endDate);
        // requestChart overwrites this sort before any request is sent.
        requestParams.put("sort", "agreementmoney");
    }

    /**
     * 更新图表
     */
    private void updateChart() {
        if (chartCustomers != null) {
            // Draws at most five bars labelled TOP1 to TOP5 in list order. With eight customers
            // only the first five appear; with two, only TOP1 and TOP2.
            int showSize = chartCustomers.size() > 5 ? 5 : chartCustomers.size();
            List<String> chartXValues = new ArrayList<String>();
            List<BarEntry> chartYValues = new ArrayList<BarEntry>();
            for (int i = 0; i < showSize; i++) {
                chartXValues.add("TOP" + (i + 1));
                float agreementMonry = 0;
                try {
                    // An amount that is null or not a valid float is drawn as a 0 bar instead of
                    // stopping the chart.
                    agreementMonry = Float.parseFloat(chartCustomers.get(i).getAgreementmoney());
                } catch (Exception e) {
                }
                // BarEntry takes the value first and the x index second, which ties bar i to the
                // label TOP(i+1).
                chartYValues.add(new BarEntry(agreementMonry, i));
            }
            //创建BarDataSet对象
            BarDataSet barDataSet = new BarDataSet(chartYValues, "DataSet");
            //设置柱形图之间的间隙占整个位置空间的百分比
            barDataSet.setBarSpacePercent(35f);
            //设置每条柱形条形图的颜色
            barDataSet.setColor(resources.getColor(R.color.bg_gb_blue));
            //构造一个IBarDataSet泛型的List集合
            List<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
            barDataSets.add(barDataSet);
            //创建BarData对象，且为BarData赋值
            BarData barData = new BarData(chartXValues, barDataSets);
            //设置是否绘制Value
            barData.setDrawValues(false);
            //设置绘制Value的字体大小
            barData.setValueTextSize(10f);
            //将数据显示在图表上
            barChart.setData(barData);
            barChart.animateY(1000);
            // Highlighting is switched off on the data object just set, since the same call in
            // setupChart only reached data present at that time.
            if (barChart.getData() != null) {
                barChart.getData().setHighlightEnabled(false);
            }
            //刷新图表
            barChart.invalidate();
        }
    }

    /**
     * 设置图表
     */
    private void setupChart() {
        // Applies one-time styling while the chart has no data yet: no description, no grid, no
        // legend, no right axis, and no scaling on either axis.
        barChart.setDescription("");
        barChart.setNoDataText("");
        barChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
        barChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        if (barChart.getData() != null) {
            barChart.getData().setHighlightEnabled(false);
        }
        barChart.setHighlightPerDragEnabled(false);
        barChart.setDrawHighlightArrow(false);

        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Fixing the minimum at 0 makes every bar start from zero.
        leftAxis.setAxisMinValue(0);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.getLegend().setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context, resources and application are cached here; onCreateView already uses
        // resources, so this must run first.
        context = getActivity();
        resources = context.getResources();
        // The activity reference stays null when the fragment is hosted by another activity.
        if (getActivity() instanceof BigCustomerActivity) {
            activity = (BigCustomerActivity) getActivity();
        }
        app = (QKYApplication) context.getApplicationContext();
        // This single params object is reused by every request the fragment sends.
        requestParams = new AbRequestParams();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. Injection fills the annotated views. initData must create tableData
        // and timeOptions before the adapter is built, and the date range must be set before
        // fillRequestParams copies it.
        ViewUtils.inject(this, view);
        setupChart();
        initData();
        initDateRange();
        fillRequestParams();
        sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
        adapter = new BigCustomerAdapter(context, R.layout.item_three_text, tableData);
        adapter.setType(1);
        listView.setAdapter(adapter);
        // First load; the chart handler then starts the first list request.
        requestChart();
    }

    /**
     * 选择日期
     */
    public void selectDate(int selectIndex) {
        // Each preset ends today and starts 29, 89 or 179 days back, giving 30, 90 or 180 days. An
        // index outside 0..2 only records the index and sends nothing. Customer and salesperson
        // filters already in the params stay in place.
        selectedDateIndex = selectIndex;
        switch (selectedDateIndex) {
            case 0: //最近一个月
                startDate = "" + DateUtils.nDaysAftertoday(-29);
                endDate = "" + DateUtils.nDaysAftertoday(0);
                startYear = startDate.substring(0, 4);
                startMonth = startDate.substring(5, 7);
                startDay = startDate.substring(8, 10);
                endYear = endDate.substring(0, 4);
                endMonth = endDate.substring(5, 7);
                endDay = endDate.substring(8, 10);
                timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
                requestParams.put("startdate", startDate);
                requestParams.put("enddate", endDate);
                // Resets to page one and reloads the chart; the table follows with the current
                // sort.
                requestChart();
                break;
            case 1: //最近三个月
                startDate = "" + DateUtils.nDaysAftertoday(-89);
                endDate = "" + DateUtils.nDaysAftertoday(0);
                startYear = startDate.substring(0, 4);
                startMonth = startDate.substring(5, 7);
                startDay = startDate.substring(8, 10);
                endYear = endDate.substring(0, 4);
                endMonth = endDate.substring(5, 7);
                endDay = endDate.substring(8, 10);
                timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
                requestParams.put("startdate", startDate);
                requestParams.put("enddate", endDate);
                requestChart();
                break;
            case 2: //最近半年
                startDate = "" + DateUtils.nDaysAftertoday(-179);
                endDate = "" + DateUtils.nDaysAftertoday(0);
                startYear = startDate.substring(0, 4);
                startMonth = startDate.substring(5, 7);
                startDay = startDate.substring(8, 10);
                endYear = endDate.substring(0, 4);
                endMonth = endDate.substring(5, 7);
                endDay = endDate.substring(8, 10);
                timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
                requestParams.put("startdate", startDate);
                requestParams.put("enddate", endDate);
                requestChart();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_big_customer, container, false);
        // Pull-down refresh is switched off, so only footer loading is enabled, and each footer
        // pull calls onFooterLoad.
        refreshView = (MyPullToRefreshView) v.findViewById(R.id.mPullRefreshView);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
        refreshView.setPullRefreshEnable(false);
        return v;
    }

    @Override
    public String getFragmentName() {
        return "BigCustomerAgreementFragment";
    }

    /**
     * 请求列表
     */
    private void requestList() {
        // Sends whatever sort, page, dates and filters requestParams holds at this moment.
        app.httpConfig.qkyStatisticsCustomerList(requestParams, new ListResponseHandler(context));
    }

    /**
     * 请求图表
     */
    private void requestChart() {
        // The chart always ranks by amount, whatever list sort is selected, and it always restarts
        // paging at 1.
        requestParams.put("sort", "agreementmoney");
        pageNum = 1;
        requestParams.put("pagenum", "" + pageNum);
        app.httpConfig.qkyStatisticsCustomerList(requestParams, new ChartResponseHandler(context));
    }

    private void initData() {
        // The header row comes first in tableData. The three preset labels follow the same order
        // as the cases in selectDate.
        chartCustomers = new ArrayList<StatisticsCustomer>();
        tableData = new ArrayList<StatisticsCustomer>();
        StatisticsCustomer tableHeader = new StatisticsCustomer();
        tableHeader.setCustomername(resources.getString(R.string.table_customer_name));
        tableHeader.setListusername(resources.getString(R.string.table_customer_sales));
        tableHeader.setAgreementmoney(resources.getString(R.string.table_agreement_money));
        tableData.add(tableHeader);
        timeOptions = new ArrayList<String>();
        timeOptions.add(resources.getString(R.string.crm_thirty_day));
        timeOptions.add(resources.getString(R.string.crm_ninety_day));
        timeOptions.add(resources.getString(R.string.crm_hundrey_eithty_day));
    }

    @OnClick(R.id.tv_sort_by_money)
    public void clickMoney(View view) {
        // The colours mark the active sort tab. Only the table reloads, from page one; the chart
        // is not requested again.
        sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
        sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
        pageNum = 1;
        requestParams.put("pagenum", "" + pageNum);
        sortField = "agreementmoney";
        requestParams.put("sort", "agreementmoney");
        requestList();
    }

    @OnClick(R.id.tv_sort_by_time)
    public void clickTime(View view) {
        // Same as the amount tab, but the table is sorted by creation time.
        sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
        sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
        pageNum = 1;
        requestParams.put("pagenum", "" + pageNum);
        sortField = "createtime";
        requestParams.put("sort", "createtime");
        requestList();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("BigCustomerAgreementFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("BigCustomerAgreementFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Posting queues the scroll on the view, so it runs after pending layout once the
            // fragment is visible again.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView view) {
        // The page is advanced before sending, so the list handler appends rows instead of
        // rebuilding the table.
        pageNum += 1;
        requestParams.put("pagenum", "" + pageNum);
        requestList();
    }

    public void dimissPopupWindow() {
        // Clearing the reference after dismissing makes repeated calls do nothing until the popup
        // is shown again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private PopupWindow popupWindow;
    TitlePopwindowAdapter titleAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // When the screen is cancelled or returns no data, all current filters are kept.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    customerName = data.getStringExtra("customername");
                    searchListUserName = data.getStringExtra("searchlistusername");
                    startDate = data.getStringExtra("starttime");
                    endDate = data.getStringExtra("endtime");
                    filterType = data.getStringExtra("type");
                    customerId = data.getStringExtra("customerid");
                    searchListUserId = data.getStringExtra("searchlistuserid");

                    // The split fields only feed the date label.
                    startYear = startDate.substring(0, 4);
                    startMonth = startDate.substring(5, 7);
                    startDay = startDate.substring(8, 10);
                    endYear = endDate.substring(0, 4);
                    endMonth = endDate.substring(5, 7);
                    endDay = endDate.substring(8, 10);
                    timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-" + endMonth + "-" + endDay);
                    // Only the first ten characters of each returned date are sent, so any text
                    // after the yyyy-MM-dd part stays out of the request.
                    requestParams.put("startdate", startDate.substring(0, 10));
                    requestParams.put("enddate", endDate.substring(0, 10));
                    if ("1".equals(filterType)) {
                        sortField = "agreementmoney";
                        sortByTimeView.setTextColor(resources.getColor(R.color.text_color_home_black));
                        sortByMoneyView.setTextColor(resources.getColor(R.color.company_text));
                    } else if ("2".equals(filterType)) {
                        sortField = "createtime";
                        sortByTimeView.setTextColor(resources.getColor(R.color.company_text));
                        sortByMoneyView.setTextColor(resources.getColor(R.color.text_color_home_black));
                    }
                    // From here on, the customer and salesperson ids stay in the shared params for
                    // every later request, including date presets and footer pages.
                    requestParams.put("customerid", customerId);
                    requestParams.put("searchlistuserid", searchListUserId);
                    // 请求数据
                    pageNum = 1;
                    requestParams.put("pagenum", "" + pageNum);
                    // The chart reloads, and the list request it starts uses the sortField chosen
                    // above.
                    requestChart();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Handles the amount-ranked chart request. On success it redraws the chart and starts the list
     * request, leaving the progress dialog up for that request.
     */
    private class ChartResponseHandler extends NetworkErrorListener {
        public ChartResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取失败");
            AbLogUtil.i(context, "statusCode" + statusCode);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            //弹出进度框
            if (progressDialog == null) {
                // The dialog is created once and shown again on later requests if it is hidden.
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onFinish() {

        }

        /**
         * 请求数据成功
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            // Clearing here empties the list that chartCustomers was last copied from.
            if (rankCustomers != null) {
                rankCustomers.clear();
            }
            AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
            JSONObject parseObject = JSON.parseObject(content);
            if (parseObject != null) {
                // Code "0" shows the server message and closes the dialog. A code other than "0"
                // or "1" changes nothing and sends no list request.
                if ("0".equals(parseObject.getString("code"))) { //返回码为0，请求失败
                    AbToastUtil.showToast(context, parseObject.getString("msg"));
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("1".equals(parseObject.getString("code"))) { //返回码为1，请求成功
                    AbLogUtil.i(context, "获取列表成功");
                    JSONArray jArr = JSON.parseObject(content).getJSONArray("list");
                    if (jArr != null) {
                        rankCustomers = JSON.parseArray(jArr.toString(), StatisticsCustomer.class);
                    }
                    // If the response has no list, rankCustomers is still the list emptied above,
                    // or null, so the chart is redrawn with no bars.
                    chartCustomers.clear();
                    if (rankCustomers != null) {
                        chartCustomers.addAll(rankCustomers);
                    }
                    updateChart();
                    // Puts back the sort chosen by the user after requestChart forced
                    // agreementmoney, so the table keeps its selected order.
                    requestParams.put("sort", sortField);
                    requestList();
                }
            }
        }
    }

    /**
     * Handles table page requests. Page 1 rebuilds the table, later pages are appended, and when
     * the request finishes the shared dialog and the footer loading state are closed.
     */
    private class ListResponseHandler extends NetworkErrorListener {
        public ListResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取失败");
            AbLogUtil.i(context, "statusCode" + statusCode);
        }

        @Override
        public void onStart() {
            //弹出进度框
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onFinish() {
            // This closes the dialog opened by either handler, including the one left up by a
            // successful chart request.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ends the footer loading state so the next pull can load another page.
            refreshView.onFooterLoadFinish();
        }

        /**
         * 请求数据成功
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            // If the response has no list, this emptied list stays in pageCustomers and nothing is
            // appended.
            if (pageCustomers != null) {
                pageCustomers.clear();
            }
            AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
            JSONObject parseObject = JSON.parseObject(content);
            if (parseObject != null) {
                if ("0".equals(parseObject.getString("code"))) { //返回码为0，请求失败
                    AbToastUtil.showToast(context, parseObject.getString("msg"));
                } else if ("1".equals(parseObject.getString("code"))) { //返回码为1，请求成功
                    AbLogUtil.i(context, "获取列表成功");
                    JSONArray jArr = JSON.parseObject(content).getJSONArray("list");
                    if (jArr != null) {
                        pageCustomers = JSON.parseArray(jArr.toString(), StatisticsCustomer.class);
                    }
                    // Page 1 clears the table and adds a fresh header row. On page 3 the new rows
                    // go after those of pages 1 and 2.
                    if (pageNum == 1) {
                        tableData.clear();
                        StatisticsCustomer tableHeader = new StatisticsCustomer();
                        tableHeader.setCustomername(resources.getString(R.string.table_customer_name));
                        tableHeader.setListusername(resources.getString(R.string.table_customer_sales));
                        tableHeader.setAgreementmoney(resources.getString(R.string.table_agreement_money));
                        tableData.add(tableHeader);
                    }
                    // An empty or missing page adds no rows, but the adapter is still notified.
                    if (pageCustomers != null && pageCustomers.size() > 0) {
                        tableData.addAll(pageCustomers);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
