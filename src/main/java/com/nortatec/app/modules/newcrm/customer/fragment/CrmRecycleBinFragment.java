/*
 * Shows the CRM customer recycle bin as a paged pull-to-refresh list, with a separate keyword
 * search list. Header refresh, footer load and the later resumes all send requestParams with a
 * pageNum through httpConfig.qkyGetRecycleCustomerlist and handle the reply in PageLoadCallback. A
 * search sends searchParams and handles the reply in CustomerListCallback. Both callbacks parse
 * the JSON into the shared customers field, then copy rows into listData, which is the single list
 * behind both adapters. pageNum is moved forward before a page request and moved back when the
 * reply brings no rows or fails, so the next footer load asks for the same page again.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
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
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.crm.customer.adapter.CustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户-》回收站列表Fragment
 */
public class CrmRecycleBinFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    @Override
    public String getFragmentName() {
        return null;
    }
    
    private AbPullToRefreshView refreshView = null;
    Context context;
    /**
     * Supplies httpConfig for the requests and caches identityList, which fillUserParams reads.
     */
    public QKYApplication qdd_application;
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.search_list)
    private ListView searchListView;
    @ViewInject(R.id.query)
    private EditText queryEdit; //搜索输入框
    /**
     * Holds the rows of the latest parsed reply. Each onSuccess clears it before parsing; listData
     * and pagedCustomers keep their own copies through addAll.
     */
    private List<Customer> customers; //临时列表数据

    CustomerAdapter listAdapter;
    CustomerAdapter searchAdapter;
    /**
     * Backs both listAdapter and searchAdapter, so any change to it shows in whichever list is
     * visible.
     */
    private List<Customer> listData;
    /**
     * Pages appended so far. It is rebuilt from page 1 on refresh, then copied into listData after
     * each successful page.
     */
    private List<Customer> pagedCustomers;
    /**
     * Holds a copy of listData taken when a search starts.
     */
    private List<Customer> savedList;

    private AbRequestParams requestParams;
    private AbRequestParams searchParams;

    private String keyword = ""; //搜索关键字
    //分页功能
    private int pageNum = 1;
    /**
     * Makes the first onResume go through the refresh header; later resumes reload page 1
     * directly.
     */
    private boolean firstLoad = true;
    @ViewInject(R.id.lack_linear)
    private LinearLayout lackLinear;
    @ViewInject(R.id.all_linear)
    private LinearLayout allLinear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context and both parameter sets are set up here, before any view exists, because
        // fillUserParams in onCreateView writes into them.
        context = getActivity();
        requestParams = new AbRequestParams();
        searchParams = new AbRequestParams();
        qdd_application = (QKYApplication) context.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_from_public_fragment, container, false);
        ViewUtils.inject(this, view);

        // The parameters must be filled and the lists created before the adapters below take
        // listData.
        fillUserParams();
        initLists();
        
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        
        listAdapter = new CustomerAdapter(context, R.layout.item_customer_sign_list, listData);
        // Wraps the same listData as listAdapter, so a search result replaces the paged rows in
        // memory too.
        searchAdapter = new CustomerAdapter(context, R.layout.item_customer_sign_list, listData);
        listView.setAdapter(listAdapter);
        searchListView.setAdapter(searchAdapter);
        
        listView.setOnItemClickListener(new RecycleBinCustomerClickListener(this));
        searchListView.setOnItemClickListener(new RecycleBinItemClickListener(this));
        
        return view;
    }
    
    private void initLists(){
        listData = new ArrayList<Customer>();
        pagedCustomers = new ArrayList<Customer>();
        savedList = new ArrayList<Customer>();
    }
    
    private void loadFirstPage(){
        // Same reset as onHeaderRefresh, but without the header animation; used on resumes after
        // the first.
        pageNum = 1;
        pagedCustomers.clear();
        requestParams.put("pageNum", pageNum+"");
        qdd_application.httpConfig.qkyGetRecycleCustomerlist(requestParams, new PageLoadCallback(context));
    }
    
    private void fillUserParams(){
        // Falls back to the identity list stored in the local database when the application has
        // none cached.
        if (qdd_application.identityList == null) {
            qdd_application.identityList = DbUtil.getIdentityList(context);
        }

        if (qdd_application.identityList != null) {
            if (qdd_application.identityList.getIdentity() != null) {
                requestParams.put("listuserid", qdd_application.identityList.getIdentity().getSysid());
                searchParams.put("listuserid", qdd_application.identityList.getIdentity().getSysid());
            }
            if(qdd_application.identityList.getSocial()!=null){
                requestParams.put("listid", qdd_application.identityList.getSocial().getListid());
                searchParams.put("listid", qdd_application.identityList.getSocial().getListid());
            }
            
            // Sort order goes only into the paged requests; searches carry the user ids and the
            // name keyword but no sort.
            requestParams.put("sort", "updatetime");
            requestParams.put("desc", "1");
        }
    }
    

    @OnClick(R.id.iv_search)
    private void clickSearch(View v){
        KeyboardUtils.hideSoftKeybord(getActivity());
        // An empty box still sends a search, with name set to the empty text.
        keyword = queryEdit.getText().toString();
        searchParams.put("name", keyword);
        savedList.clear();
        savedList.addAll(listData);
        refreshView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        // Emptying the shared list clears both adapters before the search reply arrives; the paged
        // list is hidden and the search list shown.
        listData.clear();
        listAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        qdd_application.httpConfig.qkyGetRecycleCustomerlist(searchParams, new CustomerListCallback(context));
    }

    @OnClick(R.id.tv_back)
    public void clickBack(View v){
        getActivity().finish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Restarts at page 1 and drops the pages gathered so far, so PageLoadCallback rebuilds the
        // list from scratch.
        pageNum = 1;
        pagedCustomers.clear();
        requestParams.put("pageNum", pageNum+"");
        qdd_application.httpConfig.qkyGetRecycleCustomerlist(requestParams, new PageLoadCallback(context));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Moved forward before the request; PageLoadCallback moves it back if this page turns out
        // empty or fails.
        pageNum++;
        requestParams.put("pageNum", pageNum+"");
        qdd_application.httpConfig.qkyGetRecycleCustomerlist(requestParams, new PageLoadCallback(context));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name in the analytics calls here and in onPause must match, so each start is
        // paired with an end.
        MobclickAgent.onPageStart("CrmSubordinateFragment");
        MobclickAgent.onResume(this.getActivity());
        // In both branches the request goes out with pageNum reset to 1.
        if(firstLoad){
            refreshView.headerRefreshing();
            firstLoad = false;
        }else{
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CrmSubordinateFragment");
        MobclickAgent.onPause(this.getActivity());
    }

    
    /**--------------网络请求回调--------------*/
    private class CustomerListCallback extends NetworkErrorListener{

        public CustomerListCallback(Context _context) {
            super(_context);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(int status, String message, Throwable exception) {
            super.onFailure(status, message, exception);
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + status);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(int code, String responseString) {
            // Clears the rows of the previous reply, so a reply without a list array leaves
            // customers empty rather than stale.
            if (customers != null) {
                customers.clear();
            }
            
            JSONObject obj = JSON.parseObject(responseString);
            if (obj != null) {
                String result = obj.getString("code");
                // Code "0" only shows the server message and leaves the list as it is; code "1"
                // replaces the search results.
                if ("0".equals(result)) {
                    String msg = obj.getString("msg");
                    AbToastUtil.showToast(context, msg);
                } else if ("1".equals(result)) {
                    JSONArray array = obj.getJSONArray("list");
                    //解析
                    if(array != null){
                        customers = JSON.parseArray(array.toString(), Customer.class);
                    }
                    
                    listData.clear();
                    if (customers != null) {
                        listData.addAll(customers);
                    }
                    // Only the search adapter is told; the paged list is hidden while searching.
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /**分页网络请求回调*/
    private class PageLoadCallback extends NetworkErrorListener{

        public PageLoadCallback(Context _context) {
            super(_context);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(int status, String message, Throwable exception) {
            super.onFailure(status, message, exception);
            // Undoes the increment made for this request. A failed page-1 load drops pageNum to 0,
            // which onFinish raises back to 1.
            pageNum--;
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + status);
        }

        @Override
        public void onFinish() {
            //刷新完成或加载更多完成
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
            // Keeps the page number at least 1, for example after a failed first page or an empty
            // reply to page 1.
            if(pageNum <=0){
                pageNum = 1;
            }
            
            // Switches between the list layout and the empty-state layout, based on listData after
            // this reply.
            if(listData == null || listData.size() <= 0){
                allLinear.setVisibility(View.GONE);
                lackLinear.setVisibility(View.VISIBLE);
            }else{
                allLinear.setVisibility(View.VISIBLE);
                lackLinear.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(int code, String responseString) {
            if (customers != null) {
                customers.clear();
            }
            
            JSONObject obj = JSON.parseObject(responseString);
            if (obj != null) {
                String result = obj.getString("code");
                if ("0".equals(result)) {
                    String msg = obj.getString("msg");
                    AbToastUtil.showToast(context, msg);
                    // A code "0" reply adds no rows, so the page counter goes back to the last
                    // page that was loaded.
                    pageNum--;
                } else if ("1".equals(result)) {
                    JSONArray array = obj.getJSONArray("list");
                    //解析
                    if(array != null){
                        customers = JSON.parseArray(array.toString(), Customer.class);
                    }
                    //第一页清除列表
                    if(pageNum == 1){
                        pagedCustomers.clear();
                    }
                    
                    if (customers != null) {
                        if(customers.size() > 0){
                            pagedCustomers.addAll(customers);
                        }else{
                            // An empty page means the end was reached: with 2 pages loaded, a
                            // footer load asks for page 3, gets no rows, and pageNum returns to 2,
                            // so the next footer load asks for page 3 again.
                            pageNum--;
                        }
                    }else{
                        pageNum--;
                    }
                    
                    // listData is rebuilt from pagedCustomers on every code "1" reply, so the list
                    // shows all pages loaded so far.
                    listData.clear();
                    listData.addAll(pagedCustomers);
                    
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
}
