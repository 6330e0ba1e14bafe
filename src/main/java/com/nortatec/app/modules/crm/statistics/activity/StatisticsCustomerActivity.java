/*
 * Shows a paged customer statistics list with pull-to-refresh, plus a separate keyword search
 * list. Requests go out through the application's httpConfig with two parameter sets, one for
 * paging and one for search, and both carry the user and list ids from the stored identity. Two
 * listener classes parse the JSON reply and refill shared lists. loadedCustomers collects results,
 * displayedCustomers is the one list both adapters show, and allCustomers keeps the last paged
 * result so that clearing a search can restore it. The page counter moves forward on footer loads
 * and steps back when a page fails or comes back empty.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.modules.crm.statistics.adapter.StatisticsCustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 客户管理
 *
 */
public class StatisticsCustomerActivity extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private Context context;
	public Dialog progressDialog;
	/**
	 * Holds the last parsed page or search result; it is cleared before each reply and replaced
	 * when a "list" array is parsed.
	 */
	private List<StatisticsCustomer> fetchedCustomers;
    /**
     * Both adapters are built on this list, so it is only cleared and refilled, never reassigned;
     * assigning a new list would leave both ListViews on the old one.
     */
    List<StatisticsCustomer> displayedCustomers;
    /**
     * Accumulates paged results across footer loads; a search reply replaces its contents with the
     * search results instead.
     */
    private List<StatisticsCustomer> loadedCustomers;
    /**
     * Copy of the last paged list that searches leave untouched; clickClearSearch copies it back.
     */
    List<StatisticsCustomer> allCustomers;
    StatisticsCustomerAdapter adapter;
    StatisticsCustomerAdapter searchAdapter;
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.search_list)
	ListView searchListView;
	@ViewInject(R.id.query)
	private EditText queryInput;
	@ViewInject(R.id.search_clear)
	ImageButton clearButton;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchIcon;
	private AbRequestParams listParams;
	private AbRequestParams searchParams;
	AbPullToRefreshView pullToRefreshView = null;
	/**
	 * Sent as the "name" parameter by clickSearch and onHeaderRefresh; starts empty.
	 */
	String keyword = "";
	/**
	 * 1-based page sent as "pagenum"; it is raised before a footer request and lowered again when
	 * that request brings nothing.
	 */
	private int pageNumber = 1; 
	/**
	 * Makes onResume start the first load through the header animation and use a direct page-1
	 * reload on later resumes.
	 */
	private boolean firstResume = true;
	private StatisticsCustomerActivity activity;
	private PopupWindow popupWindow;
	
	/**
	 * Enables the search icon and gives it the active background and white image.
	 */
	final void initialize() {
		searchIcon.setEnabled(true);
		searchIcon.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	
	/**
	 * onCreate calls this, so the search icon starts greyed out and disabled.
	 */
	final void deactivateSearchIcon() {
		searchIcon.setEnabled(false);
		searchIcon.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon);
	}
	
	/**
	 * 初始化客户列表
	 */
	private void initCustomerLists() {
	    // These lists must exist before onCreate builds the adapters, which keep the
	    // displayedCustomers reference.
	    displayedCustomers = new ArrayList<StatisticsCustomer>();
	    loadedCustomers = new ArrayList<StatisticsCustomer>();
	    allCustomers = new ArrayList<StatisticsCustomer>();
	}
	
	/**
	 * 点击查询客户
	 * @param view
	 */
	@OnClick(R.id.search_customer_image)
	private void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(activity);
		// searchParams already hold userid and listid from initUserParams; only the name changes
		// per search.
		searchParams.put("name", keyword);
		pullToRefreshView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		// Emptying the shared list and notifying both adapters removes the old rows at once,
		// before the reply arrives.
		displayedCustomers.clear();
		adapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
		qkyApplication.httpConfig.qkyGetSearchCustomerlist(searchParams, new SearchCustomerListener());
	}
	
	/**
	 * 拉列表，输入查询关键字后的数据
	 */
	private class SearchCustomerListener extends AbStringHttpResponseListener {
		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}
		@Override
		public void onFinish() {
			// An exception from dismissing is only printed, so onFinish never throws.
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
			// The dialog is created once and then reused; later requests only show it again if it
			// is hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,R.string.loading);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				// Code "0" shows the server's msg, code "1" is success, and any other code leaves
				// the lists as they were.
				if("0".equals(jsonObject.getString("code"))){
					// json请求返回错误，显示错误提示
					AbToastUtil.showToast(context,
							jsonObject.getString("msg"));
				}else if("1".equals(jsonObject.getString("code"))){
					JSONArray jsonList = jsonObject.getJSONArray("list");
					if (jsonList != null) {
						fetchedCustomers = JSON.parseArray(
								jsonList.toString(), StatisticsCustomer.class);
					}
					// Search results replace loadedCustomers rather than append to it, and
					// allCustomers is not touched, so the paged list can still be restored.
					if(loadedCustomers != null){
						loadedCustomers.clear();
					}
					if(fetchedCustomers != null){
						loadedCustomers.addAll(fetchedCustomers);
					}
					displayedCustomers.clear();
					displayedCustomers.addAll(loadedCustomers);
					searchAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	private void loadFirstPage() {
		// Unlike onHeaderRefresh, this does not set "name", so listParams sends whatever name it
		// already holds.
		pageNumber = 1;
		loadedCustomers.clear();
		listParams.put("pagenum", ""+pageNumber);
		qkyApplication.httpConfig.qkyStatisticsCustomerList(listParams, new CustomerListListener());
	}
	
	/**
	 * Needs listParams and searchParams to exist first. It reads the identity list from the
	 * database only when the application has none cached, and adds userid or listid only when that
	 * part is present.
	 */
	private void initUserParams() {
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList.getIdentity() != null) {
				listParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
				searchParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
			}
			if (qkyApplication.identityList.getSocial() != null) {
				listParams.put("listid", qkyApplication.identityList.getSocial().getListid());
				searchParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
	}
	
	/**
	 * 点击退出事件
	 * @param view
	 */
	@OnClick(R.id.btn_left)
	public void clickBack(View view) {
		finish();
	}
	
	/**
	 * 点击重置客户输入
	 * @param view
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		KeyboardUtils.hideSoftKeybord(activity);
		queryInput.getText().clear();
		// Returns to the paged view. Both the shown list and loadedCustomers go back to the
		// allCustomers copy, so the next footer load appends to the paged results and not to
		// search results.
		pullToRefreshView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		displayedCustomers.clear();
		displayedCustomers.addAll(allCustomers);
		loadedCustomers.clear();
		loadedCustomers.addAll(allCustomers);
		adapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
	}
	
	public void dimissPopupWindow() {
		// Only a showing window is dismissed and dropped; a window that exists but is hidden is
		// kept.
		if (popupWindow != null) {
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_statistics_customer);
		// 注入view
		ViewUtils.inject(this);
		context = this;
		activity = this;
		deactivateSearchIcon();
		
		listParams = new AbRequestParams();
		searchParams = new AbRequestParams();
		
		// Must run after both parameter sets are created, or the ids would have nowhere to go.
		initUserParams();
		initCustomerLists();
		
		pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);

		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		
        // Both adapters wrap the same displayedCustomers list, so whichever view is visible shows
        // its current contents.
        adapter = new StatisticsCustomerAdapter(context, R.layout.item_customer_sign_list, displayedCustomers);
        searchAdapter = new StatisticsCustomerAdapter(context, R.layout.item_customer_sign_list, displayedCustomers);
        listView.setAdapter(adapter);
        searchListView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new CustomerCidItemClickListener(this));
        searchListView.setOnItemClickListener(new CustomerSysidItemClickListener(this));
        queryInput.addTextChangedListener(new CustomerSearchTextWatcher(this));
	}

	/**
	 * 上拉获取更多内容
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// For example, with pageNumber 2 a footer pull asks for page 3. If page 3 fails or is
		// empty, the listener sets pageNumber back to 2, so the next pull asks for page 3 again.
		pageNumber = pageNumber + 1;
		listParams.put("pagenum", ""+pageNumber);
		qkyApplication.httpConfig.qkyStatisticsCustomerList(listParams, new CustomerListListener());
	}

	/**
	 * 顶部下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Restarts at page 1 and also sends the current keyword as "name".
		pageNumber = 1;
		loadedCustomers.clear();
		listParams.put("pagenum", ""+pageNumber);
		listParams.put("name", keyword);
		qkyApplication.httpConfig.qkyStatisticsCustomerList(listParams, new CustomerListListener());
	}


	private class CustomerListListener extends AbStringHttpResponseListener {
		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// Undoes the page step made before the request; a failed page-1 request leaves 0 here,
			// which onFinish raises back to 1.
			pageNumber = pageNumber - 1;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// The same listener serves both header refreshes and footer loads, so both animations
			// are ended.
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
			if (pageNumber <= 0) {
				pageNumber = 1;
			}
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				if("0".equals(jsonObject.getString("code"))){
					// json请求返回错误，显示错误提示
					AbToastUtil.showToast(context,
							jsonObject.getString("msg"));
					pageNumber = pageNumber - 1;
				}else if("1".equals(jsonObject.getString("code"))){
					JSONArray jsonList = jsonObject.getJSONArray("list");
					if (jsonList != null) {
						fetchedCustomers = JSON.parseArray(
								jsonList.toString(), StatisticsCustomer.class);
					}
					// Page 1 starts the list afresh; later pages append to it.
					if (pageNumber == 1) {
						loadedCustomers.clear();
					}
					// An empty or missing list means there is no further page, so the counter is
					// stepped back to the last page that had data.
					if (fetchedCustomers != null) {
						if(fetchedCustomers.size() > 0){
							loadedCustomers.addAll(fetchedCustomers);
						}else{
							pageNumber = pageNumber - 1;
						}
					}else{
						pageNumber = pageNumber - 1;
					}
					// After each paged reply, the shown list and the allCustomers copy are rebuilt
					// from loadedCustomers, so a later search can be undone.
					displayedCustomers.clear();
					displayedCustomers.addAll(loadedCustomers);
					allCustomers.clear();
					allCustomers.addAll(displayedCustomers);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomerMainActivity"); // 保证 onPageEnd 在onPause 时调用
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerMainActivity"); // 统计页面
		MobclickAgent.onResume(this);
		// The first resume starts loading through headerRefreshing on the pull view; each later
		// resume reloads page 1 with loadFirstPage.
		if (firstResume) {
			pullToRefreshView.headerRefreshing();
			firstResume = false;
		} else {
			loadFirstPage();
		}
	}

}
