/*
 * Lets the user search companies by keyword, showing either a saved search history or a paged,
 * pull-to-refresh result list. A search from the button or a history row hides the history, sets
 * the "kword" request parameter and starts a header refresh. Header refresh reloads page 1 and
 * footer load asks for the next page, both through one response handler that merges pages into
 * allCompanies and copies them into the adapter's list. History lives in shared preferences as one
 * comma-joined string, newest first, capped at HISTORY_LIMIT entries, and is rebuilt into
 * historyList after each search.
 */
package com.nortatec.app.modules.company.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.company.Company;
import com.nortatec.app.modules.company.adapter.CompanySearchAdapter;
import com.nortatec.app.modules.company.adapter.SearchHistoryAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 搜索界面
 * 
 */
public class CompanySearchActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * 搜索框
     */
    @ViewInject(R.id.query)
    EditText queryEdit;
    /**
     * 删除按钮
     */
    @ViewInject(R.id.search_clear)
    ImageButton clearButton;
    /**
     * 搜索按钮
     */
    @ViewInject(R.id.btn_query)
    private TextView searchButton;
    /**
     * 历史数据列表
     */
    @ViewInject(R.id.search_list)
    private ListView searchListView;
    /**
     * 搜索结果列表
     */
    @ViewInject(R.id.list)
    private ListView resultListView;
    /**
     * 搜索历史
     */
    @ViewInject(R.id.ll_search_history)
    LinearLayout historyLayout;

    /**
     * Set to this activity in onCreate; the helper listener classes read it to start activities.
     */
    Context context;
    /**
     * 搜索历史存储 Prefs容器
     */
    SharedPreferences prefs;
    /**
     * 搜索历史文本数据
     */
    String historyText;
    /**
     * 搜索历史List
     */
    private List<String> historyList;
    /**
     * Backed by historyList, so loadSearchHistory refills that list in place and only needs to
     * notify the adapter.
     */
    SearchHistoryAdapter historyAdapter;
    CompanySearchAdapter companyAdapter;
    /**
     * companies backs the result adapter; allCompanies gathers every page loaded since the last
     * refresh; searchedCompanies holds only the page just parsed.
     */
    private List<Company> companies;
    private List<Company> searchedCompanies;
    private List<Company> allCompanies;
    /**
     * Maximum number of history entries, applied both when saving and when showing.
     */
    private static int HISTORY_LIMIT = 10;
    /**
     * Current page: set to 1 on header refresh, raised on footer load, and lowered again when a
     * page brings nothing or the server answers code "0".
     */
    private int pageNum = 1;
    AbPullToRefreshView pullToRefresh = null;

    /**
     * 启用搜索按钮
     */
    final void initialize() {
        searchButton.setEnabled(true);
        searchButton.setBackgroundResource(R.drawable.bg_search_right_enable);
    }

    /**
     * 禁用搜索按钮
     */
    final void disableSearchButton() {
        searchButton.setEnabled(false);
        searchButton.setBackgroundResource(R.drawable.bg_search_right_unenable);
    }

    /**
     * 历史数据ListView赋值
     */
    final void loadSearchHistory() {
        // Splits the stored string on commas, skips empty pieces and repeats, and stops once
        // HISTORY_LIMIT entries are collected. Example: "a,,b,a,c" gives [a, b, c].
        if (!TextUtils.isEmpty(historyText)) {
            // 历史数据列表赋值
            String[] history = historyText.split(",");
            // The adapter shares this list, so it is emptied and refilled in place rather than
            // replaced.
            historyList.clear();
            for (int i = 0; i < history.length; i++) {
                if (!TextUtils.isEmpty(history[i])) {
                    boolean repeat = false;
                    for (int j = 0; j < historyList.size(); j++) {
                        if (history[i].equals(historyList.get(j))) {
                            repeat = true;
                            break;
                        }
                    }
                    if (!repeat) {
                        historyList.add(history[i]);// 加入
                        // 判断是否达到历史纪录
                        if (historyList.size() >= HISTORY_LIMIT) {
                            historyAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            // An empty stored string empties the shown history.
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击清楚历史数据按钮
     * 
     * @param view
     */
    @OnClick(R.id.btn_clear_history)
    @SuppressLint("InflateParams")
    public void clickClearHistory(View view) {
        // Builds a confirm dialog from a custom layout. OK goes to ClearHistoryClickListener and
        // Cancel to DismissClickListener, and each gets the dialog so it can close it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_custom_alert, null);
        TextView tvMsgDetail = (TextView) layout.findViewById(R.id.tv_message_detail);
        TextView tvSubmitOk = (TextView) layout.findViewById(R.id.tv_submit_ok);
        TextView tvSubmitCancel = (TextView) layout.findViewById(R.id.tv_submit_cancel);
        // 设置内容
        tvMsgDetail.setText(R.string.search_histoty_delete_msg);// 提示消息内容
        // dialog
        final Dialog remindDialog = new Dialog(context, R.style.MyDialogStyle);
        remindDialog.show();
        // The content view is set on the dialog's window after show is called.
        remindDialog.getWindow().setContentView(layout);
        // 注册确定取消按钮事件
        tvSubmitOk.setOnClickListener(new ClearHistoryClickListener(this, remindDialog));
        tvSubmitCancel.setOnClickListener(new DismissClickListener(this, remindDialog));
    }

    /**
     * 点击清楚搜索框按钮
     *
     * @param view
     */
    @OnClick(R.id.search_clear)
    public void clickClearSearch(View view) {
        // Switches from results back to the history panel; the stored history and the loaded
        // results are not touched.
        KeyboardUtils.hideSoftKeybord(CompanySearchActivity.this);
        queryEdit.getText().clear();
        // 显示搜索历史
        historyLayout.setVisibility(View.VISIBLE);
        pullToRefresh.setVisibility(View.GONE);
    }

    /**
     * 点击搜索按钮
     * 
     * @param view
     */
    @OnClick(R.id.btn_query)
    public void clickSearchView(View view) {
        String query = queryEdit.getText().toString();
        // An empty query does nothing: no request and no history change.
        if (!TextUtils.isEmpty(query)) {
            KeyboardUtils.hideSoftKeybord(CompanySearchActivity.this);// 隐藏软键盘
            historyLayout.setVisibility(View.GONE);// 隐藏搜索历史
            pullToRefresh.setVisibility(View.VISIBLE);// 显示搜索结果列表

            // 搜索请求参数
            abRequestParams.put("kword", query);// 关键词
            // kword stays in the shared request parameters, so later footer loads keep searching
            // the same word until a new search replaces it.
            pullToRefresh.headerRefreshing();// 刷新列表

            // 记录搜索历史
            SharedPreferences.Editor editor = prefs.edit();
            if (!TextUtils.isEmpty(historyText)) {
                // 判断是否有重复记录
                String[] sHistoryArray = historyText.split(",");
                List<String> sHistoryList = new ArrayList<String>();
                for (int i = 0; i < sHistoryArray.length; i++) {
                    if (!TextUtils.isEmpty(sHistoryArray[i])) {
                        sHistoryList.add(sHistoryArray[i]);
                    }
                }
                for (int i = 0; i < sHistoryList.size(); i++) {
                    if (query.equals(sHistoryList.get(i))) {
                        sHistoryList.remove(i);
                        break;
                    }
                }
                sHistoryList.add(0, query);// 加入
                int newsize = Math.min(HISTORY_LIMIT, sHistoryList.size());
                StringBuffer sbHistory = new StringBuffer("");
                for (int j = 0; j < newsize; j++) {
                    sbHistory.append(sHistoryList.get(j)).append(",");
                }
                // Drops the trailing comma left by the join; the list holds at least the query, so
                // the buffer is never empty here.
                sbHistory.deleteCharAt(sbHistory.length() - 1);
                historyText = sbHistory.toString();
                editor.putString("company_search_history", historyText);
            } else {
                // With no stored history, the query alone becomes the history string.
                historyText = queryEdit.getText().toString();
                editor.putString("company_search_history", historyText);
            }
            // 提交数据
            editor.commit();
            // 重新加载搜索历史
            loadSearchHistory();
        }
    }

    /**
     * 点击返回按钮
     * 
     * @param view
     */
    @OnClick(R.id.title_back)
    public void clickTitleback(View view) {
        KeyboardUtils.hideSoftKeybord(CompanySearchActivity.this);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_search);
        ViewUtils.inject(this);
        context = this;
        // 禁用搜索按钮
        disableSearchButton();
        // 历史记载
        prefs = getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE);// 实例化SharedPreferences对象（参数2）
        // Missing key yields an empty history; the same key is written back on every search.
        historyText = prefs.getString("company_search_history", "");
        historyList = new ArrayList<String>();
        historyAdapter = new SearchHistoryAdapter(context, R.layout.item_search_history, historyList);
        searchListView.setAdapter(historyAdapter);// 设置搜索记录数据源
        loadSearchHistory();
        // 键盘自动弹出
        Timer timer = new Timer();
        // SearchFocusTask runs once on the Timer's thread 300 ms after this, to bring up the
        // keyboard.
        timer.schedule(new SearchFocusTask(this), 300);
        // ListView
        pullToRefresh = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        pullToRefresh.setOnHeaderRefreshListener(this);
        pullToRefresh.setOnFooterLoadListener(this);
        pullToRefresh.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        pullToRefresh.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        companies = new ArrayList<Company>();
        allCompanies = new ArrayList<Company>();
        companyAdapter = new CompanySearchAdapter(context, R.layout.item_company_list, companies);
        resultListView.setAdapter(companyAdapter);// 设置企业列表数据源
        // ListView监听事件
        resultListView.setOnItemClickListener(new CompanySearchItemClickListener(this));
        // This scroll listener is on the history list, not the results: scrolling history hides
        // the keyboard.
        searchListView.setOnScrollListener(new CompanySearchScrollListener(this));
        searchListView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
        // 事件watcher监听器
        queryEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    // *******************************************企业搜索列表事件***************************************
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // If the next page comes back empty or with code "0", the handler lowers pageNum again, so
        // the next footer load asks for the same page.
        pageNum++;// 页码递增
        // 分页参数
        abRequestParams.put("pageNum", "" + pageNum);
        // Page size is fixed at 20 for both header and footer loads.
        abRequestParams.put("pageSize", "20");
        // 查询列表接口
        qkyApplication.httpConfig.qkySearchCompany(abRequestParams, new CompanySearchResponseHandler());
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNum = 1;// 页码初始化
        // Cleared before the request; the handler also clears it when pageNum is 1.
        allCompanies.clear();// 清空所有企业列表
        // 分页参数
        abRequestParams.put("pageNum", "" + pageNum);
        abRequestParams.put("pageSize", "20");
        // 查询列表接口
        qkyApplication.httpConfig.qkySearchCompany(abRequestParams, new CompanySearchResponseHandler());
    }

    /**
     * 企业搜索结果监听器
     */
    private class CompanySearchResponseHandler extends AbStringHttpResponseListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            // Both spinners are stopped whichever kind of load was running.
            pullToRefresh.onHeaderRefreshFinish();
            pullToRefresh.onFooterLoadFinish();
            // Keeps pageNum at least 1: a page-1 refresh that finds nothing lowers it to 0, and
            // this sets it back to 1.
            if (pageNum <= 0) {
                pageNum = 1;
            }
        }

        @SuppressWarnings("unused")
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("CompanySearchActivity",
                    "requestParams = " + abRequestParams.getParamString());
            // The previous page's parsed rows are discarded before the new response is read.
            if (searchedCompanies != null) {
                searchedCompanies.clear();
            }
            JSONObject jso = JSON.parseObject(content);
            if (jso != null) {
                // 请求错误
                if ("0".equals(jso.getString("code"))) {
                    AbLogUtil.i(context, "code = 0");
                    // Undoes the page step; on a header refresh this gives 0, which onFinish puts
                    // back to 1.
                    pageNum--;
                }
                // 请求成功
                else if ("1".equals(jso.getString("code"))) {
                    JSONArray ja = jso.getJSONArray("list");
                    // 搜索条数
                    if (jso.getString("recordnums") != null) {
                        // The total count from "recordnums" is handed to the adapter as the raw
                        // string.
                        companyAdapter.setSearchNum(jso.getString("recordnums"));
                    }
                    if (ja != null) {
                        searchedCompanies = JSON.parseArray(ja.toString(), Company.class);
                    }
                    // 判断页码为1时，列表清空
                    if (pageNum == 1) {
                        // Page 1 replaces everything loaded before instead of appending to it.
                        allCompanies.clear();
                    }
                    // 判断返回结果，为空时页数递减
                    if (searchedCompanies != null) {
                        // Example: a footer load asks for page 3 and gets an empty list, so
                        // pageNum goes back to 2 and allCompanies is unchanged.
                        if (searchedCompanies.size() > 0) {
                            allCompanies.addAll(searchedCompanies);
                        } else {
                            pageNum--;
                        }
                    } else {
                        pageNum--;
                    }
                    // 更新数据
                    companies.clear();
                    // companies is refilled in place so the adapter keeps the same list object.
                    companies.addAll(allCompanies);
                    companyAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // A failure undoes the page increment made before the request. The results stay as
            // they were, and the spinners are stopped in onFinish.
            pageNum--;
            AbLogUtil.i(context, "获取推荐公司列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
    }

    // ************************************************************************************

    /**
     * 页面启动统计
     */
    @Override
    protected void onPause() {
        // Page-end and pause are reported on pause, and resume and page-start on resume, to pair
        // the analytics calls.
        super.onPause();
        MobclickAgent.onPageEnd("CompanySearchActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CompanySearchActivity");
    }

}
