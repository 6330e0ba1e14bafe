/*
 * Lists the customers in the CRM recycle bin, pages through them with pull-to-refresh, searches
 * them by keyword and passes the chosen ones on to CrmSelectSuborDinateActivity. Paged loads go
 * through listParams and CustomerListListener, which gather pages in allCustomers. Searches go
 * through searchParams and SearchCustomerListener. Both listeners fill superCustomers, the one
 * list behind both adapters, wrapping each Customer in a SuperCustomer and re-marking those whose
 * sysid is in selectedCustomers. The searching flag decides which ListView is visible and stops
 * onResume from reloading over search results.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.crm.SuperCustomer;
import com.nortatec.app.modules.newcrm.customer.adapter.CrmRecycleCustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull-view callbacks itself: a header pull reloads from page 1 and a footer pull
 * requests the next page.
 */
public class CrmRecycleBinActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    @ViewInject(R.id.query)
    private EditText queryEdit;

    @ViewInject(R.id.search_clear)
    ImageButton clearButton;

    @ViewInject(R.id.search_customer_image)
    private ImageView searchImage;

    @ViewInject(R.id.list)
    private ListView customerListView;

    /**
     * Shown in place of the pull-to-refresh list once a search runs.
     */
    @ViewInject(R.id.search_list)
    ListView searchListView;

    /**
     * Parameters for paged loads: user and list ids, sort by updatetime descending, pageNum and a
     * page size of 20.
     */
    private AbRequestParams listParams;

    /**
     * Parameters for searches: the same user and list ids plus keyword and a page size of 50, with
     * no paging or sort keys.
     */
    private AbRequestParams searchParams;

    /**
     * Set once a search runs; it makes clickSearch keep its first snapshot and stops onResume from
     * reloading the paged list.
     */
    boolean searching = false;

    AbPullToRefreshView pullRefreshView = null;

    /**
     * Sent as the keyword parameter; like the other fields without private, it is reachable by
     * classes in this package that hold this activity.
     */
    String keyword = "";

    /**
     * Page most recently loaded: raised before a footer load and lowered again when that load
     * fails or returns no rows.
     */
    private int pageNum = 1;

    private Context context;

    public QKYApplication app;

    /**
     * Lets the first onResume start a pull refresh while later ones reload directly.
     */
    private boolean firstResume = true;

    /**
     * Rows of the latest response, cleared at the start of each success callback and replaced only
     * when the response has a list.
     */
    private List<Customer> responseCustomers;

    private List<Customer> displayCustomers;

    /**
     * Every customer from page 1 up to the current page, in load order.
     */
    private List<Customer> allCustomers;

    /**
     * Backing list for both adapters: rebuilt from scratch after each paged load, and filled with
     * hits after a search.
     */
    List<SuperCustomer> superCustomers;

    /**
     * Copy of superCustomers taken when the first search replaces the paged rows.
     */
    List<SuperCustomer> savedSuperCustomers;

    /**
     * Customers the user has chosen; after each load, rows whose sysid matches one of these are
     * marked selected again.
     */
    ArrayList<SuperCustomer> selectedCustomers;

    /**
     * Both adapters wrap the same superCustomers list, so each change to it is followed by
     * notifying both.
     */
    CrmRecycleCustomerAdapter customerAdapter;
    CrmRecycleCustomerAdapter searchAdapter;

    /**
     * Puts the search icon in its active state: enabled, highlighted background and white glyph.
     */
    final void initialize() {
        searchImage.setEnabled(true);
        searchImage.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    /**
     * Reverse of initialize: the icon is disabled and gets the other background and glyph.
     */
    final void disableSearchIcon() {
        searchImage.setEnabled(false);
        searchImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * Must run before the adapters are built in onCreate, since they are handed superCustomers.
     */
    private void initLists() {
        displayCustomers = new ArrayList<Customer>();
        allCustomers = new ArrayList<Customer>();// 加载出来的全部数据，不全部替换
        superCustomers = new ArrayList<SuperCustomer>();
        savedSuperCustomers = new ArrayList<SuperCustomer>();
        selectedCustomers = new ArrayList<SuperCustomer>();
    }

    @OnClick(R.id.head_left_text)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.head_right_text)
    private void clickOK(View v) {
        // An ArrayList goes through the Serializable overload of putExtra, so each SuperCustomer
        // must be serializable; finishing means back does not return here.
        Intent intent = new Intent(context, CrmSelectSuborDinateActivity.class);
        intent.putExtra("grouplist", selectedCustomers);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.search_customer_image)
    private void clickSearch(View v) {
        KeyboardUtils.hideSoftKeybord(this); // 隐藏输入法
        searchParams.put("keyword", keyword);
        searchParams.put("pageSize", "50");
        // The snapshot is taken only when entering search mode, so a repeated search does not
        // overwrite the paged rows with earlier hits.
        if (!searching) {
            savedSuperCustomers.clear();
            savedSuperCustomers.addAll(superCustomers);// 保存当前客户列表
        }
        searching = true;
        pullRefreshView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        // Emptied before the request because SearchCustomerListener only appends to this list.
        superCustomers.clear();

        customerAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();

        app.httpConfig.qkyGetRecycleCustomerlist(searchParams, new SearchCustomerListener());
    }

    /**
     * Same steps as onHeaderRefresh without the pull header: paging restarts at page 1 with 20
     * rows per page.
     */
    private void reloadCustomers() {
        pageNum = 1;
        allCustomers.clear();
        listParams.put("pageNum", "" + pageNum);
        listParams.put("pageSize", "20");// 每页加载20条
        app.httpConfig.qkyGetRecycleCustomerlist(listParams, new CustomerListListener());
    }

    /**
     * The identity is read from the database only when the application has none cached. If it is
     * still null, neither parameter set gets ids and the sort keys are also left out.
     */
    private void fillUserParams() {
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        if (app.identityList != null) {
            if (app.identityList.getIdentity() != null) {
                listParams.put("listuserid", app.identityList.getIdentity().getSysid());
                searchParams.put("listuserid", app.identityList.getIdentity().getSysid());
            }
            if (app.identityList.getSocial() != null) {
                listParams.put("listid", app.identityList.getSocial().getListid());
                searchParams.put("listid", app.identityList.getSocial().getListid());
            }
            // Sort keys go only to the paged list; searches send none.
            listParams.put("sort", "updatetime");
            listParams.put("desc", "1");
        }
    }

    @OnClick(R.id.search_clear)
    public void clickClearSearch(View v) {
        KeyboardUtils.hideSoftKeybord(this); // 隐藏输入法
        queryEdit.getText().clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_bin);
        ViewUtils.inject(this);
        context = this;
        // Both parameter objects must exist before fillUserParams writes into them.
        listParams = new AbRequestParams();
        searchParams = new AbRequestParams();
        app = (QKYApplication) this.getApplicationContext();
        fillUserParams();
        initLists();

        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));

        // Both adapters are built on the same superCustomers list object.
        customerAdapter = new CrmRecycleCustomerAdapter(context,
                R.layout.item_super_customer_sign_list,
                superCustomers);
        searchAdapter = new CrmRecycleCustomerAdapter(context,
                R.layout.item_super_customer_sign_list,
                superCustomers);

        customerListView.setAdapter(customerAdapter);
        searchListView.setAdapter(searchAdapter);

        customerListView.setOnItemClickListener(new CrmRecycleBinCustomerListClickListener(this));
        searchListView.setOnItemClickListener(new CrmRecycleBinItemClickListener(this));

        queryEdit.addTextChangedListener(new CrmRecycleBinSearchWatcher(this));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: after page 2 has loaded, a footer pull asks for page 3. If that fails or comes
        // back empty, the listener sets pageNum back to 2.
        pageNum++;
        listParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetRecycleCustomerlist(listParams, new CustomerListListener());
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNum = 1;
        allCustomers.clear();
        listParams.put("pageNum", "" + pageNum);
        listParams.put("pageSize", "20");// 每页加载20条
        app.httpConfig.qkyGetRecycleCustomerlist(listParams, new CustomerListListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CrmRecycleBinActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmRecycleBinActivity");
        MobclickAgent.onResume(this);

        // The first resume starts the pull view's header refresh. Later resumes reload page 1 only
        // outside search mode, so returning from another screen keeps the search results.
        if (firstResume) {
            pullRefreshView.headerRefreshing();
            firstResume = false;
        } else if (!searching) {
            reloadCustomers();
        }
    }

    /**
     * One dialog shared by both listeners and created by whichever request starts first. It keeps
     * that listener's text, loading or searching, for every later request.
     */
    private Dialog progressDialog;

    /**
     * Handles paged responses: keeps pageNum in step with the data, merges pages into allCustomers
     * and rebuilds superCustomers.
     */
    private class CustomerListListener extends AbStringHttpResponseListener {
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Undoes the page increment made before the request.
            pageNum--;
            // 显示错误信息
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode); // 打印出错时的statusCode以便调试
            AbToastUtil.showToast(context, R.string.fail);
        }

        @Override
        public void onFinish() {
            pullRefreshView.onHeaderRefreshFinish();
            pullRefreshView.onFooterLoadFinish();
            // A failed or empty page-1 load drops pageNum to 0; this sets it back to 1 so the next
            // footer load asks for page 2.
            if (pageNum <= 0)
                pageNum = 1;
            // Any exception from dismiss is swallowed inside the callback.
            try {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onStart() {
            // Created lazily and shown only if not already visible, so overlapping requests share
            // one dialog.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // Emptying the previous list here means a response without a list is treated as an
            // empty page below.
            if (responseCustomers != null) {
                responseCustomers.clear();
            }
            JSONObject jsonObject = JSON.parseObject(content);

            if (jsonObject != null) {
                // Code "0" shows the server's msg and rolls the page back; codes other than "0"
                // and "1" change nothing.
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                    pageNum--;
                } else if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray group = jsonObject.getJSONArray("list");
                    if (group != null) {
                        responseCustomers = JSON.parseArray(group.toString(), Customer.class);
                    }
                    // Page 1 replaces everything gathered so far, while later pages append.
                    if (pageNum == 1)
                        allCustomers.clear();

                    if (responseCustomers != null) {
                        if (responseCustomers.size() > 0) {
                            allCustomers.addAll(responseCustomers);
                        } else {
                            // An empty page sets pageNum back to the last page that had rows, so
                            // the next footer pull asks for the same page again.
                            pageNum--;
                        }
                    } else {
                        pageNum--;
                    }
                    displayCustomers.clear();
                    displayCustomers.addAll(allCustomers);
                    // Wrappers are recreated for every gathered customer, so earlier selection
                    // flags are lost and restored just below.
                    superCustomers.clear();
                    if (displayCustomers != null && displayCustomers.size() > 0) {
                        for (int i = 0; i < displayCustomers.size(); i++) {
                            SuperCustomer superCustomer = new SuperCustomer();
                            superCustomer.setCustomer(displayCustomers.get(i));
                            superCustomers.add(superCustomer);
                        }
                        if (superCustomers != null && superCustomers.size() > 0) {
                            if (selectedCustomers != null && selectedCustomers.size() > 0) {
                                // Compares every selected entry with every row by sysid, so 2
                                // selected and 40 rows means 80 comparisons; a selected entry's
                                // sysid must not be null, since equals is called on it.
                                for (int i = 0; i < selectedCustomers.size(); i++) {
                                    for (int j = 0; j < superCustomers.size(); j++) {
                                        if (selectedCustomers.get(i).getCustomer().getSysid()
                                                .equals(superCustomers.get(j).getCustomer().getSysid()
                                                )) {
                                            superCustomers.get(j).setSelect(true);
                                        }
                                    }
                                }
                            }
                        }

                    }
                    customerAdapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles search responses with no paging. It does not clear superCustomers, so it relies on
     * clickSearch having emptied the list first.
     */
    private class SearchCustomerListener extends AbStringHttpResponseListener {
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode); // 打印出错时的statusCode以便调试
            AbToastUtil.showToast(context, R.string.fail);
        }

        @Override
        public void onFinish() {
            try {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.searching);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            if (responseCustomers != null) {
                responseCustomers.clear();
            }
            JSONObject jsonObject = JSON.parseObject(content);

            if (jsonObject != null) {
                // When the search is refused, the emptied list stays as it is.
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                } else if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray group = jsonObject.getJSONArray("list");
                    if (group != null) {
                        responseCustomers = JSON.parseArray(group.toString(), Customer.class);
                    }
                    displayCustomers.clear();

                    // Without a list in the response, responseCustomers is the cleared earlier
                    // list or null, so no rows are added.
                    if (responseCustomers != null) {
                        displayCustomers.addAll(responseCustomers);
                        if (displayCustomers != null && displayCustomers.size() > 0) {
                            for (int i = 0; i < displayCustomers.size(); i++) {
                                SuperCustomer superCustomer = new SuperCustomer();
                                superCustomer.setCustomer(displayCustomers.get(i));
                                superCustomers.add(superCustomer);
                            }
                            if (superCustomers != null && superCustomers.size() > 0) {
                                if (selectedCustomers != null && selectedCustomers.size() > 0) {
                                    for (int i = 0; i < selectedCustomers.size(); i++) {
                                        for (int j = 0; j < superCustomers.size(); j++) {
                                            if (selectedCustomers.get(i).getCustomer().getSysid()
                                                    .equals(superCustomers.get(j).getCustomer().getSysid()
                                                    )) {
                                                superCustomers.get(j).setSelect(true);
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                    customerAdapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
