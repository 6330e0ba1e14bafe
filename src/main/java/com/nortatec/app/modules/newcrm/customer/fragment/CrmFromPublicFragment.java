/*
 * Shows a paged customer list loaded through qkyGetFromPublicCustomerlist, with pull-to-refresh
 * paging and a server-side name search. Pull-down and resume reset pageNum to 1; pull-up
 * increments it; CustomerListCallback appends each page to pagedCustomers and copies that into
 * customers. Both adapters render the same customers list, so a search empties it and fills it
 * with the results, while the pull view is swapped for the search list. pageNum is stepped back
 * whenever a page request fails or returns nothing, and onFinish keeps it at 1 or above. onCreate
 * must run first so that app is set before onCreateView builds the request parameters.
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
import android.widget.TextView;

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
 * CRM-从公海分配 (CRM-首页-从公海分配(从分配中)-列表) <BR>
 * Function： CRM-从公海分配列表界面 <BR>
 */
public class CrmFromPublicFragment extends BaseFragment implements
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Shown instead of lackLinear only while customers holds at least one entry, as decided in
     * CustomerListCallback.onFinish.
     */
    @ViewInject(R.id.all_linear)
    private LinearLayout allLinear;
    // 缺省页
    @ViewInject(R.id.lack_linear)
    private LinearLayout lackLinear;
    // 列表
    @ViewInject(R.id.list)
    private ListView listView;
    // 搜索结果列表
    @ViewInject(R.id.search_list)
    private ListView searchListView;
    // 搜索输入框
    @ViewInject(R.id.query)
    private EditText queryEdit;
    /**
     * Header pull reloads from page 1 and footer pull loads the next page; both finish animations
     * are stopped in CustomerListCallback.onFinish.
     */
    private AbPullToRefreshView pullRefreshView = null;
    /**
     * The one list that both customerAdapter and searchAdapter display, so whatever is put here
     * shows in whichever list view is visible.
     */
    private List<Customer> customers;
    // parsedCustomers经json解析而来
    private List<Customer> parsedCustomers;
    // 经过分页得到的客户信息数据
    private List<Customer> pagedCustomers;
    /**
     * Receives a copy of customers when a search starts, and receives new page data when a list
     * response arrives while the search list is visible.
     */
    private List<Customer> searchBackup;

    /**
     * Holds the user id, list id, sort keys and the current pageNum for list loads.
     */
    private AbRequestParams requestParams;
    /**
     * Same ids and sort keys as requestParams, plus the "name" typed into the search box.
     */
    private AbRequestParams searchParams;
    private String searchName = "";
    /**
     * 1-based page last requested; stepped back on failure so the next pull-up asks for the same
     * page again.
     */
    private int pageNum = 1;
    /**
     * Lets the first onResume start the header refresh through the pull view, while later resumes
     * call reloadCustomers directly.
     */
    private boolean firstLoad = true;
    CustomerAdapter customerAdapter;
    private CustomerAdapter searchAdapter;
    public QKYApplication app;
    Context context;
    
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;
    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because app and every callback below depend on this context.
        context=this.getActivity();
        requestParams = new AbRequestParams();
        app = (QKYApplication) context.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_from_public_fragment,
                container, false);
        ViewUtils.inject(this, view);

        // Both parameter sets are built here, after app was set in onCreate, because
        // fillRequestParams reads app.identityList.
        requestParams = new AbRequestParams();
        searchParams = new AbRequestParams();
        // 初始化请求用的参数集合
        fillRequestParams();
        // 初始化存放客户列表的数据源
        initLists();
        pullRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.mPullRefreshView);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);

        // 设置进度条的样式
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        // The two adapters share the customers list, so the search list needs no data set of its
        // own.
        customerAdapter = new CustomerAdapter(context,
                R.layout.item_customer_sign_list, customers);
        // 搜索
        searchAdapter = new CustomerAdapter(context,
                R.layout.item_customer_sign_list, customers);
        listView.setAdapter(customerAdapter);
        searchListView.setAdapter(searchAdapter);
        // Each listener gets the fragment so it can read the customers behind the tapped row.
        listView.setOnItemClickListener(new PublicCustomerClickListener(this));
        searchListView.setOnItemClickListener(new PublicCustomerItemClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text for the empty page is set once the injected views exist.
        tvNoData.setText(context.getResources().getString(R.string.crm_clues_no_data));
    }

    /**
     * @Description: 初始化集合类
     */
    private void initLists() {
        customers = new ArrayList<Customer>();
        pagedCustomers = new ArrayList<Customer>();
        searchBackup = new ArrayList<Customer>();
    }

    /**
     * @Description: 填充请求参数
     */
    private void fillRequestParams() {
        // The cached identity list is loaded from the database only when the application does not
        // already hold it.
        if(app.identityList==null){
            app.identityList=DbUtil.getIdentityList(context);
        }
        // With no identity list at all, neither parameter set gets ids or sort keys, so requests
        // go out with only pageNum or name.
        if (app.identityList != null) {
        if (app.identityList.getIdentity() != null)
            requestParams.put("listuserid", app.identityList.getIdentity().getSysid());
        if(app.identityList.getIdentity() != null)
            searchParams.put("listuserid", app.identityList.getIdentity().getSysid());
        if (app.identityList.getSocial() != null)
            requestParams.put("listid", app.identityList.getSocial().getListid());
        if(app.identityList.getSocial() != null)
            searchParams.put("listid", app.identityList.getSocial().getListid());
        // Sorted by updatetime with desc=1, so the most recently updated customers come first.
        requestParams.put("sort", "updatetime"); // 按更新时间降序排序
        requestParams.put("desc", "1");
        searchParams.put("sort", "updatetime");
        searchParams.put("desc", "1");
        }
    }

    /**
     * @Description: 重载客户列表
     */
    private void reloadCustomers() {
        // Resets paging exactly as onHeaderRefresh does, but without the pull view's refresh
        // indicator.
        pageNum = 1;
        pagedCustomers.clear();
        requestParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetFromPublicCustomerlist(requestParams,
                new CustomerListCallback(context));
    }

    /**
     * @Description: 获取客户列表访问接口回调
     */
    private class CustomerListCallback extends NetworkErrorListener {

        public CustomerListCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
        }

        /**
         * Runs after both success and failure, so the indicators, the pageNum floor and the
         * empty-page switch are always brought up to date.
         */
        @Override
        public void onFinish() {
            pullRefreshView.onHeaderRefreshFinish();
            pullRefreshView.onFooterLoadFinish();
            // A failed first-page request leaves pageNum at 0; this brings it back to 1.
            if (pageNum <= 0) {
                pageNum = 1;
            }
            // Decided from customers, not pagedCustomers, so while a search is showing the state
            // follows the search results.
            if(customers!=null && customers.size()>0){
            	allLinear.setVisibility(View.VISIBLE);
            	lackLinear.setVisibility(View.GONE);
            }else{
            	allLinear.setVisibility(View.GONE);
            	lackLinear.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Parses a JSON reply with "code" and, on code "1", a "list" array of Customer objects.
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            // 后台返回的参数
            if (parsedCustomers != null) {
                // The previous page's parsed list is cleared so that stale entries are not
                // appended if this reply has no "list".
                parsedCustomers.clear();
            }
            JSONObject objReturn = JSON.parseObject(content);
            if (objReturn != null) {
                // Code "0" shows the server message and undoes the page step; any other code is
                // ignored.
                if ("0".equals(objReturn.getString("code"))) {
                    AbToastUtil.showToast(context, objReturn.getString("msg"));
                    // Example: pull-up moved pageNum from 3 to 4, the server returns code "0", and
                    // pageNum goes back to 3.
                    pageNum--;
                } else if ("1".equals(objReturn.getString("code"))) {
                    // A missing "list" leaves parsedCustomers as the empty list cleared above,
                    // which counts as the last page.
                    JSONArray array = objReturn.getJSONArray("list");
                    if (array != null){
                        parsedCustomers = JSON.parseArray(array.toString(), Customer.class);
                    }
                    // Page 1 replaces everything loaded so far; later pages add to it.
                    if (pageNum == 1) { // 加载到第一页表示需要刷新
                        pagedCustomers.clear();
                    }
                    if (parsedCustomers != null) {
                        if (parsedCustomers.size() > 0) {
                            pagedCustomers.addAll(parsedCustomers); // 追加到已分好页的数据集
                        } else { // 加载到最后一页
                            // An empty page means the end has been passed; example: page 5 comes
                            // back empty, pageNum returns to 4, and the next pull-up asks for page
                            // 5 again.
                            pageNum--;
                        }
                    } else {
                        pageNum--;
                    }
                    // 从pagedCustomers（已分好页的数据集）复制过来
                    // While search results are shown, the paged data goes into the backup instead.
                    if (searchListView.getVisibility() == View.VISIBLE) {
                        // The search results in customers are left untouched, and the new page
                        // data is kept aside in searchBackup.
                        searchBackup.clear();
                        searchBackup.addAll(pagedCustomers);
                    } else {
                        customers.clear();
                        customers.addAll(pagedCustomers);
                        customerAdapter.notifyDataSetChanged();
                    }
                }
            }
            
        }

        /**
         * The parent listener handles the network error itself; this step only undoes the page
         * step and logs the status code.
         */
        @Override
        public void onFailure(int statusCode, String content,
                Throwable error) {
            super.onFailure(statusCode, content, error);
            pageNum--;
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
    }

    /**
     * Restarts from page 1 and clears the loaded pages before the request, so the reply fully
     * replaces the list.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNum = 1;
        pagedCustomers.clear();
        requestParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetFromPublicCustomerlist(requestParams,
                new CustomerListCallback(context));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before the request and stepped back by the callback if nothing new arrives.
        pageNum++;
        requestParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetFromPublicCustomerlist(requestParams,
                new CustomerListCallback(context));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing under the same page name that onResume starts.
        MobclickAgent.onPageEnd("CrmSubordinateFragment");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmSubordinateFragment");
        MobclickAgent.onResume(getActivity());
        // The header refresh fires only on the first resume; each later resume reloads page 1
        // without the indicator.
        if (firstLoad) {
            // 第一次进入时调用
            pullRefreshView.headerRefreshing();
            firstLoad = false;
        } else {
            reloadCustomers();
        }
    }

    @OnClick(R.id.ll_back)
    public void clickBack(View view) {
        getActivity().finish();
    }

    /**
     * Runs a server search by the typed name and switches the screen to the search list.
     */
    @OnClick(R.id.iv_search)
    private void clickSearch(View view) {
        KeyboardUtils.hideSoftKeybord(getActivity());
        searchName = queryEdit.getText().toString();
        searchParams.put("name", searchName);
        searchBackup.clear();
        // The current list is copied to searchBackup before customers is emptied for the results.
        searchBackup.addAll(customers);
        // 搜索框显示，列表隐藏
        pullRefreshView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        // Emptying the shared list and notifying both adapters clears both views until the search
        // reply arrives.
        customers.clear();
        customerAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();

        // 向后台发起搜索请求
        app.httpConfig.qkyGetFromPublicCustomerlist(searchParams,
                new CustomerSearchCallback(context));
    }

    /**
     * @Description: 获取搜索列表访问接口回调
     */
    private class CustomerSearchCallback extends NetworkErrorListener {

        public CustomerSearchCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
        }

        /**
         * Left empty, so a search does not touch the pull view or switch between the list and the
         * empty page.
         */
        @Override
        public void onFinish() {
        }

        /**
         * Uses the same reply format as the list callback, but has no paging: each reply replaces
         * the search results.
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            // 后台返回的参数
            if (parsedCustomers != null) {
                parsedCustomers.clear();
            }
            JSONObject objReturn = JSON.parseObject(content);
            if (objReturn != null) {
                if ("0".equals(objReturn.getString("code"))) {
                    AbToastUtil.showToast(context, objReturn.getString("msg"));
                } else if ("1".equals(objReturn.getString("code"))) {
                    JSONArray array = objReturn.getJSONArray("list");
                    if (array != null) {
                        parsedCustomers = JSON.parseArray(array.toString(), Customer.class);
                    }
                    // Cleared on code "1" even when "list" is missing, so a reply without results
                    // shows an empty search list.
                    customers.clear();
                    if (parsedCustomers != null) {
                        customers.addAll(parsedCustomers);
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Only logs, so the search list stays empty after a failed search.
         */
        @Override
        public void onFailure(int statusCode, String content,
                Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
    }
}
