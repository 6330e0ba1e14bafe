/*
 * Shows a paged, pull-to-refresh list of calendar remarks with keyword search and a finish-state
 * filter in the title. A pull-down, the search icon, a tap on the empty hint and a matching
 * broadcast all load page 1, and a pull-up loads the next page. Both loads send the shared
 * abRequestParams through qkyGetRemarkList, and RemarkListResponseHandler merges each reply into
 * filteredRemarks, copies that into the adapter's remarks list and shows or hides the empty hint.
 * pageNum and previousPageNum let failures and empty pages fall back to the last page actually
 * shown. onCreate calls fillRequestParams before the first refresh so ids, page size and filter
 * are already set.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.calendar.adapter.RemarkAdapter;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CalendarRemarkListActivity extends BaseActivity implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    Context context;
    AbPullToRefreshView refreshView;
    private ListView listView;
    private TextView noDataView;
    private EditText searchEdit;
    ImageButton clearButton;
    private LinearLayout searchLayout;
    private ImageView searchImage;

    /**
     * The list instance bound to the adapter; it is refilled in place and never replaced.
     */
    private List<CalendarRemark> remarks;
    /**
     * Every page loaded since the last successful page-1 reply, in arrival order.
     */
    private List<CalendarRemark> filteredRemarks;
    /**
     * Holds the most recently parsed page.
     */
    private List<CalendarRemark> fetchedRemarks;

    RemarkAdapter adapter;
    private MessageReceiver messageReceiver;
    boolean searching = false;
    /**
     * One-based index of the last page requested.
     */
    private int pageNum = 1;
    /**
     * The page index in use before the latest pull-down, restored when that page-1 load fails.
     */
    private int previousPageNum = 1;
    /**
     * Sent as "keyword" with every list request and stays null until the first search.
     */
    String keyword;

    @ViewInject(R.id.iv_calendar_title_label)
    ImageView titleLabel;
    @ViewInject(R.id.calendar_title)
    TextView titleText;
    @ViewInject(R.id.all_calendar_title)
    private LinearLayout titleLayout;
    private PopupWindow titlePopup;
    TitlePopwindowAdapter titleAdapter;
    private List<String> titles;

    /**
     * Sent as "isfinish" and also used as the selected row of the title popup; with the title
     * order set in initTitles, the default 1 marks the second title.
     */
    int finishState = 1;

    private void initLists() {
        remarks = new ArrayList<CalendarRemark>();
        filteredRemarks = new ArrayList<CalendarRemark>();
    }

    /**
     * Takes the identity from the application and falls back to the database; the user id and list
     * id are added only when those parts are present.
     */
    private void fillRequestParams() {
        IdentityList identityList = qkyApplication.identityList;
        if (identityList == null) {
            identityList = DbUtil.getIdentityList(context);
        }
        if (identityList != null) {
            if (identityList.getIdentity() != null) {
                abRequestParams.put("listuserid", identityList.getIdentity().getSysid());
            }
            if (identityList.getSocial() != null) {
                abRequestParams.put("listid", identityList.getSocial().getListid());
            }
        }

        abRequestParams.put("pageSize", "20");
        abRequestParams.put("isfinish", finishState + "");

        AbLogUtil.i(context, "获取备忘列表   " + abRequestParams.getParamString());
    }

    @OnClick(R.id.title_back)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.calendar_create_task)
    private void clickCreateRemark(View v) {
        startActivity(new Intent(context, CalendarCreateRemarkActivity.class));
    }

    /**
     * The order of these titles must match finishState, because a row index and the filter value
     * are the same number.
     */
    private void initTitles() {
        titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.all_remarks));
        titles.add(getResources().getString(R.string.task_unfinish));
        titles.add(getResources().getString(R.string.task_finish));
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.list);

        noDataView = (TextView) findViewById(R.id.tv_no_data);
        noDataView.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.query);

        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search_customer_image);
        searchLayout.setOnClickListener(this);

        searchImage = (ImageView) findViewById(R.id.search_customer_image);
    }

    final void enableSearch() {
        searchLayout.setEnabled(true);
        searchLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    final void disableSearch() {
        searchLayout.setEnabled(false);
        searchLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    // 关闭标题弹窗
    protected void initialize() {
        if (titlePopup != null && titlePopup.isShowing()) {
            titlePopup.dismiss();
            titlePopup = null;
        }
    }

    /**
     * Builds a new popup on each tap. The width is the measured content plus 35dp, and xOffset
     * centres the popup under the title; for example, a 300px title and a 200px popup give an
     * offset of 50. The popup is then moved up by 12dp.
     */
    @OnClick(R.id.all_calendar_title)
    public void clickTitle(final View v) {
        titleLabel.setImageResource(R.drawable.icon_popwindo_show_label);

        View layout = View.inflate(context, R.layout.popwindow_tilte, null);
        ListView typeList = (ListView) layout.findViewById(R.id.list);
        titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titles);
        typeList.setAdapter(titleAdapter);
        titleAdapter.setSelectItem(finishState);
        titleAdapter.notifyDataSetInvalidated();

        typeList.setOnItemClickListener(new CalendarRemarkListFilterListener(this));
        AbViewUtil.measureView(layout);
        int width = layout.getMeasuredWidth() + DensityUtils.dip2px(context, 35.0F);
        titlePopup = new PopupWindow(layout, width, LayoutParams.WRAP_CONTENT);
        int xOffset = (titleLayout.getMeasuredWidth() - width) / 2;
        titlePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
        titlePopup.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
        titlePopup.setOutsideTouchable(true);
        titlePopup.showAsDropDown(titleLayout, xOffset, -DensityUtils.dip2px(context, 12.0F));
        titlePopup.setOnDismissListener(new CalendarRemarkListPopupDismissListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_clear: {
                // 清除搜索
                KeyboardUtils.hideSoftKeybord(CalendarRemarkListActivity.this);
                // Clearing the text fires the text watcher attached in onCreate.
                searchEdit.getText().clear();
                break;
            }
            case R.id.ll_search_customer_image: {
                // 点击搜索图标搜索
                KeyboardUtils.hideSoftKeybord(CalendarRemarkListActivity.this);
                String searchKeyword = searchEdit.getText().toString();
                // An empty box starts no search, and keyword keeps its previous value.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    keyword = searchKeyword;
                    searching = true;
                    refreshView.headerRefreshing();
                }

                break;
            }
            case R.id.tv_no_data: {
                // 点击无数据提示刷新列表
                noDataView.setVisibility(View.GONE);
                refreshView.headerRefreshing();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_create_calendar_remark);
        context = this;
        ViewUtils.inject(this);
        registerMessageReceiver();
        findViews();
        initTitles();
        initLists();
        // The request parameters have to be filled before the first headerRefreshing call below
        // sends a request.
        fillRequestParams();

        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);

        // 设置进度条的样式
        refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // The adapter keeps a reference to remarks, and the response handler changes that same
        // list and then calls notifyDataSetChanged.
        adapter = new RemarkAdapter(context, R.layout.item_remark_list, remarks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CalendarRemarkListItemClickListener(this));
        searchEdit.addTextChangedListener(new CalendarRemarkListSearchWatcher(this));

        refreshView.headerRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(messageReceiver);
    }

    /**
     * @Description: 上拉加载的逻辑实现
     * @param view
     * @see com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener#onFooterLoad(com.ab.view.pullview.AbPullToRefreshView)
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page number is raised before the request is sent; a failed reply or an empty page
        // undoes the increase.
        pageNum++;
        abRequestParams.put("pageNum", pageNum + "");
        abRequestParams.put("keyword", keyword);
        qkyApplication.httpConfig.qkyGetRemarkList(abRequestParams, new RemarkListResponseHandler(context));
    }

    /**
     * @Description: 下拉刷新的逻辑实现
     * @param view
     * @see com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener#onHeaderRefresh(com.ab.view.pullview.AbPullToRefreshView)
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Keeps the accumulated pages and their count until the response arrives; a successful
        // page 1 replaces them, a failed one leaves them.
        previousPageNum = pageNum;
        pageNum = 1;
        abRequestParams.put("pageNum", pageNum + "");
        abRequestParams.put("keyword", keyword);
        // Pull-up and pull-down share one request method and one response type and differ only in
        // pageNum.
        qkyApplication.httpConfig.qkyGetRemarkList(abRequestParams, new RemarkListResponseHandler(context));
    }

    private class RemarkListResponseHandler extends NetworkErrorListener {

        public RemarkListResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Only a failed page 1 touches the hint: with nothing on screen it becomes a tappable
            // retry, otherwise it is hidden and the old rows stay.
            if (pageNum == 1) {
                if (remarks.size() == 0) {
                    noDataView.setText(R.string.list_no_data);
                    noDataView.setEnabled(true);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }

            // A failed page 1 goes back to the pages still shown; other pages step back by one.
            pageNum = pageNum == 1 ? previousPageNum : pageNum - 1;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // The previous page's list is emptied, so if a "1" reply has no "list" field, that
            // empty list is what gets merged and counted below.
            if (fetchedRemarks != null) {
                fetchedRemarks.clear();
            }

            AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
            JSONObject jsonObject = JSON.parseObject(content);
            if (null != jsonObject) {
                // A "0" code is undone like a failure and its message is shown; codes other than
                // "0" and "1" leave the lists and pageNum as they are.
                if ("0".equals(jsonObject.getString("code"))) {
                    pageNum = pageNum == 1 ? previousPageNum : pageNum - 1;
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                } else if ("1".equals(jsonObject.getString("code"))) {

                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray != null) {
                        String data = jsonArray.toString();
                        fetchedRemarks = JSON.parseArray(data, CalendarRemark.class);
                    }

                    // A page-1 reply replaces everything gathered so far, while later pages
                    // append.
                    if (pageNum == 1 && filteredRemarks != null) {
                        filteredRemarks.clear();
                    }

                    if (fetchedRemarks != null) {
                        if (fetchedRemarks.size() == 0) {
                            // An empty page moves pageNum back so the next pull-up asks for the
                            // same page. For example, 3 becomes 4 and drops back to 3, while an
                            // empty page 1 drops to 0.
                            pageNum--;
                        }

                        filteredRemarks.addAll(fetchedRemarks);
                    }

                    // remarks is rebuilt as a copy of filteredRemarks so that the adapter keeps
                    // its own list instance.
                    remarks.clear();
                    remarks.addAll(filteredRemarks);
                    adapter.notifyDataSetChanged();

                    if (remarks.size() == 0) {
                        noDataView.setText(R.string.no_remark);
                        // When the server returns no rows, the hint is not tappable; only the
                        // failure path makes it a retry.
                        noDataView.setEnabled(false);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // pageNum is 0 only after page 1 came back empty.
            if (pageNum == 0) {
                pageNum = 1;
            }

            // Both spinners are stopped because the same handler serves pull-up and pull-down.
            refreshView.onFooterLoadFinish();
            refreshView.onHeaderRefreshFinish();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Page tracking is ended here and started again in onResume, so each visible period is
        // recorded once.
        MobclickAgent.onPageEnd("CalendarRemarkListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("CalendarRemarkListActivity");
        MobclickAgent.onResume(this);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action delivered to this receiver is ignored.
            if ("com.nortatec.CALENDAR_REMARK_MESSAGE_LIST".equals(action)) {

                refreshView.headerRefreshing();
            }
        }
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter is registered at the highest priority allowed for applications.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.nortatec.CALENDAR_REMARK_MESSAGE_LIST");
        registerReceiver(messageReceiver, filter);
    }
}
