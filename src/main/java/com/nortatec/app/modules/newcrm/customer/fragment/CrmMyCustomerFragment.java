/*
 * Shows the signed-in user's customers as a paged pull-to-refresh list. It also offers a keyword
 * search list, group and level popups, and a filter screen opened for a result. Every request goes
 * through app.httpConfig with one of two parameter sets: listParams for the paged list and
 * searchParams for search. Each filter change is written into both. Both adapters wrap the same
 * customers list. The list handler rebuilds it from pages gathered in pendingCustomers, while
 * search swaps it out and later restores it from cachedCustomers. onCreate must set context and
 * app before onCreateView builds the parameters and lists that every handler and click uses.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.back.CustomType;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.CustomerGroup;
import com.nortatec.app.modules.newcrm.chance.adapter.WaySelectAdapter;
import com.nortatec.app.modules.newcrm.customer.activity.MoreConditionActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.CrmMyCustomerAdapter;
import com.nortatec.app.modules.newcrm.customer.adapter.CustomerGroupAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户
 */
public class CrmMyCustomerFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Both adapters are built over the same customers list in onCreateView, which is why every
     * data change notifies the pair of them.
     */
    CrmMyCustomerAdapter customerAdapter;
    CrmMyCustomerAdapter searchAdapter;
    @ViewInject(R.id.list)
    private ListView customerListView;
    /**
     * Shown in place of the pull-to-refresh view while a search is active, and hidden again when
     * the search is cleared.
     */
    @ViewInject(R.id.search_list)
    ListView searchListView;
    @ViewInject(R.id.query)
    private EditText searchInput;
    @ViewInject(R.id.search_clear)
    ImageButton searchClearButton;
    @ViewInject(R.id.search_customer_image)
    private ImageView searchImage;
    /**
     * Parameters for the paged list. loadUserParams, the filter result and each page request write
     * into it, and the group and custom type requests are sent with it too.
     */
    AbRequestParams listParams;
    /**
     * Parameters for keyword search, kept apart from listParams so a search never carries or
     * changes the list's page number. Filter results are written into both sets.
     */
    AbRequestParams searchParams;
    private Resources resources;
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private MessageReceiver messageReceiver;

    /**
     * Active look of the search button: enabled, highlighted background and white icon.
     */
    final void enableSearchIcon() {
        searchImage.setEnabled(true);
        searchImage.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    /**
     * Inactive look of the search button, applied while the view is created so the button starts
     * disabled.
     */
    final void disableSearchIcon() {
        searchImage.setEnabled(false);
        searchImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * Needs resources to be set first, because the level names start with the localized all entry
     * at index 0; that entry matches the default levelSelection of 0. Every list is replaced, so a
     * recreated view starts from empty lists.
     */
    private void initLists() {
        customers = new ArrayList<>();
        pendingCustomers = new ArrayList<>();
        cachedCustomers = new ArrayList<>();
        groupNames = new ArrayList<>();
        groupNames.add(resources.getString(R.string.all));
        customerGroups = new ArrayList<>();
        fetchedGroups = new ArrayList<>();
        customTypes = new ArrayList<>();
        fetchedCustomTypes = new ArrayList<>();
    }


    /**
     * 点击刷新客户列表
     */
    @OnClick(R.id.text_no_data_remind)
    private void clickRefresh(View view) {
        // The no-data text is only enabled after a failure, an error code or an exception, so only
        // then can this tap run. It restarts at page 1 with the progress dialog shown, unlike a
        // pull refresh.
        noDataText.setVisibility(View.GONE);
        pageNum = 1;
        pendingCustomers.clear();
        listParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetCustomerlist(listParams, new CustomerListHandler(context, true));
    }

    /**
     * 搜索
     */
    @OnClick(R.id.search_customer_image)
    private void clickSearch(View view) {
        KeyboardUtils.hideSoftKeybord(getActivity());
        // Sends whatever keyword currently holds. searchParams has no page number, so a search
        // asks for one page of 50 and is never paged further.
        searchParams.put("keyword", keyword);
        searchParams.put("pageSize", "50");
        // The list is cached only on entering search, so a second search keeps the original list.
        // Example: with 20 customers shown, a first search caches those 20, a second search leaves
        // the cache alone, and clearing restores the 20.
        if (!searching) {
            cachedCustomers.clear();
            cachedCustomers.addAll(customers);
        }
        searching = true;
        pullRefreshView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        // Emptying the shared list before the response arrives keeps both views from showing the
        // old rows in the meantime.
        customers.clear();
        customerAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        app.httpConfig.qkyGetCustomerlist(searchParams, new SearchCustomerHandler(context));
    }

    /**
     * Used by the broadcast receiver. It is the same page-1 reload as a pull refresh, but it
     * neither makes the pull view visible nor shows the progress dialog.
     */
    final void reloadCustomers() {
        pageNum = 1;
        pendingCustomers.clear();
        listParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetCustomerlist(listParams, new CustomerListHandler(context));
    }


    private void loadUserParams() {
        // Identity is read from the local database only when the application has none cached;
        // afterwards it is reused through app.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        // Only listParams receives ids, sort and sontype. searchParams gets just the user and list
        // ids here, so its sort is set only by the filter screen result.
        if (app.identityList != null) {
            if (app.identityList.getIdentity() != null) {
                listParams.put("ids", app.identityList.getIdentity().getSysid());
                listParams.put("listuserid", app.identityList.getIdentity().getSysid());
                searchParams.put("listuserid", app.identityList.getIdentity().getSysid());
            }
            if (app.identityList.getSocial() != null) {
                listParams.put("listid", app.identityList.getSocial().getListid());
                searchParams.put("listid", app.identityList.getSocial().getListid());
            }
            // Default sort without a desc value; choosing the default sort on the filter screen
            // later adds desc 1.
            listParams.put("sort", "isnew");
            listParams.put("sontype", "CUSTOMLEVEL");
        }
    }

    /**
     * 加载客户类型
     */
    private void loadCustomTypes() {
        // Sent with listParams, so it carries the identity values from loadUserParams. The result
        // appends names to groupNames for the level popup.
        app.httpConfig.qkyBackGetCustomType(listParams, new CustomTypeHandler(context));
    }

    /**
     * 加载客户分组
     */
    private void loadCustomerGroups() {
        // Also called from the broadcast receiver, so the group popup picks up server-side changes
        // the next time it opens.
        app.httpConfig.qkGetCustomerGroupList(listParams, new CustomerGroupHandler(context));
    }

    /**
     * Leaves search: clears the input and shows the paged list again. If a search was active, it
     * puts back the list cached when that search began; outside search the list is left as it is.
     */
    @OnClick(R.id.search_clear)
    public void clickClearSearch(View view) {
        KeyboardUtils.hideSoftKeybord(getActivity());
        searchInput.getText().clear();
        pullRefreshView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        if (searching) {
            customers.clear();
            customers.addAll(cachedCustomers);
            searching = false;
        }
        customerAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 点击查看更多条件
     */
    @OnClick(R.id.iv_more)
    public void clickMore(View view) {
        // Passes the current filters so the filter screen opens with them. Request code 0 is the
        // one onActivityResult matches.
        Intent intent = new Intent(context, MoreConditionActivity.class);
        intent.putExtra("sortType", sortType);
        intent.putExtra("notFollow", notFollowDays);
        intent.putExtra("signTimes", signTimes);
        intent.putExtra("industry", industry);
        intent.putExtra("chanceStage", chanceStage);
        startActivityForResult(intent, 0);
    }

    /**
     * 点击选择客户分组
     */
    @OnClick(R.id.linear_state)
    public void clickSelectGroup(View view) {
        levelIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);
        View popWindowView = View.inflate(context, R.layout.popwindow_time_select, null);
        ListView listView = (ListView) popWindowView.findViewById(R.id.list);
        LinearLayout rootLayout = (LinearLayout) popWindowView.findViewById(R.id.root_layout);
        // A fresh adapter over customerGroups is created on each open, so the popup shows whatever
        // the last group load produced. Before any load succeeds the list is empty; after one has,
        // index 0 is the added all entry.
        groupAdapter = new CustomerGroupAdapter(context, R.layout.item_time_select, customerGroups);
        listView.setAdapter(groupAdapter);
        // Highlights the row at groupSelection; the default 0 is the all entry once groups are
        // loaded.
        groupAdapter.setSelectItem(groupSelection);
        groupAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new MyCustomerGroupItemClickListener(this));
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的宽度
        // 参数3：height 指定PopupWindow的高度
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
        // 设置点击弹框外部，弹框消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup replaces any earlier reference in popupWindow, so dimissPopupWindow only
        // reaches the one shown last. It is anchored below lineView.
        popupWindow.showAsDropDown(lineView);
        // 设置弹框消失时事件
        popupWindow.setOnDismissListener(new MyCustomerGroupDismissListener(this));
        // Taps on the popup's root layout, outside the list rows, go to this listener.
        rootLayout.setOnClickListener(new MyCustomerGroupCloseClickListener(this));
    }

    /**
     * 点击选择等级
     */
    @OnClick(R.id.linear_level)
    public void clickSelectLevel(View view) {
        stateIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);
        View popWindowView = View.inflate(context, R.layout.popwindow_time_select, null);
        LinearLayout rootLayout = (LinearLayout) popWindowView.findViewById(R.id.root_layout);
        ListView listView = (ListView) popWindowView.findViewById(R.id.list);
        // The level popup lists groupNames: the all entry followed by each custom type display
        // name added by CustomTypeHandler.
        levelAdapter = new WaySelectAdapter(context, R.layout.item_time_select, groupNames);
        listView.setAdapter(levelAdapter);
        // levelSelection picks the highlighted row; the default 0 is the all entry.
        levelAdapter.setSelectItem(levelSelection);
        levelAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new MyCustomerLevelItemClickListener(this));
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的宽度
        // 参数3：height 指定PopupWindow的高度
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
        // 设置点击弹框外部，弹框消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(lineView);
        // 设置弹框消失时事件
        popupWindow.setOnDismissListener(new MyCustomerLevelDismissListener(this));
        // Same close handling as the group popup, with listeners that belong to the level filter.
        rootLayout.setOnClickListener(new MyCustomerLevelCloseClickListener(this));
    }

    /**
     * Nulling the field after dismissing keeps a second call from touching the closed popup.
     * Nothing happens when no popup is showing.
     */
    public void dimissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public String getFragmentName() {
        // Matches the page name sent to MobclickAgent in onResume and onPause.
        return "CrmMyCustomerFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, from clickMore, is handled. A result other than RESULT_OK leaves
        // every filter unchanged and sends nothing.
        switch (requestCode) {
            case 0:// 更多条件
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Defaults mirror the field defaults: sort 0, not-followed days -1 and
                        // sign times 0. With null data the previous values stay, but they are
                        // still resent below.
                        sortType = data.getIntExtra("sortType", 0);
                        notFollowDays = data.getIntExtra("notFollow", -1);
                        signTimes = data.getIntExtra("signTimes", 0);
                        industry = data.getStringExtra("industry");
                        chanceStage = data.getStringExtra("chanceStage");
                    }
                    // Null or empty text from the filter screen is sent as an empty string rather
                    // than left out.
                    if (TextUtils.isEmpty(chanceStage)) {
                        chanceStage = "";
                    }
                    listParams.put("state", chanceStage);
                    searchParams.put("state", chanceStage);

                    if (TextUtils.isEmpty(industry)) {
                        industry = "";
                    }
                    listParams.put("industry", industry);
                    searchParams.put("industry", industry);

                    // Each sort choice maps to a sort field and a desc flag, 1 for descending and
                    // 0 for ascending, so case 2 puts the oldest follow-ups first. A value outside
                    // 0 to 4 leaves the previous sort and desc in place.
                    switch (sortType) {
                        case 0:// 默认排序
                            listParams.put("sort", "isnew");
                            listParams.put("desc", "1");
                            searchParams.put("sort", "isnew");
                            searchParams.put("desc", "1");
                            break;
                        case 1:// 按最新跟进
                            listParams.put("sort", "updatetime");
                            listParams.put("desc", "1");
                            searchParams.put("sort", "updatetime");
                            searchParams.put("desc", "1");
                            break;
                        case 2:// 按长期未跟进
                            listParams.put("sort", "updatetime");
                            listParams.put("desc", "0");
                            searchParams.put("sort", "updatetime");
                            searchParams.put("desc", "0");
                            break;
                        case 3:// 新建时间降序
                            listParams.put("sort", "createtime");
                            listParams.put("desc", "1");
                            searchParams.put("sort", "createtime");
                            searchParams.put("desc", "1");
                            break;
                        case 4:// 新建时间升序
                            listParams.put("sort", "createtime");
                            listParams.put("desc", "0");
                            searchParams.put("sort", "createtime");
                            searchParams.put("desc", "0");
                            break;
                    }
                    // Numbers go out as strings; an unset not-followed filter is sent as -1.
                    listParams.put("agreementnums", "" + signTimes);
                    searchParams.put("agreementnums", "" + signTimes);
                    listParams.put("norecorddays", "" + notFollowDays);
                    searchParams.put("norecorddays", "" + notFollowDays);

                    // A running search is repeated with the new filters. Otherwise the list
                    // restarts at page 1 with the dialog, since the pages already loaded no longer
                    // match the filters.
                    if (searching) {
                        app.httpConfig.qkyGetCustomerlist(searchParams, new SearchCustomerHandler(context));
                    } else {
                        pageNum = 1;
                        pendingCustomers.clear();
                        listParams.put("pageNum", "" + pageNum);
                        app.httpConfig.qkyGetCustomerlist(listParams, new CustomerListHandler(context, true));
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and app are set here, before onCreateView, because the view setup and every
        // handler use them.
        context = getActivity();
        app = (QKYApplication) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_mycustomer_fragment, container, false);
        // Injection must come first: disableSearchIcon and the rest of the setup use the injected
        // views.
        ViewUtils.inject(this, view);
        registerMessageReceiver();
        disableSearchIcon();
        listParams = new AbRequestParams();
        searchParams = new AbRequestParams();
        // resources must be set before initLists, and the handlers use it to build the loading
        // text.
        resources = getResources();
        initLists();
        // Identity values must be in listParams before the group and type requests, which are sent
        // with it.
        loadUserParams();
        loadCustomerGroups();
        loadCustomTypes();
        pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        // This fragment handles both pull gestures: the header reloads page 1 and the footer loads
        // the next page.
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // The flag at index 4 of GetProxy's result picks the row layout, and both adapters always
        // use the same one.
        if (QkyCommonUtils.GetProxy(context).get(4)) {
            customerAdapter = new CrmMyCustomerAdapter(context, R.layout.item_crm_mycustomer, customers);
            searchAdapter = new CrmMyCustomerAdapter(context, R.layout.item_crm_mycustomer, customers);
        } else {
            customerAdapter = new CrmMyCustomerAdapter(context, R.layout.item_crm_mycustomer_personal, customers);
            searchAdapter = new CrmMyCustomerAdapter(context, R.layout.item_crm_mycustomer_personal, customers);
        }
        customerListView.setAdapter(customerAdapter);
        searchListView.setAdapter(searchAdapter);
        customerListView.setOnItemClickListener(new MyCustomerItemClickListener(this));
        searchListView.setOnItemClickListener(new MyCustomerSecondaryItemClickListener(this));
        searchInput.addTextChangedListener(new MyCustomerSearchWatcher(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity context in onCreateView, so it is released
        // through that same context here.
        if (messageReceiver != null) {
            context.unregisterReceiver(messageReceiver);
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Advances before requesting. CustomerListHandler moves pageNum back if the page fails or
        // comes back empty, so the next footer load asks for the same page again.
        pageNum++;
        listParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetCustomerlist(listParams, new CustomerListHandler(context));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header pull restarts from page 1 and makes the pull view visible even if a search had
        // hidden it. It shows no dialog.
        pageNum = 1;
        pendingCustomers.clear();
        listParams.put("pageNum", "" + pageNum);
        pullRefreshView.setVisibility(View.VISIBLE);
        app.httpConfig.qkyGetCustomerlist(listParams, new CustomerListHandler(context));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the analytics page time covers only the period the fragment is
        // in the foreground.
        MobclickAgent.onPageEnd("CrmMyCustomerFragment");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmMyCustomerFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, after onCreateView has set the pull view's listeners and
        // adapters.
        pullRefreshView.headerRefreshing();
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early among receivers of ordered broadcasts for these
        // actions.
        filter.setPriority(1000);
        // The group action reloads the groups; the other two actions both reload page 1 of the
        // list.
        filter.addAction("com.nortatec.REFRESH_CUSTOMER_GROUP");
        filter.addAction("com.qikyun.REFRESH_CUSTOMER_LIST");
        filter.addAction("com.qikyun.action_crm_update_contact");
        context.registerReceiver(messageReceiver, filter);
    }

    /**
     * Set in onCreate from the activity's application. Its httpConfig sends every request and its
     * identityList holds the user ids.
     */
    public QKYApplication app;
    /**
     * Activity context from onCreate, used for requests, dialogs, toasts and receiver
     * registration.
     */
    Context context;
    /**
     * 等待显示的进度框
     */
    private Dialog progressDialog;
    /**
     * 选择窗口
     */
    private PopupWindow popupWindow;
    /**
     * 列表上方base line
     */
    @ViewInject(R.id.line)
    private View lineView;
    /**
     * 客户等级名
     */
    private List<String> groupNames;
    /**
     * 客户分组列表
     */
    private List<CustomerGroup> customerGroups;
    /**
     * 从服务器获取的客户分组列表
     */
    private List<CustomerGroup> fetchedGroups;
    /**
     * 等级选择Adapter
     */
    WaySelectAdapter levelAdapter;
    /**
     * 分组选择适配器
     */
    CustomerGroupAdapter groupAdapter;
    @ViewInject(R.id.tv_custom_state)
    TextView stateText;
    @ViewInject(R.id.iv_custom_state)
    ImageView stateIcon;
    @ViewInject(R.id.tv_custome_level)
    TextView levelText;
    @ViewInject(R.id.iv_custome_level)
    ImageView levelIcon;
    /**
     * 视图变化容器
     */
    @ViewInject(R.id.linear_all)
    private LinearLayout listContainer;
    /**
     * 无数据提示
     */
    @ViewInject(R.id.text_no_data_remind)
    private TextView noDataText;
    /**
     * 服务器读取的客户列表
     */
    private List<Customer> fetchedCustomers;
    /**
     * 当前展示客户列表
     */
    List<Customer> customers;
    /**
     * 缓存客户列表
     */
    List<Customer> cachedCustomers;
    /**
     * 分页累积的客户列表
     */
    private List<Customer> pendingCustomers;
    /**
     * 自定义类型列表
     */
    private List<CustomType> customTypes;
    /**
     * 服务器自定义类型列表
     */
    private List<CustomType> fetchedCustomTypes;
    /**
     * 自定义级别选择
     */
    int levelSelection = 0;
    /**
     * 分组选择
     */
    int groupSelection = 0;
    /**
     * 搜索状态
     */
    boolean searching = false;
    /**
     * 下拉刷新，下拉加载控件
     */
    AbPullToRefreshView pullRefreshView = null;

    /**
     * 搜索关键词
     */
    String keyword = "";
    /**
     * 页码
     */
    private int pageNum = 1;
    /**
     * 排序方式
     */
    private int sortType = 0;
    /**
     * 行业
     */
    private String industry = "";
    /**
     * 未跟进天数
     */
    private int notFollowDays = -1;
    /**
     * 签客次数
     */
    private int signTimes = 0;
    /**
     * 商机阶段
     */
    private String chanceStage = "";

    /**
     * 客户分组列表读取类
     */
    private class CustomerGroupHandler extends NetworkErrorListener {
        /**
         * Used for each group load, at view creation and on the group refresh broadcast.
         */
        public CustomerGroupHandler(Context context) {
            super(context);
        }

        /**
         * Failures are only logged after the base listener's handling, and customerGroups keeps
         * whatever it held.
         */
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取客户分组失败");
            AbLogUtil.i(context, "statusCode" + statusCode);
        }

        @Override
        public void onFinish() {
            // progressDialog is shared by all handlers, so whichever request finishes first hides
            // it even while another is still running. Errors from dismissing are ignored.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStart() {
            // Creates the shared dialog the first time any handler needs it and reshows that same
            // dialog afterwards, so there is only ever one.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            // Clears the previous parse result before reading the new one.
            if (fetchedGroups != null) {
                fetchedGroups.clear();
            }
            JSONObject object = JSON.parseObject(response);
            if (object != null) {
                // Code 0 carries a server message to show as a toast, and code 1 means success;
                // any other code, or a null parse, changes nothing.
                if ("0".equals(object.getString("code"))) {
                    AbToastUtil.showToast(context, object.getString("msg"));
                } else if ("1".equals(object.getString("code"))) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    if (jsonArray != null) {
                        // When list is missing, fetchedGroups stays the emptied list from above,
                        // so only the all entry remains.
                        fetchedGroups = JSON.parseArray(jsonArray.toString(), CustomerGroup.class);
                    }
                    // Rebuilt in place rather than replaced, so an adapter already holding
                    // customerGroups sees the new entries.
                    customerGroups.clear();
                    if (fetchedGroups != null && fetchedGroups.size() > 0) {
                        customerGroups.addAll(fetchedGroups);
                    }
                    // add all group
                    CustomerGroup customerGroup = new CustomerGroup();
                    customerGroup.setGroupname(resources.getString(R.string.all));
                    customerGroup.setSysid("-1");
                    // Inserted at the front, so after every successful load index 0, the default
                    // groupSelection, is this entry with sysid -1.
                    customerGroups.add(0, customerGroup);
                }
            }

        }
    }

    /**
     * 自定义类型获取
     */
    private class CustomTypeHandler extends NetworkErrorListener {
        public CustomTypeHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取自定义类型失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            JSONObject jsonObject = JSON.parseObject(content);
            // Uses the same code convention as the group response: 0 shows the server message, 1
            // is success.
            if ("0".equals(jsonObject.getString("code"))) {
                AbToastUtil.showToast(context, jsonObject.getString("msg"));
            } else if ("1".equals(jsonObject.getString("code"))) {
                if (fetchedCustomTypes != null && fetchedCustomTypes.size() > 0) {
                    fetchedCustomTypes.clear();
                }
                // The list field is parsed from its string form into custom types; a missing field
                // leaves customTypes empty after the clear below.
                fetchedCustomTypes = JSON.parseArray(jsonObject.getString("list"), CustomType.class);
                customTypes.clear();
                if (fetchedCustomTypes != null && fetchedCustomTypes.size() > 0) {
                    customTypes.addAll(fetchedCustomTypes);
                }
                // Each display name is appended after the all entry at index 0. For example, with
                // three types groupNames holds four names, and levelSelection indexes into that
                // list.
                int typeCount = customTypes.size();
                if (typeCount > 0) {
                    for (int i = 0; i < typeCount; i++) {
                        String name = customTypes.get(i).getDic_show();
                        groupNames.add(name);
                    }
                }
            }
        }
    }

    /**
     * 搜索结果读取类
     */
    class SearchCustomerHandler extends NetworkErrorListener {

        public SearchCustomerHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            // Shares fetchedCustomers with CustomerListHandler as scratch space for the parsed
            // page.
            if (fetchedCustomers != null) {
                fetchedCustomers.clear();
            }
            JSONObject object = JSON.parseObject(response);
            if (object != null) {
                if ("0".equals(object.getString("code"))) {
                    AbToastUtil.showToast(context, object.getString("msg"));
                } else if ("1".equals(object.getString("code"))) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    if (jsonArray != null) {
                        fetchedCustomers = JSON.parseArray(jsonArray.toString(), Customer.class);
                    }
                    // Replaces the shared list wholesale, with nothing merged since a search is a
                    // single page. A missing list leaves it empty, and the no-data text is not
                    // touched here.
                    customers.clear();
                    if (fetchedCustomers != null) {
                        customers.addAll(fetchedCustomers);
                    }
                    customerAdapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 客户列表读取器
     */
    private class CustomerListHandler extends NetworkErrorListener {

        /**
         * 是否显示进度条
         */
        private boolean showProgress = false;

        /**
         * Without the flag no dialog is shown, and the pull view's own indicator covers header and
         * footer loads.
         */
        public CustomerListHandler(Context context) {
            super(context);
        }

        public CustomerListHandler(Context context, boolean showProgress) {
            super(context);
            this.showProgress = showProgress;
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Undoes the increment made before the request. A failed page 1 drops to 0, and
            // onFinish puts it back to 1.
            pageNum--;
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
            // Rows already shown stay visible. With none, the enabled no-data text lets a tap
            // reload through clickRefresh.
            if (customers != null && customers.size() > 0) {
                listContainer.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            } else {
                listContainer.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setEnabled(true);
                noDataText.setText(R.string.list_no_data);
            }
        }

        @Override
        public void onFinish() {
            // Both pull indicators are stopped, whichever gesture started the request.
            pullRefreshView.onHeaderRefreshFinish();
            pullRefreshView.onFooterLoadFinish();
            // Clamps after any decrement below 1, so the next request never asks for page 0.
            if (pageNum <= 0) {
                pageNum = 1;
            }
            if (showProgress) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStart() {
            if (showProgress) {
                if (progressDialog == null) {
                    progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
                    progressDialog.show();
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            try {
                LogUtils.i("devuser", "我的客户列表 = " + listParams.getParamString());
                /**
                 * 服务器获取的客户列表
                 */
                if (fetchedCustomers != null) {
                    fetchedCustomers.clear();
                }
                JSONObject object = JSON.parseObject(content);
                if (object != null) {
                    if ("0".equals(object.getString("code"))) {
                        AbToastUtil.showToast(context, object.getString("msg"));
                        if (customers != null && customers.size() > 0) {
                            listContainer.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        } else {
                            listContainer.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setEnabled(true);
                            noDataText.setText(R.string.list_no_data);
                        }
                        // An error code also gives back the page number taken by the request.
                        pageNum--;
                    } else if ("1".equals(object.getString("code"))) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        if (jsonArray != null) {
                            fetchedCustomers = JSON.parseArray(jsonArray.toString(), Customer.class);
                        }
                        // A first page replaces earlier pages rather than adding to them.
                        if (pageNum == 1) {
                            pendingCustomers.clear();
                        }
                        if (fetchedCustomers != null) {
                            // Example: on page 3 a footer load sets pageNum to 4, and an empty
                            // page 4 shows the all-loaded toast and returns pageNum to 3. An empty
                            // page 1 shows no toast and drops to 0, which onFinish resets to 1.
                            if (fetchedCustomers.size() > 0) {
                                pendingCustomers.addAll(fetchedCustomers);
                            } else {
                                if (pageNum > 1) {
                                    AbToastUtil.showToast(context, R.string.msg_all_data_loaded);
                                }
                                pageNum--;
                            }
                        } else {
                            pageNum--;
                        }
                        // customers is refilled from the accumulated pages, so both adapters show
                        // every page loaded so far.
                        customers.clear();
                        customers.addAll(pendingCustomers);
                        customerAdapter.notifyDataSetChanged();
                        searchAdapter.notifyDataSetChanged();

                        if (customers != null && customers.size() > 0) {
                            listContainer.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        } else {
                            listContainer.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            // An empty but successful answer disables the no-data text, so tapping
                            // it does not reload. It shows a different message from the failure
                            // cases.
                            noDataText.setEnabled(false);
                            noDataText.setText(R.string.crm_no_data_remind_right);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or applying the response falls back to the failure
                // display, but pageNum is left as it was.
                if (customers != null && customers.size() > 0) {
                    listContainer.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                } else {
                    listContainer.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setEnabled(true);
                    noDataText.setText(R.string.list_no_data);
                }
            }
        }
    }

    /**
     * Receives the three actions registered in registerMessageReceiver while the fragment is
     * alive.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching action sends a fresh request; both list actions restart at page 1
            // without the progress dialog.
            String action = intent.getAction();
            if ("com.nortatec.REFRESH_CUSTOMER_GROUP".equals(action)) {
                loadCustomerGroups();
            } else if ("com.qikyun.REFRESH_CUSTOMER_LIST".equals(action)) {
                reloadCustomers();
            } else if ("com.qikyun.action_crm_update_contact".equals(action)) {
                reloadCustomers();
            }
        }
    }
}
