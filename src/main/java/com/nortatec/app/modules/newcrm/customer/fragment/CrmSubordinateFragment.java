/*
 * Shows the customers that belong to the user's subordinates as a paged pull-to-refresh list, with
 * a name search shown in a second list. onCreateView injects the views and builds the lists and
 * request parameters. loadCustomTypes then adds the user's identity to the parameters and fetches
 * customer levels into levelNames. Header refresh, load-more and the refresh button all send
 * subordinateParams to CustomerListCallback, which collects pages in allCustomers and copies them
 * into listCustomers. Both adapters display that same listCustomers, so a search saves it in
 * savedCustomers, CustomerSearchCallback replaces its contents, and clearing the search restores
 * it. pageNum is shared by the requests and callbacks and is rolled back when a page fails or
 * comes back empty.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.nortatec.app.modules.common.activity.CustomerRelateActivity;
import com.nortatec.app.modules.common.adapter.CustomerSignAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.WaySelectAdapter;
import com.nortatec.app.modules.newcrm.customer.activity.CrmAssignedCustomerActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmSubordinateFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
  
  @ViewInject(R.id.list)
  private ListView customerListView;
  @ViewInject(R.id.search_list)
  ListView searchListView;
  @ViewInject(R.id.query)
  private EditText searchEditText;
  @ViewInject(R.id.search_clear)
  ImageButton clearSearchButton;
  @ViewInject(R.id.search_customer_image)
  ImageView searchImage;
  
  /**
   * subordinateParams drives the paged list and the custom-type request, and searchParams drives
   * the search; loadCustomTypes adds the identity keys to both, so it must run after they are
   * created in onCreateView.
   */
  AbRequestParams subordinateParams, searchParams;

  private CustomerRelateActivity relateActivity ;
  
  private Resources resources;
  public QKYApplication application;
  Context context;
  private Dialog progressDialog;
  private PopupWindow popupWindow;
  
  @ViewInject(R.id.line)
  private View divider;
  private List<String> stateNames;
  private List<CustomType> customTypes;
  private List<CustomType> levelTypes;
  private List<String> levelNames;
  WaySelectAdapter selectAdapter;
  
  @ViewInject(R.id.tv_custom_state)
  TextView stateText;

  @ViewInject(R.id.iv_custom_state)
  ImageView stateIcon;

  @ViewInject(R.id.tv_custome_level)
  TextView levelText;

  @ViewInject(R.id.iv_custome_level)
  ImageView levelIcon;
  
  
  
  @ViewInject(R.id.linear_all)
  private LinearLayout contentLayout;
  @ViewInject(R.id.text_no_data_remind)
  private TextView noDataText;
  @ViewInject(R.id.ll_no_data_remind)
  private LinearLayout noDataLayout;

  /**
   * parsedCustomers holds the last parsed response, allCustomers gathers every loaded page,
   * listCustomers is what both adapters render, and savedCustomers keeps the normal list while a
   * search is shown.
   */
  private List<Customer> parsedCustomers;
  List<Customer> listCustomers, savedCustomers;
  private List<Customer> allCustomers;
  CustomerSignAdapter listAdapter;
  
  /**
   * Positions chosen in the state and level popups; 0 is the "all" entry that initLists puts first
   * in both name lists.
   */
  int stateIndex = 0, levelIndex = 0;
  AbPullToRefreshView refreshView = null;
  String searchKeyword = "";
  /**
   * One-based page index: it is raised before a load-more request and lowered again when that page
   * fails or is empty, so the next pull asks for the same page.
   */
  private int pageNum = 1;
  
  /**
   * True from clickSearch until clickClearSearch; it decides whether a search takes a new snapshot
   * and whether clearing restores one.
   */
  boolean searching = false;
  
  final void enableSearchButton() {
    searchImage.setEnabled(true);
    searchImage.setBackgroundColor(this.getResources().getColor(R.color.company_text));
    searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
  }
  
  final void disableSearchButton() {
    searchImage.setEnabled(false);
    searchImage.setBackgroundColor(this.getResources().getColor(R.color.customer_select_icon_back));
    searchImage.setImageResource(R.drawable.seearch_customer_icon);
  }

  CustomerSignAdapter searchAdapter;
  /**
   * Must run before the adapters are built in onCreateView, because they wrap the listCustomers
   * instance created here, and after onCreate has set resources.
   */
  private void initLists() {
    listCustomers = new ArrayList<Customer>();
    allCustomers = new ArrayList<Customer>();
    savedCustomers = new ArrayList<Customer>(); 
    
    //客户状态选择列表
    stateNames = new ArrayList<String>();
    stateNames.add(resources.getString(R.string.all));
    stateNames.add("尚未接触");
    stateNames.add("跟进中");
    stateNames.add("已签约");
    stateNames.add("回款中");
    stateNames.add("已回款");
    
    //优先级选择列表.     各种优先级的名称是在网络请求逻辑处填充进列表的
    levelNames = new ArrayList<String>();
    // Only "all" is added here; after one successful CustomTypeCallback, levelNames position i (i
    // > 0) names customTypes.get(i - 1).
    levelNames.add(resources.getString(R.string.all));
    
    customTypes = new ArrayList<CustomType>();
    
    levelTypes = new ArrayList<CustomType>();
  }
  
  @OnClick(R.id.main_top_add)
  private void clickDistributeCustomerToSubordinate(View view){
    startActivity(new Intent(context, CrmAssignedCustomerActivity.class));
  }
  
  /**
   * 刷新列表
   */
  @OnClick(R.id.img_refresh)
  private void clickRefresh(View view){
    reloadSubordinateList();
  }
  
  @OnClick(R.id.search_customer_image)
  private void clickSearch(View view) {
    KeyboardUtils.hideSoftKeybord(getActivity());
    
    // The keyword comes from the searchKeyword field, and no pageNum is added to searchParams, so
    // each search is a single request for up to 50 rows.
    searchParams.put("customerName", searchKeyword);
    searchParams.put("pageSize", "50");
    // Without this guard a second search would replace the snapshot with the first search's
    // results, and clearing would then restore those instead of the normal list.
    if(!searching) { //点击搜索时加个限定，防止在搜索状态下再次点击搜索按钮而导致listCustomers中元素丢失
      savedCustomers.clear();
      savedCustomers.addAll(listCustomers);
    }
    searching = true;
    
    refreshView.setVisibility(View.GONE);
    searchListView.setVisibility(View.VISIBLE);
    // listCustomers is cleared before the request so the search list starts empty; both adapters
    // share it, so both are notified.
    listCustomers.clear();
    listAdapter.notifyDataSetChanged();
    searchAdapter.notifyDataSetChanged();
    application.httpConfig.qkyGetSuborDinateCustomerlist(searchParams, new CustomerSearchCallback(context));
  }
  
  final void reloadSubordinateList() {
    // Same reset as onHeaderRefresh, started from the refresh button without a pull gesture.
    pageNum = 1;    
    allCustomers.clear();
    subordinateParams.put("pageNum", pageNum + "");
    application.httpConfig.qkyGetSuborDinateCustomerlist(subordinateParams, new CustomerListCallback(context));
  }
  
  /**
   * 设置请求参数并加载自定义类型
   */
  private void loadCustomTypes() {
    // The identity is read from the local database only when the application does not already hold
    // one.
    if (application.identityList == null) {
      application.identityList = DbUtil.getIdentityList(context);
    }
    if (application.identityList != null) {
      if (application.identityList.getIdentity() != null) {
        // The identity sysid is sent both as "ids" and "listuserid"; when identityList stays null,
        // none of these keys or the sort keys are set, but the request below is still sent.
        subordinateParams.put("ids", application.identityList.getIdentity().getSysid());
        subordinateParams.put("listuserid", application.identityList.getIdentity().getSysid());
        searchParams.put("listuserid", application.identityList.getIdentity().getSysid());
      }
      if (application.identityList.getSocial() != null) {
        subordinateParams.put("listid", application.identityList.getSocial().getListid());
        searchParams.put("listid", application.identityList.getSocial().getListid());
      }
      subordinateParams.put("sort", "updatetime");
      subordinateParams.put("desc", "1");
      subordinateParams.put("sontype", "CUSTOMLEVEL");
    }
    
    // subordinateParams is also the object later list requests reuse, so sort, desc and sontype
    // stay on every page request.
    application.httpConfig.qkyBackGetCustomType(subordinateParams, new CustomTypeCallback(context));
  }
  
  @OnClick(R.id.title_goback)
  public void clickBack(View view) {
    getActivity().finish();
  }
  
  @OnClick(R.id.img_clear_input)
  public void clickClearSearch(View view) {
    KeyboardUtils.hideSoftKeybord(getActivity());
    
    searchEditText.getText().clear();
    refreshView.setVisibility(View.VISIBLE);
    searchListView.setVisibility(View.GONE);
    // Restoring only while searching means a second tap on the clear button does not overwrite the
    // list with an old snapshot.
    if(searching) { //搜索后恢复列表状态的操作放置在点击"X"后
      listCustomers.clear();
      listCustomers.addAll(savedCustomers);
      searching = false;
    }
    listAdapter.notifyDataSetChanged();
    searchAdapter.notifyDataSetChanged();
  }
  
  @OnClick(R.id.ll_callup_customer_level)
  public void clickSelectLevel(View view) {
    levelIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);
    View popView = View.inflate(context, R.layout.popwindow_time_select, null);
    ListView list = (ListView) popView.findViewById(R.id.list);
    LinearLayout rlayout = (LinearLayout) popView.findViewById(R.id.root_layout);
    
    // A new adapter is built on each opening, with levelIndex marked as the current choice; item
    // taps go to SubordinateLevelItemClickListener with this fragment.
    selectAdapter = new WaySelectAdapter(context, R.layout.item_time_select, levelNames);
    list.setAdapter(selectAdapter);
    selectAdapter.setSelectItem(levelIndex);
    selectAdapter.notifyDataSetChanged();
    
    // 设置点击事件
    list.setOnItemClickListener(new SubordinateLevelItemClickListener(this));
    // The popup fills the screen below divider; being focusable and outside-touchable lets a tap
    // outside close it, and the root layout listener handles taps on the backdrop. Each opening
    // replaces the popupWindow field.
    popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.showAsDropDown(divider);
    popupWindow.setOnDismissListener(new SubordinateLevelDismissListener(this));
    rlayout.setOnClickListener(new SubordinateLevelCloseClickListener(this));
  }
  
  @OnClick(R.id.ll_callup_customer_state)
  public void clickSelectState(View view) {
    stateIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);
    View popView = View.inflate(context, R.layout.popwindow_time_select, null);
    LinearLayout llyaout = (LinearLayout) popView.findViewById(R.id.root_layout);
    ListView list = (ListView) popView.findViewById(R.id.list);
    // Same popup as the level selector, built on the fixed stateNames and marked at stateIndex.
    selectAdapter = new WaySelectAdapter(context, R.layout.item_time_select, stateNames);
    list.setAdapter(selectAdapter);
    selectAdapter.setSelectItem(stateIndex);
    selectAdapter.notifyDataSetChanged();
    
    // 设置点击事件
    list.setOnItemClickListener(new SubordinateStateItemClickListener(this));
    popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.showAsDropDown(divider);
    popupWindow.setOnDismissListener(new SubordinateStateDismissListener(this));
    llyaout.setOnClickListener(new SubordinateStateCloseClickListener(this));
  }
  
  /**
   * The field is set to null after dismissing, so later calls do nothing until a popup is opened
   * again.
   */
  public void dimissPopupWindow() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      popupWindow = null;
    }
  }
  
  @Override
  public String getFragmentName() {
    return "CrmSubordinateFragment";
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // context and resources are stored before super.onCreate; resources is read by initLists
    // later.
    context = getActivity();
    resources = getResources();
    
    subordinateParams = new AbRequestParams();
    
    application = (QKYApplication) context.getApplicationContext();
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.crm_subordinate_fragment, container, false);
    
    ViewUtils.inject(this, rootView);
    disableSearchButton();
    // Fresh parameter objects replace the one made in onCreate, so anything put there before this
    // point is dropped; loadCustomTypes below fills the new ones.
    subordinateParams = new AbRequestParams();
    searchParams = new AbRequestParams();
    initLists();
    
    loadCustomTypes();
    
    refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setOnFooterLoadListener(this);
    //设置下拉刷新，上拉加载的样式
    refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    
    // Both adapters wrap the same listCustomers list; only the visibility of the two ListViews
    // decides which one the user sees.
    listAdapter = new CustomerSignAdapter(context, R.layout.item_customer_sign_list, listCustomers);
    searchAdapter = new CustomerSignAdapter(context, R.layout.item_customer_sign_list, listCustomers);
    customerListView.setAdapter(listAdapter);
    searchListView.setAdapter(searchAdapter);
    
    customerListView.setOnItemClickListener(new SubordinateCustomerClickListener(this));
    searchListView.setOnItemClickListener(new SubordinateItemClickListener(this));
    
    searchEditText.addTextChangedListener(new SubordinateSearchWatcher(this));  //搜索内容输入框监听
    
    return rootView;
  }
  
  /**
   * 加载更多
   */
  @Override
  public void onFooterLoad(AbPullToRefreshView view) {
    // Example: after pages 1 and 2, this asks for page 3; CustomerListCallback appends it to
    // allCustomers.
    pageNum++;
    subordinateParams.put("pageNum", pageNum + "");
    application.httpConfig.qkyGetSuborDinateCustomerlist(subordinateParams, new CustomerListCallback(context));
  }
  
  @Override
  public void onHeaderRefresh(AbPullToRefreshView view) {
    pageNum = 1;
    // allCustomers is cleared right away, and onSuccess clears it again for page 1, so an earlier
    // append cannot leave old pages behind.
    allCustomers.clear();
    subordinateParams.put("pageNum", pageNum + "");
    application.httpConfig.qkyGetSuborDinateCustomerlist(subordinateParams, new CustomerListCallback(context));
  }
  
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("CrmSubordinateFragment");
    MobclickAgent.onPause(getActivity());
  }
  
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("CrmSubordinateFragment");
    MobclickAgent.onResume(getActivity());
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Nothing in onCreateView requests the customer list, so this header refresh is the
    // first-display load.
    refreshView.headerRefreshing();
  }
  
  /**
   * 获取自定义类型回调
   */
  private class CustomTypeCallback extends NetworkErrorListener {
    public CustomTypeCallback(Context context) {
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
        if (progressDialog != null)
          progressDialog.dismiss();
      } catch (Exception e) {
      }
    }
    
    @Override
    public void onStart() {
      super.onStart();
      // One progressDialog is shared by all three callbacks: it is created on first use and reused
      // after that, and each onFinish dismisses it.
      if (progressDialog == null) {
        progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
        progressDialog.show();
      } else {
        if (!progressDialog.isShowing()) {
          progressDialog.show();
        }
      }
    }
    
    @Override
    public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);
      
      JSONObject json = JSON.parseObject(content);
      // Code "0" shows the server's message and "1" carries data; any other code is ignored.
      if ("0".equals(json.getString("code"))) {
        AbToastUtil.showToast(context, json.getString("msg"));
      } else if ("1".equals(json.getString("code"))) {
        if (levelTypes != null && levelTypes.size() > 0) {
          levelTypes.clear();
        }
        // levelTypes is replaced by the parsed list and copied into customTypes, while levelNames
        // is appended to after its "all" entry and not reset here.
        levelTypes = JSON.parseArray(json.getString("list"), CustomType.class);
        customTypes.clear();
        if (levelTypes != null && levelTypes.size() > 0) {
          customTypes.addAll(levelTypes);
        }
        int size = customTypes.size();
        if (size > 0) {
          for (int i = 0; i < size; i++) {
            String show = new String();
            show = customTypes.get(i).getDic_show();
            levelNames.add(show);
          }
        }
      }
    }
  }
  
  private class CustomerListCallback extends NetworkErrorListener {
    public CustomerListCallback(Context context) {
      super(context);
    }
    
    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
      super.onFailure(statusCode, content, error);
      // A failed load-more takes back its increment; onFinish then raises a value below 1 back to
      // 1.
      pageNum--;
      AbLogUtil.i(context, "获取客户列表失败");
      AbLogUtil.i(context, "statusCode = " + statusCode);
      // The empty view appears on failure only when nothing is already shown, and it is left
      // enabled here, unlike the empty-success case.
      if (listCustomers == null || listCustomers.size() <= 0) {
        contentLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(R.string.list_no_data);
        noDataLayout.setEnabled(true);
      } else {
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
      }
    }
    
    @Override
    public void onFinish() {
      refreshView.onHeaderRefreshFinish();
      refreshView.onFooterLoadFinish();
      // Example: a failed first page leaves pageNum at 0, and this resets it to 1.
      if (pageNum <= 0) {
        pageNum = 1;
      }
      try {
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    @Override
    public void onStart() {
      if (progressDialog == null) {
        progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
        progressDialog.show();
      } else {
        if (!progressDialog.isShowing()) {
          progressDialog.show();
        }
      }
    }
    
    @Override
    public void onSuccess(int statusCode, String content) {
      LogUtils.i("devlog", "我下属的客户列表 = " + subordinateParams.getParamString());
      
      // Clearing matters when the response has no "list": the emptied list then counts as an empty
      // page and pageNum is lowered, instead of the previous page being added again.
      if (parsedCustomers != null) {
        parsedCustomers.clear();
      }
      JSONObject json = JSON.parseObject(content);
      if (json != null) {
        if ("0".equals(json.getString("code"))) {
          AbToastUtil.showToast(context, json.getString("msg"));
          pageNum--;
        } else if ("1".equals(json.getString("code"))) {
          JSONArray array = json.getJSONArray("list");
          if (array != null) {
            parsedCustomers = JSON.parseArray(array.toString(), Customer.class);
          }
          // Page 1 replaces everything gathered so far rather than appending to it.
          if (pageNum == 1) {
            allCustomers.clear();
          }
          if (parsedCustomers != null) {
            if (parsedCustomers.size() > 0) {
              allCustomers.addAll(parsedCustomers);
            } else {
              // Example: load-more asks for page 3, gets an empty list, shows the "all loaded"
              // toast, and pageNum goes back to 2; an empty page 1 gives no toast.
              if (pageNum > 1) {
                AbToastUtil.showToast(context, R.string.msg_all_data_loaded);
              }
              pageNum--;
            }
          } else {
            pageNum--;
          }
          // listCustomers is rebuilt from allCustomers, so the shown list is always every page
          // loaded so far, in order.
          listCustomers.clear();
          listCustomers.addAll(allCustomers);
          listAdapter.notifyDataSetChanged();
          
          // An empty success shows the "no subordinate customers" text with the layout disabled,
          // as opposed to the generic no-data text used on failure.
          if (listCustomers == null || listCustomers.size() <= 0) {
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.no_suborinate_customer);
            noDataLayout.setEnabled(false);
          } else {
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
          }
        }
      }
    }
    
  }
  
  /**
   * Handles a name search by replacing the shared listCustomers with the matches; allCustomers and
   * pageNum are left untouched.
   */
  class CustomerSearchCallback extends NetworkErrorListener {
    
    public CustomerSearchCallback(Context context) { super(context); }
    
    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
      super.onFailure(statusCode, content, error);
      AbLogUtil.i(context, "获取客户列表失败");
      AbLogUtil.i(context, "statusCode = " + statusCode);
    }
    
    @Override
    public void onFinish() {
      try {
        if(progressDialog != null) {
          progressDialog.dismiss();
        }
      } catch (Exception e) {
        
      }
    }
    
    @Override
    public void onStart() {
      if(progressDialog == null) {
        // Unlike the other callbacks, this shows the searching text, but only when the shared
        // dialog does not yet exist.
        progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.searching);
        progressDialog.show();
      } else {
        if(!progressDialog.isShowing()) {
          progressDialog.show();
        }
      }
    }
    
    @Override
    public void onSuccess(int statusCode, String content) {
      
      // Cleared so that a response without "list" gives an empty result instead of the previous
      // parse.
      if(parsedCustomers != null) {
        parsedCustomers.clear();
      }
      JSONObject json = JSON.parseObject(content);
      if(json != null) {
        if ("0".equals(json.getString("code"))) {
          AbToastUtil.showToast(context, json.getString("msg"));
        } else if ("1".equals(json.getString("code"))) {
          JSONArray array = json.getJSONArray("list");
          if (array != null) {
            parsedCustomers = JSON.parseArray(array.toString(), Customer.class);
          }
          // Only the search matches remain in listCustomers; the normal list survives in
          // savedCustomers until the search is cleared.
          listCustomers.clear();
          if (parsedCustomers != null){
            listCustomers.addAll(parsedCustomers);
          }
          searchAdapter.notifyDataSetChanged();
        }
      }
    }
    
    
  }
}
