/*
 * Shows the user's location-tagged logs as a paged list with pull-down refresh and pull-up
 * loading. pageNum is the page to request, and it is rolled back when a load fails or returns
 * nothing. Each reply page goes into pageList and is added to resultList, which is copied into
 * allList, the list the adapter shows. The user's id and a fixed source value are set once in
 * initParams and reused in every page request.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.sign.LookupReportLocationList;
import com.nortatec.app.modules.office.sign.adapter.LookupReportLocationAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LookupReportLocationActivity 
 * @Description: 查看日志（带有地理位置标识）
 */
public class LookupReportLocationActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private AbPullToRefreshView refreshView = null;     // 刷新切换模块
    Context context;                                    // 上下文
    @ViewInject(R.id.lookup_report_location_list)       
    private ListView listView;                          // 日志列表
    /**
     * Owned by the adapter; it is only cleared and refilled from resultList, never replaced, so
     * the adapter keeps seeing the same instance.
     */
    private List<LookupReportLocationList> allList;     // 显示列表
    private List<LookupReportLocationList> pageList;    // 每页数据结果列表
    /**
     * Holds every page loaded since the last refresh and is cleared when page 1 comes back.
     */
    private List<LookupReportLocationList> resultList;  // 累积结果列表
    LookupReportLocationAdapter adapter;                // 日志显示列表适配器    
    /**
     * The page number last requested; the load handlers raise, reset and roll back this value.
     */
    private int pageNum = 1;                            // 请求参数


    /**
     * @Title: initialize
     * @Description: 初始化
     */
    private void initialize() {
        allList = new ArrayList<LookupReportLocationList>();        // 显示列表
        pageList = new ArrayList<LookupReportLocationList>();       // 每页数据结果列表
        resultList = new ArrayList<LookupReportLocationList>();     // 累积结果列表
    }

    
    /**
     * @Title: initParams
     * @Description: 初始化参数
     */
    private void initParams() {
        // Loads the cached identity from the database on first use, and "listuserid" is set only
        // if an identity exists.
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());           // 请求参数 -->listuser id
        }
        // These parameters are set once here, and the refresh handlers only add "pageNum" to them.
        abRequestParams.put("comefrom", "1");                                                       // 请求参数 -->来源
    }

    
    /**
     * @Title: clickBack
     * @Description: 返回按钮监听事件
     */
    @OnClick(R.id.leftBtn)
    private void clickBack(View view) {
        finish();	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_lookup_report_location);
        context = this;
        ViewUtils.inject(this);/* 初始化注解XUtil框架 */
        // The lists must exist before the adapter is built on them below.
        initialize();
        initParams();
        // 下拉刷新控件
        refreshView = (AbPullToRefreshView) findViewById(R.id.mLocationRefreshView);            
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // The adapter is attached after the refresh starts; since the request is asynchronous, the
        // list is normally in place before the reply arrives.
        refreshView.headerRefreshing();
        adapter = new LookupReportLocationAdapter(context, R.layout.item_lookup_report_location, allList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LookupReportItemClickListener(this));	            // 给列表设置日志点击事件
    }

    
    /**
     * 上拉加载
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Raises the page before the request; a failure or an empty page rolls it back. For
        // example, with pages 1 and 2 loaded, pageNum becomes 3, and an empty reply returns it to
        // 2 so the next pull asks for 3 again.
        pageNum++;
        abRequestParams.put("pageNum", "" + pageNum);	                                        // 请求参数
        qkyApplication.httpConfig.qkyGetLookupReportLocation(abRequestParams, new ReportListListener());
    }

    
    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A refresh always restarts at page 1, and its reply then clears resultList.
        pageNum = 1;
        abRequestParams.put("pageNum", "" + pageNum);                                           // 请求参数
        qkyApplication.httpConfig.qkyGetLookupReportLocation(abRequestParams, new ReportListListener()); 	
    }

    /**
     * 日志列表请求应答
     */
    private class ReportListListener extends AbStringHttpResponseListener {
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Undoes the increment from onFooterLoad; a failed refresh drops pageNum from 1 to 0,
            // which onFinish then raises back to 1.
            pageNum--;
            AbLogUtil.i(context,"获取机会列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            // Both indicators are stopped because the same listener serves refresh and load-more.
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
            if (pageNum <= 0) pageNum = 1;      
        }

        @Override
        public void onStart() {
        }

        @Override	          
        public void onSuccess(int statusCode, String content) {
           
            JSONObject json = JSON.parseObject(content);
            if (json != null) {
                String code = json.getString("code");	
                // Code "0" only shows the server message and leaves the list and pageNum as they
                // are; code "1" carries the page in "list".
                if ("0".equals(code))	    
                    AbToastUtil.showToast(context, json.getString("msg"));    
                else if ("1".equals(code)) {
                    // 获取日志信息
                    JSONArray arr = json.getJSONArray("list");
                    if (arr != null) {
                        // 每页数据结果列表
                        pageList = JSON.parseArray(arr.toString(), LookupReportLocationList.class);
                    } else pageList = null;
                    // 初始化结果列表
                    if (pageNum == 1) { 
                        resultList.clear();
                    }
                    // 添加每页数据到结果列表
                    if (pageList != null) { 
                        // A missing or empty page means there are no more rows, so the page
                        // counter moves back to the last page that had data.
                        if (pageList.size() > 0) {
                            resultList.addAll(pageList);
                        } else pageNum--;
                    } else pageNum--;
                    // 更新显示日志列表
                    allList.clear();
                    allList.addAll(resultList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    
    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking, named after this screen.
        MobclickAgent.onPageEnd("LookupReportLocationActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LookupReportLocationActivity");
    }
}
