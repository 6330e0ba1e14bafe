/*
 * Shows contract amounts over a chosen period as a line chart and a paged, sortable list. After
 * view injection, onViewCreated styles the chart, seeds the header row and the time options, sets
 * the default 30-day range and fills one shared request-parameter set. It then requests the chart
 * data. A successful chart response redraws the chart and chains the list request, whose rows are
 * appended under a fixed header row. Date choices from the popup, the sort labels, footer loads
 * and filter-screen results all write into that parameter set and the page counter before
 * reloading: date and filter changes reload the chart and then the list, while sort changes and
 * paging reload only the list.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.nortatec.app.model.statistics.AgreementMoney;
import com.nortatec.app.model.statistics.StatisticsAgreement;
import com.nortatec.app.modules.charts.animation.Easing;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.components.LimitLine;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.crm.statistics.activity.SaleTrendActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsScreenConditionActivity;
import com.nortatec.app.modules.crm.statistics.adapter.StatisticsAgreementAdapter;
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
 * 销售趋势首页的契约数 Fragment
 */
public class SaleTrendAgreementFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener {

    /**
     * Filter values returned by the filter screen in onActivityResult. customerName and customerId
     * are sent back to that screen the next time it opens so it starts pre-filled, while type is
     * only read to pick the sort order.
     */
    private String customerName;
    private String type;
    private String customerId;
    
    /**
     * Makes the same round trip as searchListUserId: it is sent to the filter screen and replaced
     * from its result.
     */
    private String searchListUserName;


    private Context mContext;
    private Resources mResources;

    /**
     * Set in onCreate only when the host activity is a SaleTrendActivity; it stays null otherwise.
     */
    SaleTrendActivity mActivity;
    private QKYApplication mApplication;

    /**
     * One dialog shared by both request handlers. onStart creates it on first use and re-shows it
     * afterwards, so the chart request and the list request it triggers keep the same spinner up.
     */
    public Dialog progressDialog;
    /**
     * Single mutable parameter set reused for both the chart request and the list request. Date,
     * sort, page and filter changes write into it, so every later request carries the latest
     * values.
     */
    private AbRequestParams mAbRequestParams;
    /**
     * 下拉刷新布局
     */
    private MyPullToRefreshView mPullRefreshView;
    /**
     * Replaced by each parsed list page; only its contents are copied into displayList.
     */
    private List<StatisticsAgreement> agreementList;// 服务器端数据源
    /**
     * Backs the list adapter. Index 0 is always a header row built from string resources, and each
     * page of rows is appended after it.
     */
    private List<StatisticsAgreement> displayList;// 显示数据源
    /**
     * Order matters: positions 0, 1 and 2 are the indexes that selectDate maps to ranges of 30, 90
     * and 180 days.
     */
    private List<String> timeOptions;// 时间选项列表
    TitlePopwindowAdapter titleAdapter;// 选择时间的下拉列表适配器
    private PopupWindow popupWindow;
    private StatisticsAgreementAdapter agreementAdapter;


    /************************ 时间选择器 ************************/
    private int selectedDateIndex = 0;
    private String startDate;// 起始时间
    private String endDate;// 结束时间
    /**
     * These split fields are filled only by selectDate; initDateRange and onActivityResult use
     * local variables of the same names instead.
     */
    private String startYear;// 起始年
    private String startMonth;// 起始月
    private String startDay;// 起始日
    private String endYear;// 结束年
    private String endMonth;// 结束月
    private String endDay;// 结束日

    /**
     * 控件
     */
    @ViewInject(R.id.select_time)
    private TextView selectTimeText;
    @ViewInject(R.id.chart)
    private LineChart chart;
    @ViewInject(R.id.list)
    private NoScrollListView listView;
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    /**
     * 排序文本
     */
    @ViewInject(R.id.tv_sort_by_time)
    private TextView sortByTimeView;
    @ViewInject(R.id.tv_sort_by_money)
    private TextView sortByMoneyView;
    @ViewInject(R.id.time_stage)
    // 日期范围
    private TextView timeStageView;
    /**
     * 1-based page of the list request. A value of 1 means the list is rebuilt from its header
     * row, and larger values append to it.
     */
    private int pageNum = 1;
    /**
     * Defaults to "0" and is sent to the filter screen. It enters the request parameters only
     * through onActivityResult.
     */
    private String searchListUserId = "0";


    /**
     * 点击更多筛选
     */

    @OnClick(R.id.more_screen)
    private void clickSaletrendMoreScreen(View v) {
        // Hands the current range and filter choices to the filter screen so it opens with them
        // already chosen.
        Intent intent = new Intent(mContext, StatisticsScreenConditionActivity.class);
        intent.putExtra("starttime", startDate);
        intent.putExtra("endtime", endDate);
        intent.putExtra("customerid", customerId);
        intent.putExtra("searchlistuserid", searchListUserId);
        
        intent.putExtra("customername", customerName);
        intent.putExtra("searchlistusername", searchListUserName);
        // Started through the host activity with request code 1, which is the code
        // onActivityResult handles below.
        getActivity().startActivityForResult(intent, 1);
    }


    /***
     * 开启时间选择
     */
    @OnClick(R.id.select_time_layout)
    private void clickSelectTime(View v) {
        // 获得选择时间的下拉列表
        View view = View.inflate(mContext, R.layout.popwindow_tilte, null);
        ListView lvTimeOption = (ListView) view.findViewById(R.id.list);
        // A new adapter and a new popup are built on every click, so the highlighted row comes
        // from selectedDateIndex and not from any earlier popup.
        titleAdapter = new TitlePopwindowAdapter(mContext,
                R.layout.item_title_popwindow, timeOptions);
        lvTimeOption.setAdapter(titleAdapter);
        titleAdapter.setSelectItem(selectedDateIndex);
        titleAdapter.notifyDataSetInvalidated();
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivIcon.setBackgroundColor(mResources.getColor(R.color.transparent));
        lvTimeOption.setOnItemClickListener(new SaleTrendAgreementItemClickListener(this));// 设置下拉列表选择事件
        // 设置 popupwindow 显示
        AbViewUtil.measureView(view);
        // The popup is the content width plus 30dp of padding.
        int measuredWidth = view.getMeasuredWidth() + DensityUtils.dip2px(mContext, 30);
        popupWindow = new PopupWindow(view, measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the popup under the time text. For example, a 200px text and a 140px popup give
        // x = (200 - 140) / 2 = 30. A popup wider than the text gives a negative x, which shifts
        // it to the left.
        int x = (selectTimeText.getMeasuredWidth() - measuredWidth) / 2;
        // The negative offset pulls the popup 12dp up so that it overlaps the bottom of the
        // anchor.
        int y = -DensityUtils.dip2px(mContext, 12);

        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup, or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(mResources.getDrawable(R.drawable.translucent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(selectTimeText, x, y);
        popupWindow.setOnDismissListener(new SaleTrendAgreementDismissListener(this));// 设置popupwindow取消监听
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
        if (getActivity() instanceof SaleTrendActivity) 
        { 
            mActivity = (SaleTrendActivity)getActivity();
        }
        // The application object holds the HTTP helper and the cached identity that the requests
        // use.
        mApplication = (QKYApplication) mContext.getApplicationContext();
        // Created here, before onViewCreated fills it, so the parameter set exists for the whole
        // fragment lifetime.
        mAbRequestParams = new AbRequestParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saletrend, container, false);
        mPullRefreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(mResources.getDrawable(R.drawable.progress_circular));// 设置进度条
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(mResources.getDrawable(R.drawable.progress_circular));// 设置进度条
        // Only the footer is used: pull-to-refresh from the header is turned off, and further
        // pages are loaded through onFooterLoad.
        mPullRefreshView.setPullRefreshEnable(false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注入控件
        ViewUtils.inject(this, view);

        // Order matters. initRequestParams must follow initDateRange because it copies startDate
        // and endDate into the parameters, and the adapter needs the displayList created by
        // initAgreementData.
        initChart();
        initAgreementData();
        initDateRange();
        initRequestParams();


        sortByTimeView.setTextColor(mResources.getColor(R.color.company_text));

        agreementAdapter = new StatisticsAgreementAdapter(mContext, R.layout.item_two_text, displayList);
        listView.setAdapter(agreementAdapter);
        // Starts the chained load: the chart request runs first, and its success then requests the
        // first list page.
        loadPictureData();
    }


    /**
     * chartMoneyList is the list the chart draws from; pictureMoneyList holds the latest parsed
     * response and is copied into it.
     */
    private List<AgreementMoney> chartMoneyList;
    private List<AgreementMoney> pictureMoneyList;

    /**
     * 获得报表的契约数据
     */

    private void loadPictureData() {
        // On a code "1" response, AgreementPicHandler redraws the chart and then calls
        // loadListData, so a chart reload refreshes the list as well.
        mApplication.httpConfig.qkyGetAgreeementForPicList(mAbRequestParams, new AgreementPicHandler(mContext));
    }

    /**
     * 契约数的图表数据
     */
    private class AgreementPicHandler extends NetworkErrorListener {

        public AgreementPicHandler(Context context) {
            super(context);

        }

        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(mContext, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            // Clearing first means that a response without a list leaves the chart empty instead
            // of showing the previous range.
            if (pictureMoneyList != null) {
                pictureMoneyList.clear();
            }
            AbLogUtil.i(mContext, "mAbRequestParams = " + mAbRequestParams.getParamString());
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject != null) {
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(mContext, jsonObject.getString("msg"));
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("1".equals(jsonObject.getString("code"))) {
                    AbLogUtil.i(mContext, "获取列表成功");
                    JSONArray chanceListJsonArray = JSON.parseObject(response).getJSONArray("list");
                    if (chanceListJsonArray != null) {
                        pictureMoneyList = JSON.parseArray(chanceListJsonArray.toString(), AgreementMoney.class);
                    }
                    // chartMoneyList is created in initAgreementData, which runs before any
                    // request, so it is not null here.
                    chartMoneyList.clear();
                    if (pictureMoneyList != null) {
                        chartMoneyList.addAll(pictureMoneyList);
                    }
                    drawChartData();
                    // The dialog is left open here. The list request's onFinish closes it, so one
                    // spinner covers both requests.
                    loadListData();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String response, Throwable error) {
            super.onFailure(statusCode, response, error);
            AbLogUtil.i(mContext, "获取失败");
            AbLogUtil.i(mContext, "statusCode" + statusCode);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Left empty: the dialog is closed by the code "0" and failure paths, or by the chained
         * list request.
         */
        @Override
        public void onFinish() {
        }
    }


    /**
     * 获得新增的契约列表
     */

    private void loadListData() {
        mApplication.httpConfig.qkyGetAllAgreementlist(mAbRequestParams, new AgreementListHandler(mContext));
    }


    /**
     * 契约数的数据列表
     */
    private class AgreementListHandler extends NetworkErrorListener {

        public AgreementListHandler(Context context) {
            super(context);

        }

        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(mContext, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            // If the response has no list, agreementList stays as this cleared list (or null), so
            // nothing is appended.
            if (agreementList != null) {
                agreementList.clear();
            }
            AbLogUtil.i(mContext, "mAbRequestParams = " + mAbRequestParams.getParamString());
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject != null) {
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(mContext, jsonObject.getString("msg"));
                } else if ("1".equals(jsonObject.getString("code"))) {
                    AbLogUtil.i(mContext, "获取列表成功");
                    JSONArray chanceListJsonArray = JSON.parseObject(response).getJSONArray("list");
                    if (chanceListJsonArray != null) {
                        agreementList = JSON.parseArray(chanceListJsonArray.toString(), StatisticsAgreement.class);
                    }
                    // Page 1 means a fresh query from a date, sort or filter change. The old rows
                    // are removed and the header row is rebuilt before the new rows are added.
                    if (pageNum == 1) {
                        displayList.clear();
                        // 添加标题项
                        StatisticsAgreement saturdayStatistics = new StatisticsAgreement();
                        saturdayStatistics.setTheme(mResources.getString(R.string.table_agreement_name));
                        saturdayStatistics.setTotalmoney(mResources.getString(R.string.table_agreement_and_pay));
                        displayList.add(saturdayStatistics);
                    }
                    // 添加销售记录项
                    if (agreementList != null && agreementList.size() > 0) {
                        displayList.addAll(agreementList);
                    }
                    agreementAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String response, Throwable error) {
            super.onFailure(statusCode, response, error);
            AbLogUtil.i(mContext, "获取失败");
            AbLogUtil.i(mContext, "statusCode" + statusCode);
        }

        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ends the footer loading state that onFooterLoad started.
            mPullRefreshView.onFooterLoadFinish();
        }
    }


    /**
     * 初始化图表、列表和时间选项的数据源
     */
    private void initAgreementData() {
        // 契约指标统计
        chartMoneyList = new ArrayList<AgreementMoney>();
        // displayList starts with the header row, so the table shows its column titles even before
        // the first response arrives.
        displayList = new ArrayList<StatisticsAgreement>();
        // 添加标题项
        StatisticsAgreement saturdayStatistics = new StatisticsAgreement();
        saturdayStatistics.setTheme(mResources.getString(R.string.table_agreement_name));
        saturdayStatistics.setTotalmoney(mResources.getString(R.string.table_agreement_and_pay));
        displayList.add(saturdayStatistics);
        // 初始化时间选项列表
        timeOptions = new ArrayList<String>(); // 时间列表
        timeOptions.add(mResources.getString(R.string.crm_thirty_day));
        timeOptions.add(mResources.getString(R.string.crm_ninety_day));
        timeOptions.add(mResources.getString(R.string.crm_hundrey_eithty_day));
    }


    /**
     * 折线图表的数据填充
     */

    private void drawChartData() {
        // Builds one x label and one y entry per point. Point i sits at x index i, which keeps
        // each label aligned with its entry.
        if (chartMoneyList != null) {
            int countDataModelNum = chartMoneyList.size();
            ArrayList<String> xVals = new ArrayList<String>();//X轴显示的数据
            ArrayList<Entry> yVals = new ArrayList<Entry>();//Y轴显示的数据
            for (int i = 0; i < countDataModelNum; i++) {
                String date = chartMoneyList.get(i).getCreatedate();
                String substring = "";
                try {
                    // The label is the last two characters of the date; for example, a createdate
                    // ending in "05" gives "05". A null or one-character date throws here, and the
                    // label stays empty.
                    substring = date.substring((date.length() - 2));
                } catch (Exception e) {
                }
                xVals.add(substring);
                float val = 0;
                try {
                    // A missing or non-numeric amount is drawn as 0 instead of being dropped,
                    // because dropping it would shift every later index away from its label.
                    val = Float.parseFloat(chartMoneyList.get(i).getAgreementmoney());
                } catch (Exception e) {
                }
                yVals.add(new Entry(val, i));
            }
            LineDataSet set1;

            // create a dataset and give it a type
            set1 = new LineDataSet(yVals, "蓝线");
            set1.setColor(mResources.getColor(R.color.crm_trend_text_blue));
            set1.setCircleColor(mResources.getColor(R.color.crm_trend_point_blue));
            set1.setLineWidth(1f);
            set1.setCircleSize(2f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setFillAlpha(65);
            set1.setFillColor(Color.BLACK);
            // Value labels are off, and highlighting is turned off below, so the line shows only
            // its shape and the point circles.
            set1.setDrawValues(false);
            ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
            dataSets.add(set1); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(xVals, dataSets);
            // set data
            chart.setData(data);
            // Animates along x over 2500 ms. The highlight switch is applied after setData,
            // because getData returns nothing until data has been set.
            chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            if (chart.getData() != null) {
                chart.getData().setHighlightEnabled(false);
            }
            chart.invalidate();
        }

    }


    /**
     * 初始化表格的样式设置
     */
    private void initChart() {
        // Only the style is set here. The data arrives later in drawChartData, so the getData
        // checks below find nothing on the first run.
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setNoDataText("");
        chart.setNoDataTextDescription(mResources.getString(R.string.chart_no_data));
        if (chart.getData() != null) {
            chart.getData().setHighlightEnabled(false);
        }


        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        // Zoom is horizontal only: x scaling is on and y scaling is off, so the amount axis keeps
        // its range while dates are zoomed.
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);
        if (chart.getData() != null) {
            chart.getData().setHighlightEnabled(false);
        }


        LimitLine upper_limit = new LimitLine(130f, "Upper Limit");
        upper_limit.setLineWidth(4f);
        upper_limit.enableDashedLine(10f, 10f, 0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        upper_limit.setTextSize(10f);

        LimitLine lower_limit = new LimitLine(-30f, "Lower Limit");
        lower_limit.setLineWidth(4f);
        lower_limit.enableDashedLine(10f, 10f, 0f);
        lower_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lower_limit.setTextSize(10f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(mResources.getColor(R.color.text_color_company_gray));
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // The y axis starts at zero, so amounts are measured from a zero baseline.
        leftAxis.setStartAtZero(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10, 10, 0);//设置虚线
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);

        // Only the left axis is shown, with the x labels at the bottom and no legend.
        chart.getAxisRight().setEnabled(false);
        XAxis xLabels = chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setTextColor(mResources.getColor(R.color.crm_trend_text_blue));
        xLabels.setDrawGridLines(false);
        chart.getLegend().setEnabled(false);
    }


    /**
     * 日期范围初始化
     */
    private void initDateRange() {
        // Going back 29 days and counting today gives 30 days, matching option 0 of selectDate.
        startDate = DateUtils.nDaysAftertoday(-29) + ""; // 默认选择近30天的数据
        endDate = DateUtils.nDaysAftertoday(0) + "";
        // The substring positions assume a yyyy-MM-dd style string: the year at 0-3, the month at
        // 5-6 and the day at 8-9. A string shorter than 10 characters throws.
        String startYear = startDate.substring(0, 4);
        String startMonth = startDate.substring(5, 7);
        String startDay = startDate.substring(8, 10);
        String endYear = endDate.substring(0, 4);
        String endMonth = endDate.substring(5, 7);
        String endDay = endDate.substring(8, 10);
        timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear + "-"
                + endMonth + "-" + endDay);
    }


    private void initRequestParams() {
        // The identity is cached on the application and is read from the database only when it is
        // not cached yet.
        if (mApplication.identityList == null) {
            mApplication.identityList = DbUtil.getIdentityList(mContext);
        }
        // userid and listid are put only when the identity has them; otherwise the requests go out
        // without them.
        if (mApplication.identityList != null && mApplication.identityList.getIdentity() != null) {
            mAbRequestParams.put("userid", mApplication.identityList.getIdentity().getUserid());
        }
        if (mApplication.identityList != null && mApplication.identityList.getSocial() != null) {
            mAbRequestParams.put("listid", mApplication.identityList.getSocial().getListid());
        }
        // pagenum is not put here, so the first load goes without it until a sort, footer load,
        // date choice or filter result sets it.
        mAbRequestParams.put("startdate", startDate);
        mAbRequestParams.put("enddate", endDate);
        // The default sort is by creation time, which matches the time label highlighted in
        // onViewCreated.
        mAbRequestParams.put("sort", "createtime");
    }

    /**
     * Switching sort restarts at page 1 and reloads only the list, not the chart.
     */
    @OnClick(R.id.tv_sort_by_time)
    public void clickTime(View v) {
        sortByTimeView.setTextColor(mResources.getColor(R.color.company_text));
        sortByMoneyView.setTextColor(mResources.getColor(R.color.text_color_home_black));
        pageNum = 1;
        mAbRequestParams.put("pagenum", pageNum + "");
        mAbRequestParams.put("sort", "createtime");
        loadListData();
    }

    /**
     * Same as clickTime, but sorts by total amount and moves the highlight to the money label.
     */
    @OnClick(R.id.tv_sort_by_money)
    public void clickMoney(View v) {
        sortByTimeView.setTextColor(mResources.getColor(R.color.text_color_home_black));
        sortByMoneyView.setTextColor(mResources.getColor(R.color.company_text));
        pageNum = 1;
        mAbRequestParams.put("pagenum", pageNum + "");
        mAbRequestParams.put("sort", "totalmoney");
        loadListData();
    }


    @Override
    public void onFooterLoad(MyPullToRefreshView view) {
        // Each footer pull asks for the next page; for example, after pages 1 and 2 the next call
        // sends pagenum 3. AgreementListHandler appends that page because pageNum is no longer 1.
        pageNum++;
        mAbRequestParams.put("pagenum", pageNum + "");// pagenum（每次多加载页面 刷新:1从获取最新信息,加载为总页码）
        loadListData();
    }


    /**
     * fragment 重新显示时向 scrollView 投递任务
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again. The task is posted to the scroll view's
        // queue, so it runs after the pending layout.
        if (!hidden) {
            scrollView.post(new SaleTrendAgreementScrollToTopRunnable(this));
        }
    }


    /**
     * 选中日期后自动加载刷新数据
     *
     * @param dateIndex
     */

    public void selectDate(int dateIndex) {
        // The index is stored even when it matches no case, and in that case nothing reloads.
        selectedDateIndex = dateIndex;
        switch (dateIndex) {
            // Each case rebuilds a range ending today and writes it to the fields, the label and
            // the parameters. It then resets to page 1 and reloads the chart, which in turn
            // reloads the list.
            case 0:
                startDate = DateUtils.nDaysAftertoday(-29) + ""; // 选择近30天的数据
                endDate = DateUtils.nDaysAftertoday(0) + "";
                startYear = startDate.substring(0, 4);
                startMonth = startDate.substring(5, 7);
                startDay = startDate.substring(8, 10);
                endYear = endDate.substring(0, 4);
                endMonth = endDate.substring(5, 7);
                endDay = endDate.substring(8, 10);
                timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear
                        + "-" + endMonth + "-" + endDay);
                mAbRequestParams.put("startdate", startDate);
                mAbRequestParams.put("enddate", endDate);
                pageNum = 1;
                mAbRequestParams.put("pagenum", pageNum + "");
                loadPictureData();
                break;
            case 1:
                // Going back 89 days and counting today gives 90 days.
                startDate = DateUtils.nDaysAftertoday(-89) + ""; // 选择近90天的数据
                endDate = DateUtils.nDaysAftertoday(0) + "";
                startYear = startDate.substring(0, 4);
                startMonth = startDate.substring(5, 7);
                startDay = startDate.substring(8, 10);
                endYear = endDate.substring(0, 4);
                endMonth = endDate.substring(5, 7);
                endDay = endDate.substring(8, 10);
                timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear
                        + "-" + endMonth + "-" + endDay);
                mAbRequestParams.put("startdate", startDate);
                mAbRequestParams.put("enddate", endDate);
                pageNum = 1;
                mAbRequestParams.put("pagenum", pageNum + "");
                loadPictureData();
                break;
            case 2:
                // Going back 179 days and counting today gives 180 days.
                startDate = DateUtils.nDaysAftertoday(-179) + ""; // 选择近180天的数据
                endDate = DateUtils.nDaysAftertoday(0) + "";
                startYear = startDate.substring(0, 4);
                startMonth = startDate.substring(5, 7);
                startDay = startDate.substring(8, 10);
                endYear = endDate.substring(0, 4);
                endMonth = endDate.substring(5, 7);
                endDay = endDate.substring(8, 10);
                timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear
                        + "-" + endMonth + "-" + endDay);
                mAbRequestParams.put("startdate", startDate);
                mAbRequestParams.put("enddate", endDate);
                pageNum = 1;
                mAbRequestParams.put("pagenum", pageNum + "");
                loadPictureData();
                break;
            default:
                break;
        }
    }


    /**
     * Nulls the field after dismissing, so clickSelectTime builds a new window next time. Does
     * nothing when no popup is showing.
     */
    public void dimissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the filter screen started in clickSaletrendMoreScreen; any
        // other code is passed to the base class.
        switch (requestCode) {
            case 1:
                // 结果码不等于取消时候
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        customerName = data.getStringExtra("customername");
                        searchListUserName = data.getStringExtra("searchlistusername");
                        startDate = data.getStringExtra("starttime");
                        endDate = data.getStringExtra("endtime");
                        type = data.getStringExtra("type");
                        customerId = data.getStringExtra("customerid");
                        Log.d("saletrend", "mCustomerid" + customerId);
                        searchListUserId = data.getStringExtra("searchlistuserid");

                        // Assumes the filter screen returns dates in the same yyyy-MM-dd layout; a
                        // null or shorter string throws here.
                        String startYear = startDate.substring(0, 4);
                        String startMonth = startDate.substring(5, 7);
                        String startDay = startDate.substring(8, 10);
                        String endYear = endDate.substring(0, 4);
                        String endMonth = endDate.substring(5, 7);
                        String endDay = endDate.substring(8, 10);
                        timeStageView.setText(startYear + "-" + startMonth + "-" + startDay + " >> " + endYear
                                + "-" + endMonth + "-" + endDay);

                        mAbRequestParams.put("startdate", startDate);
                        mAbRequestParams.put("enddate", endDate);
                        // type "1" sorts by amount and "2" by creation time, and the highlight
                        // moves to match. Any other value keeps the current sort.
                        if ("1".equals(type)) {
                            mAbRequestParams.put("sort", "totalmoney");
                            sortByTimeView.setTextColor(mResources.getColor(R.color.text_color_home_black));
                            sortByMoneyView.setTextColor(mResources.getColor(R.color.company_text));
                        } else if ("2".equals(type)) {
                            mAbRequestParams.put("sort", "createtime");
                            sortByTimeView.setTextColor(mResources.getColor(R.color.company_text));
                            sortByMoneyView.setTextColor(mResources.getColor(R.color.text_color_home_black));
                        }
                        // A null result does not remove an earlier customerid or searchlistuserid
                        // from the parameters, so the previous value stays in the request.
                        if (customerId != null) {
                            mAbRequestParams.put("customerid", customerId);
                        }
                        if (searchListUserId != null) {
                            mAbRequestParams.put("searchlistuserid", searchListUserId);
                        }
                        // A filter changes the whole query, so paging restarts and the chart is
                        // reloaded, which then reloads the list.
                        pageNum = 1;
                        mAbRequestParams.put("pagenum", pageNum + "");// pagenum （每次多加载页面 刷新:1从获取最新信息,加载为总页码）
                        loadPictureData();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 获取fragment名字
     */
    @Override
    public String getFragmentName() {
        // The name returned here is the same string used for page tracking in onResume and
        // onPause.
        return "SaleTrendChanceFragment";
    }

    /**
     * onResume onPause中设置页面统计名字
     */
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name, which the analytics library pairs into
        // one page visit.
        MobclickAgent.onPageStart("SaleTrendChanceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SaleTrendChanceFragment");
    }

}
