/*
 * Shows a paged grid of projects from the server, limited by the isfinish value that getType
 * supplies, and adds a keyword search mode on top of it. The normal list and the search each keep
 * their own request parameters and page counter (listParams with listPageNum, searchParams with
 * searchPageNum). The searching flag picks which pair header refresh and footer load use, and
 * which counter the response handler reads. Every request goes through ProjectListResponseHandler,
 * which shows the progress dialog, refills the projects list held by the adapter and stops both
 * pull animations. Starting a search copies the current rows into unfilteredProjects, and clearing
 * the search copies them back.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.modules.office.project.adapter.ProjectMangerAdapter;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private final String fragmentName = ProjectListFragment.class.getSimpleName();
    /** 搜索按钮 */
    private ImageView searchButton;
    /** 搜索文本框 */
    private EditText searchEditText;
    /** “x”按钮，位于文本框末尾，用于清空搜索关键字 */
    ImageButton clearSearchButton;
    /** 下拉刷新控件 */
    AbPullToRefreshView pullRefreshView;
    /** 项目列表 */
    private GridView gridView;

    Dialog progressDialog;

    /**
     * Parameters for the unfiltered list: common values and isfinish are added in onViewCreated,
     * and pageNum is overwritten before each request.
     */
    AbRequestParams listParams;
    private AbRequestParams searchParams;

    QKYApplication app;

    /**
     * This is the single list instance given to the adapter and it is never reassigned after
     * onCreate; it is only changed in place with clear and addAll, so the grid shows the changes
     * after notifyDataSetChanged.
     */
    List<Project> projects;
    /**
     * Holds a snapshot of projects taken when a search begins, and clickClearSearch copies it
     * back.
     */
    List<Project> unfilteredProjects;

    ProjectMangerAdapter adapter;

    String keyword = "";
    /** 为真时，根据关键字过滤数据 */
    boolean searching = false;
    private MessageReceiver receiver;

    /**
     * The returned value is sent as isfinish on both the list and search requests: this class
     * sends "0", and ProjectFinishFragment overrides it to send "1".
     */
    public int getType() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listParams = new AbRequestParams();
        searchParams = new AbRequestParams();
        activity = getActivity();
        app = (QKYApplication) activity.getApplicationContext();
        projects = new ArrayList<Project>();
        unfilteredProjects = new ArrayList<Project>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // registerMessageReceiver first drops any receiver already registered, so creating the
        // view again leaves only one registration.
        registerMessageReceiver();

        searchButton = (ImageView) view.findViewById(R.id.search_customer_image);
        searchEditText = (EditText) view.findViewById(R.id.query);
        clearSearchButton = (ImageButton) view.findViewById(R.id.search_clear);

        pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);

        gridView = (GridView) view.findViewById(R.id.gridView);

        searchButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        // The search button starts disabled; enableSearchButton is the package-visible way to turn
        // it on.
        disableSearchButton();
        pullRefreshView.setOnFooterLoadListener(this);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(context.getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(context.getDrawable(R.drawable.progress_circular));

        // Both parameter sets get the same common values and the same isfinish filter, so a search
        // and the normal list differ only by keyword and pageNum.
        QkyCommonUtils.initCommonParams(activity, listParams);
        QkyCommonUtils.initCommonParams(activity, searchParams);
        listParams.put("isfinish", getType() + "");
        searchParams.put("isfinish", getType() + "");

        // The adapter gets the projects reference itself, which is why every later update mutates
        // that list rather than replacing it.
        adapter = new ProjectMangerAdapter(activity, R.layout.item_project_list, projects);
        adapter.setLevelChangeListener(new ProjectLevelClickHandler(this));
        gridView.setAdapter(adapter);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new ProjectItemClickListener(this));

        searchEditText.addTextChangedListener(new ProjectSearchWatcher(this));

        // No direct load call is made here; the first page-1 request comes from starting a header
        // refresh, so the initial load shows the same pull animation as a manual refresh.
        pullRefreshView.headerRefreshing();
    }

    @Override
    public String getFragmentName() {
        return fragmentName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.search_customer_image:
            searchProjects();
            break;
        case R.id.search_clear:
            clickClearSearch();
            break;
        default:
            break;
        }
    }

    /**
     * Starts a page-1 keyword search with the current keyword and shows its results in place of
     * the normal list.
     */
    private void searchProjects() {
        // 隐藏软键盘
        KeyboardUtils.hideSoftKeybord(getActivity());
        searchParams.put("keyword", keyword);

        // 如果在执行查询操作之前没有搜索过数据，现在要进行数据过滤，需要将原始数据备份起来
        if (!searching) {
            unfilteredProjects.clear();
            unfilteredProjects.addAll(projects);
        }
        // The visible rows are cleared before the request so stale rows disappear at once; because
        // searchPageNum is 1, the handler will also replace rather than append the response.
        searching = true;
        projects.clear();
        adapter.notifyDataSetChanged();
        searchPageNum = 1;
        searchParams.put("pageNum", "" + searchPageNum);
        app.httpConfig.qkyGetProjectList(searchParams, new ProjectListResponseHandler(activity));
    }

    /** 使能搜索按钮 */
    final void enableSearchButton() {
        searchButton.setEnabled(true);
        searchButton.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchButton.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    /** 失能搜索按钮 */
    final void disableSearchButton() {
        searchButton.setEnabled(false);
        searchButton.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchButton.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * The text box is always emptied, but the list is restored only while in search mode; outside
     * search mode projects is left untouched. The restored rows are the snapshot taken when the
     * search began, including every page loaded up to then.
     */
    public void clickClearSearch() {
        // 隐藏软键盘
        KeyboardUtils.hideSoftKeybord(getActivity());
        searchEditText.getText().clear();
        if (searching) {
            projects.clear();
            projects.addAll(unfilteredProjects);
            adapter.notifyDataSetChanged();
            searching = false;
        }
    }

    /**
     * Both counters start at 1: footer load increments the active one before requesting, while
     * header refresh and a new search reset it to 1.
     */
    private int listPageNum = 1;
    private int searchPageNum = 1;

    /** 加载项目列表响应处理类 */
    private class ProjectListResponseHandler extends NetworkErrorListener {

        public ProjectListResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(activity, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            // Errors from dismiss are swallowed so that the two finish calls below still run and
            // the pull animations always stop.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            // Both finish calls are made whichever gesture started the request, so neither
            // animation is left running.
            pullRefreshView.onHeaderRefreshFinish();
            pullRefreshView.onFooterLoadFinish();
        }

        @Override
        public void onStart() {
            // The dialog is created on the first request and reused afterwards; it is shown only
            // when not already visible, so overlapping requests share one dialog.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(activity, context.getString(R.string.loading));
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            // A null parse result ends handling without touching the list.
            if (json == null) {
                return;
            }

            // Code "0" shows the server's msg as a toast and code "1" carries the rows; any other
            // code leaves the list unchanged.
            if ("0".equals(json.getString("code"))) {
                AbToastUtil.showToast(activity, json.getString("msg"));
            } else {
                if ("1".equals(json.getString("code"))) {
                    // The rows are the "list" array, serialized again and parsed into Project
                    // objects.
                    JSONArray array = json.getJSONArray("list");
                    List<Project> list = null;
                    if (array != null) {
                        list = JSON.parseArray(array.toString(), Project.class);
                    }
                    // The list is refilled in place because this instance is the one given to the
                    // adapter. A page-1 response replaces the contents and later pages are
                    // appended; a missing "list" adds nothing.
                    if ((searching ? searchPageNum : listPageNum) <= 1) {
                        projects.clear();
                    }
                    if (list != null) {
                        projects.addAll(list);
                    }

                    // Example: in search mode with searchPageNum at 3, the clear above is skipped
                    // and the page-3 rows are appended after the earlier ones.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Advances the counter of the active mode and requests that page. For example, if the list is
     * on page 2, listPageNum becomes 3, pageNum is sent as "3", and the handler appends the
     * response because 3 is greater than 1.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (searching) {
            searchPageNum++;
            searchParams.put("pageNum", "" + searchPageNum);
            app.httpConfig.qkyGetProjectList(searchParams, new ProjectListResponseHandler(activity));
        } else {
            listPageNum++;
            listParams.put("pageNum", "" + listPageNum);
            app.httpConfig.qkyGetProjectList(listParams, new ProjectListResponseHandler(activity));
        }
    }

    /**
     * Reloads page 1 in the active mode; while searching, searchParams still holds the last
     * keyword, so the same search is repeated.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (searching) {
            searchPageNum = 1;
            searchParams.put("pageNum", "" + searchPageNum);
            app.httpConfig.qkyGetProjectList(searchParams, new ProjectListResponseHandler(activity));
        } else {
            listPageNum = 1;
            listParams.put("pageNum", "" + listPageNum);
            app.httpConfig.qkyGetProjectList(listParams, new ProjectListResponseHandler(activity));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /** 注册广播消息接受者 */
    public void registerMessageReceiver() {
        // Dropping the earlier receiver means repeated calls keep one registration and onDestroy
        // only needs to unregister the latest one.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter priority only affects the order of delivery for ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.qikyun.REFRESH_PROJECT_LIST");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * Turns the refresh broadcast into a header refresh, which reloads page 1 of whichever mode is
     * active.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.qikyun.REFRESH_PROJECT_LIST".equals(intent.getAction())) {
                pullRefreshView.headerRefreshing();
            }
        }
    }
}
