/*
 * Shows calendar remarks for the identity held by the application or stored locally. The list is
 * paged with pull-to-refresh and has a keyword search and a completion-status filter popup. A
 * pull-down sets pageNum to 1; the refresh button, a search or one of three broadcasts also start
 * one. A pull-up asks for the next page. Both send the shared request parameters with a
 * CalendarListHandler, which parses each reply into pageRemarks, merges it into allRemarks and
 * copies that into the adapter's list. The handler rolls pageNum back when a page fails or comes
 * back empty.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.nortatec.app.modules.calendar.adapter.CalendarListAdapter;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示全部日程
 */
public class CalendarListActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Set to the activity itself in onCreate and passed to adapters, toasts and the request
     * handlers.
     */
    Context context;

    @ViewInject(R.id.list)
    private ListView listView;
    //查询
    @ViewInject(R.id.query)
    private EditText searchEditText;
    @ViewInject(R.id.search_clear)
    ImageView searchClearButton;
    @ViewInject(R.id.ll_search_customer_image)
    private LinearLayout searchLayout;
    @ViewInject(R.id.search_customer_image)
    private ImageView searchImage;
    @ViewInject(R.id.tv_no_data)
    private TextView noDataView;

    AbPullToRefreshView refreshView;
    // list存储
    private List<CalendarRemark> displayedRemarks;
    /**
     * Every row loaded since the last successful page-1 reply, in page order; it is cleared only
     * when a page-1 reply succeeds.
     */
    private List<CalendarRemark> allRemarks;
    /**
     * The rows parsed from the latest reply; it stays null until the first reply that carries a
     * list, and is emptied at the start of each success callback.
     */
    private List<CalendarRemark> pageRemarks;
    // adapter
    CalendarListAdapter adapter;
    /**
     * Created in registerMessageReceiver during onCreate and unregistered in onDestroy; both steps
     * use this one instance.
     */
    private MessageReceiver messageReceiver;

    /**
     * Null until a non-empty search is submitted; both load methods copy it into the request on
     * every call, so later pages keep the same search.
     */
    String keyword;
    //是否是在查询中
    boolean isSearching = false;
    /**
     * One-based number of the last page asked for or shown; the handler steps it back whenever a
     * request does not add a page.
     */
    private  int pageNum = 1;
    // The page count shown before the latest pull-down, restored when that page-1 load fails.
    private int previousPageNum = 1;

    //重新加载按钮
    @OnClick(R.id.btn_refresh)
    private void clickRefresh(View v) {
        // 点击重新加载
        refreshView.headerRefreshing();
    }

    //头部控件（模块类型）
    @ViewInject(R.id.all_calendar_title)
    private LinearLayout titleLayout;
    @ViewInject(R.id.calendar_title)
    TextView titleText;
    @ViewInject(R.id.iv_calendar_title_label)
    ImageView titleArrow;

    /**
     * Built anew on each title click and set to null by initialize after it is dismissed.
     */
    private PopupWindow titlePopup;
    TitlePopwindowAdapter popAdapter;
    /**
     * Holds the all_calendar, task_unfinish and task_finish strings in that order; finishStatus is
     * used as the index to highlight, so its start value 1 marks the second entry.
     */
    private List<String> titles;


    //是否完成
    int finishStatus = 1;

    // 启用搜索按钮
    final void enableSearchButton() {
        // Enabled state, background colour and icon are switched together so the look always
        // matches whether the layout takes clicks.
        searchLayout.setEnabled(true);
        searchLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    // 禁用搜索按钮
    final void disableSearchButton() {
        searchLayout.setEnabled(false);
        searchLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_list);
        context = this;
        // Injection must run before any annotated view field is read; the adapter and listener
        // wiring below all use those fields.
        ViewUtils.inject(this);

        //注册广播
        registerMessageReceiver();


        // 初始化数据
        initTitles();
        // The lists must exist before the adapter is built on displayedRemarks.
        initLists();
        // Request parameters are filled before the first load below sends them.
        initRequestParams();
        // 初始化控件
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // The adapter keeps this list, so later updates change displayedRemarks in place and call
        // notifyDataSetChanged rather than assigning a new list.
        adapter = new CalendarListAdapter(context, R.layout.item_all_calendar_list, displayedRemarks);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CalendarListItemClickListener(this));
        searchEditText.addTextChangedListener(new CalendarListSearchWatcher(this));
        // 请求网络数据
        refreshView.headerRefreshing();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate; Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        super.onDestroy();
        // 解除广播
        unregisterReceiver(messageReceiver);
    }

    /**
     * 上拉
     * @param view
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 上拉加载
        pageNum++;

        // pageNum is raised before sending; if the reply fails or the page is empty, the handler
        // lowers it again, e.g. 3 becomes 4 and then returns to 3.
        abRequestParams.put("pageNum",""+pageNum);
        abRequestParams.put("keyword",keyword);
        qkyApplication.httpConfig.qkyGetCalendarList(abRequestParams,new CalendarListHandler(context));
    }

    /**
     * 下拉
     * @param view
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 下拉刷新
        // The shown rows and their pages stay until the reply arrives. On success the page 1
        // branch rebuilds allRemarks and displayedRemarks from scratch.
        previousPageNum = pageNum;
        // Example: with three pages shown, previousPageNum becomes 3 and pageNum 1; a failed reply
        // puts pageNum back to 3, so the next pull-up asks for page 4.
        pageNum = 1;
        abRequestParams.put("pageNum",""+pageNum);
        abRequestParams.put("keyword",keyword);
        qkyApplication.httpConfig.qkyGetCalendarList(abRequestParams,new CalendarListHandler(context));
    }

    @OnClick(R.id.query_clear)
    private void clickClear(View v) {
        KeyboardUtils.hideSoftKeybord(CalendarListActivity.this);
        searchEditText.getText().clear();
    }

    @OnClick(R.id.query_sbumit)
    private void clickSearch(View v) {
        KeyboardUtils.hideSoftKeybord(CalendarListActivity.this);
        String editString = searchEditText.getText().toString();
        // An empty box leaves keyword and the list as they are, so a blank submit sends no
        // request.
        if (!TextUtils.isEmpty(editString)) {
            keyword = editString;
            isSearching = true;
            refreshView.headerRefreshing();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CalendarListActivity"); // 统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CalendarListActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    /***
     * 初始化标题列表
     */
    private void initTitles() {
        titles = new ArrayList<String>();
        titles.add(this.getResources().getString(R.string.all_calendar));
        titles.add(this.getResources().getString(R.string.task_unfinish));
        titles.add(this.getResources().getString(R.string.task_finish));
    }

    private void initLists() {
        displayedRemarks = new ArrayList<CalendarRemark>();
        allRemarks = new ArrayList<CalendarRemark>();
    }

    private void initRequestParams() {
        // The application's copy is preferred and the stored copy is read only when it is missing;
        // any part that is still null is left out of the request.
        IdentityList list = qkyApplication.identityList;
        if (list == null) {
            list = DbUtil.getIdentityList(context);
        }
        if (list != null) {
            if (list.getIdentity() != null) {
                abRequestParams.put("listuserid", list.getIdentity().getSysid());
            }
            if (list.getSocial() != null) {
                abRequestParams.put("listid", list.getSocial().getListid());
            }
        }
        // Set once here; each load method only rewrites pageNum and keyword.
        abRequestParams.put("pageSize", "20");
        abRequestParams.put("isfinish", finishStatus + "");
        abRequestParams.put("type", "0");
        AbLogUtil.i(context, "获取日程列表   " + abRequestParams.getParamString());
    }

    /**
     * 日程列表请求回调
     */
    private class CalendarListHandler extends NetworkErrorListener {
        public CalendarListHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Only a first-page failure touches the empty view: an empty list shows the
            // list_no_data text with the view enabled, while rows kept from before hide it. The
            // line after this block then restores the page count as traced on the load methods.
            if(pageNum==1){
                if (displayedRemarks.size() == 0) {//数据为空
                    noDataView.setText(R.string.list_no_data);
                    noDataView.setEnabled(true);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }

            // 网络有问题，是翻页的数据，返回之前的页数
            pageNum = pageNum == 1 ? previousPageNum : pageNum - 1;
        }

        @Override
        public void onFinish() {
            // An empty first page leaves pageNum at 0; putting it back to 1 keeps the next footer
            // load asking for page 2 rather than page 1.
            if (pageNum == 0) {
                pageNum = 1;
            }
            // Both are ended because the handler does not know whether a pull-down or a pull-up
            // sent the request.
            refreshView.onFooterLoadFinish();
            refreshView.onHeaderRefreshFinish();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // The previous page's list is emptied first, so a reply without a list array leaves
            // pageRemarks empty and lowers pageNum below. Only before any list has arrived does it
            // stay null and fall into the do-nothing branch.
            if (pageRemarks != null) {
                pageRemarks.clear();
            }
            AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
            JSONObject data = JSON.parseObject(content);
            if (data != null) {
                // A code of 0 is an error reply: its msg is toasted and its page undone. Any code
                // other than 0 or 1 changes nothing.
                if ("0".equals(data.getString("code"))) {
                    // 有异常，是翻页的数据，返回之前的页数
                    pageNum = pageNum == 1 ? previousPageNum : pageNum - 1;
                    AbToastUtil.showToast(context, data.getString("msg"));
                } else if ("1".equals(data.getString("code"))) {
                    JSONArray array = data.getJSONArray("list");
                    if (array != null) {
                        pageRemarks = JSON.parseArray(array.toString(), CalendarRemark.class);
                    }
                    // Clearing only after a good page-1 reply keeps the old rows on screen during
                    // the refresh and after a failed one.
                    if (pageNum == 1 && allRemarks!=null) {
                        allRemarks.clear();
                    }
                    if (pageRemarks == null) {
                        // Do nothing
                    } else if (pageRemarks.size() == 0) {
                        // Example: with pages 1 and 2 loaded, a pull-up asks for 3, gets [], shows
                        // the all-loaded toast and returns pageNum to 2. An empty page 1 gives 0,
                        // which onFinish sets back to 1.
                        if (pageNum > 1) {
                            // 翻页了，但是没有下一页，则返回之前的页数
                            AbToastUtil.showToast(context, R.string.msg_all_data_loaded);
                        }
                        pageNum--;
                    } else {
                        allRemarks.addAll(pageRemarks);
                    }

                    // Rebuilt in full from allRemarks on every good reply, so a page-1 refresh
                    // also drops rows the reply no longer contains.
                    displayedRemarks.clear();
                    displayedRemarks.addAll(allRemarks);
                    adapter.notifyDataSetChanged();
                    // The success empty state shows customer_no_todothing with the view disabled,
                    // unlike the enabled failure state.
                    if (displayedRemarks.size() == 0) {
                        //显示没有数据
                        noDataView.setText(R.string.customer_no_todothing);
                        noDataView.setEnabled(false);
                        noDataView.setVisibility(View.VISIBLE);
                    }else{
                        noDataView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /****
     * 注册广播
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders delivery of ordered broadcasts; the filter matches three distinct
        // actions.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.nortatec.CALENDAR_MESSAGE_LIST");// 日程
        filter.addAction("com.nortatec.CALENDAR_EDIT_TASK");//日程编辑
        filter.addAction("com.nortatec.CALENDAR_MESSAGE_LIST");
        filter.addAction("com.nortatec.ReturnPlanList_EDIT_PLAN");//任务编辑
        registerReceiver(messageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the three registered actions leads to headerRefreshing, so a change made
            // elsewhere reloads page 1 with the current keyword.
            String action = intent.getAction();
            if ("com.nortatec.CALENDAR_MESSAGE_LIST".equals(action)) {
                // 刷新列表
                refreshView.headerRefreshing();
            }

            if ("com.nortatec.CALENDAR_EDIT_TASK".equals(action)) {//日程编辑
               refreshView.headerRefreshing();
            }else if("com.nortatec.CALENDAR_MESSAGE_LIST".equals(action)) {
                refreshView.headerRefreshing();
            }else if("com.nortatec.ReturnPlanList_EDIT_PLAN".equals(action)) {//任务编辑
                refreshView.headerRefreshing();
            }
        }
    }


    //模块切换
    @OnClick(R.id.all_calendar_title)
    public void clickTitle(View v) {
        titleArrow.setImageResource(R.drawable.icon_popwindo_show_label);
        View filterView = View.inflate(context, R.layout.popwindow_tilte, null);
        ListView list = (ListView) filterView.findViewById(R.id.list);
        popAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titles);
        list.setAdapter(popAdapter);
        // finishStatus serves as the row index highlighted among titles.
        popAdapter.setSelectItem(finishStatus);
        popAdapter.notifyDataSetInvalidated();
        list.setOnItemClickListener(new CalendarListFilterItemClickListener(CalendarListActivity.this));
        AbViewUtil.measureView(filterView);
        // The popup is 35dp wider than its measured content.
        int width = filterView.getMeasuredWidth() + DensityUtils.dip2px(context, 35);
        titlePopup = new PopupWindow(filterView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This offset centres the popup under the title bar, e.g. a 300px title and a 200px popup
        // give 50px. The -12dp vertical offset then pulls the popup up onto the bar.
        int wradio = (titleLayout.getMeasuredWidth() - width) / 2;
        // A background together with focusable and outside-touchable lets a tap outside or the
        // back key close the popup, which then reaches the dismiss listener.
        titlePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
        titlePopup.setFocusable(true);
        titlePopup.setOutsideTouchable(true);
        titlePopup.showAsDropDown(titleLayout, wradio, -DensityUtils.dip2px(context, 12));
        titlePopup.setOnDismissListener(new CalendarListDismissListener(CalendarListActivity.this));
    }

    @OnClick(R.id.back_btn)
    private void clickBack(View v) {
        finish();
    }

    /**
     * 顶部弹框消失
     */
    protected void initialize() {
        // Does nothing when no popup is showing; the field is cleared so the next title click
        // builds a fresh popup.
        if (titlePopup != null && titlePopup.isShowing()) {
            titlePopup.dismiss();
            titlePopup = null;
        }
    }

    //创建日程
    @OnClick(R.id.title_bar_create_bill)
    private void clickCreateRemark(View v){
        Intent intent = new Intent(context,CalendarCreateActivity.class);
        startActivity(intent);
    }
}
