/*
 * Shows the signed-in user's marketing activities whose status is the market_finisned string in a
 * paged pull-to-refresh list, and tapping a row opens a detail screen. A header pull resets
 * pageNum to 1 and a footer pull raises it. Each pull sends requestParams, filled with the user
 * and status in onCreate, through app.httpConfig with a new FinishResponseListener. That listener
 * merges the reply into allMarkets and copies it into displayMarkets, which the adapter draws. It
 * steps pageNum back when a page is refused, empty or fails. The lifecycle order matters: onCreate
 * builds the lists, onCreateView the views, and onActivityCreated the adapter.
 */
package com.nortatec.app.modules.crm.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmMarket;
import com.nortatec.app.modules.crm.market.adapter.MarketAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销管理 -- 已完成_Fragment
 */
public class MarketFinishFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    // 请求参数
    public AbRequestParams requestParams;
    // 下拉刷新View
    private AbPullToRefreshView refreshView = null;
    // 活动集合列表
    private List<CrmMarket> parsedMarkets, displayMarkets, allMarkets;
    // listView 展示活动列表 adapter
    MarketAdapter adapter;
    // 展示活动列表_ListView
    private ListView listView;
    Context context;
    private QKYApplication app;
    /**
     * Last page asked for. A footer load raises it before sending, and the listener lowers it when
     * nothing is added, so after a reply it counts the pages the list holds.
     */
    private int pageNum = 1;
    // Pages the list held when a header refresh began; a failed or refused page 1 returns to it.
    private int shownPageNum = 1;
    private int typeParams = 1; // 1：只查询数量，其他：查询全部

    /**
     * Called once from onCreate. If the shared application holds no identity, it loads one from
     * the database and caches it there. listuserid is added only when an identity exists; status
     * is always added. Later requests touch only pageNum, type and monitorfield, so these two
     * stay.
     */
    private void putUserAndStatusParams() {
        if (app.identityList == null)
            app.identityList = DbUtil.getIdentityList(context);
        if (app.identityList != null && app.identityList.getIdentity() != null)
            requestParams.put("listuserid", app.identityList.getIdentity().getSysid()); // 当前登录人
        requestParams.put("status", context.getResources().getString(R.string.market_finisned));
    }

    @Override
    public String getFragmentName() {
        return "MarketFinishFragment";
    }

    public int getmTypeParams() {
        return typeParams;
    }

    /**
     * Takes effect on the next pull only, since onFooterLoad and onHeaderRefresh read typeParams
     * each time they build the params.
     */
    public void setmTypeParams(int mTypeParams) {
        this.typeParams = mTypeParams;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds the displayMarkets instance itself. onSuccess refills that list in
        // place and calls notifyDataSetChanged, so the field must not be reassigned.
        adapter = new MarketAdapter(context, R.layout.item_market_list, displayMarkets);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FinishItemClickListener(MarketFinishFragment.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        app = (QKYApplication) context.getApplicationContext();

        requestParams = new AbRequestParams();
        displayMarkets = new ArrayList<CrmMarket>();
        allMarkets = new ArrayList<CrmMarket>();
        putUserAndStatusParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_main, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        return view;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: with pages 1 to 2 shown, this asks for page 3. An empty, refused or failed
        // reply brings pageNum back to 2.
        pageNum++;
        // Starts from the rows on screen, which a failed or rejected refresh leaves in place.
        allMarkets.clear();
        allMarkets.addAll(displayMarkets);
        requestParams.put("pageNum", pageNum + "");
        requestParams.put("type", typeParams + "");
        if (typeParams == 1)
            requestParams.remove("monitorfield"); // 查询数量
        else
            requestParams.put("monitorfield", "1"); // 查询全部
        app.httpConfig.qkyGetMarketList(requestParams, new FinishResponseListener());
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Example: after three footer loads the list holds pages 1 to 4, so shownPageNum becomes 4
        // before pageNum drops to 1.
        shownPageNum = pageNum;
        pageNum = 1;
        requestParams.put("type", typeParams + "");
        requestParams.put("pageNum", pageNum + "");
        if (typeParams == 1)
            requestParams.remove("monitorfield"); // 查询数量
        else
            requestParams.put("monitorfield", "1"); // 查询全部
        // Only allMarkets is emptied here. displayMarkets keeps the rows on screen until a page-1
        // reply with code "1" replaces them.
        allMarkets.clear();
        app.httpConfig.qkyGetMarketList(requestParams, new FinishResponseListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MarketFinishFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, the first display included, reloads page 1 through onHeaderRefresh.
        refreshView.headerRefreshing();
        MobclickAgent.onPageStart("MarketFinishFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
    }

    /**
     * 营销活动列表 -- 已完成 -- 刷新
     */
    public void refreshList() {
        refreshView.headerRefreshing();
    }

    /**
     * 营销管理 -- 已完成_获取活动列表_请求响应监听器
     */
    private class FinishResponseListener extends AbStringHttpResponseListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // One listener class serves both pull kinds, so both indicators are stopped whichever
            // one started the request.
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
            // A rollback on page 1 gives 1 - 1 = 0. The pages the list still holds are restored
            // (1 if it is empty), so the next footer load asks for the page after them.
            if (pageNum <= 0)
                pageNum = displayMarkets.isEmpty() ? 1 : shownPageNum;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("MarketFinishFragment", "requestParams = " + requestParams.getParamString());
            // When a reply lacks "activity", parsedMarkets stays this emptied list. The size check
            // below then undoes the page step instead of adding the previous page's rows again.
            if (parsedMarkets != null)
                parsedMarkets.clear();
            // If parsing gives null, or code is neither "0" nor "1", nothing below runs. The list
            // stays as it is, and pageNum keeps any step from onFooterLoad.
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject != null) {
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                    // Refused: the server's msg is shown and the page step is undone, so a refused
                    // load of page 3 leaves pageNum at 2.
                    pageNum--;
                } else if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray jsonArr = jsonObject.getJSONArray("activity");
                    if (jsonArr != null)
                        parsedMarkets = JSON.parseArray(jsonArr.toString(), CrmMarket.class);
                    // On a refresh the old rows are dropped. On a footer load, allMarkets already
                    // holds the shown rows copied in onFooterLoad, and this page is appended to
                    // them.
                    if (pageNum == 1)
                        allMarkets.clear();
                    // An empty or missing page adds nothing and undoes the step. On a refresh,
                    // pageNum reaches 0 and the list empties, since allMarkets was cleared above.
                    if (parsedMarkets != null) {
                        if (parsedMarkets.size() > 0)
                            allMarkets.addAll(parsedMarkets);
                        else
                            pageNum--;
                    } else {
                        pageNum--;
                    }
                    displayMarkets.clear();
                    displayMarkets.addAll(allMarkets);
                    adapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Undoes the page step from onFooterLoad; onFinish mends a result of 0 (see there).
            pageNum--;
            AbLogUtil.i(context, "获取活动列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

    }
}
