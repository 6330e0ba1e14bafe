/*
 * Lets the user pick a customer either from a server-paged list or from a keyword search, with a
 * "recently viewed" row restored from shared preferences. Both ListViews draw from one backing
 * list, displayedCustomers, through two CustomerAdapter instances. pagedCustomers gathers every
 * page loaded so far, and savedCustomers holds a copy of it while the search list is showing, so
 * that clearing the search can restore the paged view. Paging goes through requestParams and
 * CustomerPageListener, which keeps pageNum in step with the pages actually received. Searches use
 * searchParams and SearchResultListener. Clicks and text changes are handed to separate listener
 * classes, each given this activity.
 */
package com.nortatec.app.modules.common.activity;


import com.nortatec.app.global.application.QKYApplication;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.crm.customer.adapter.CustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择或者搜索客户
 */
public class CustomerRelateActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	private Context context;
	private CustomerRelateActivity activity;
	private AbRequestParams requestParams;
	private AbRequestParams searchParams;
	private TextView titleText;
	
	//客户列表控件
	private List<Customer> fetchedCustomers;
	/**
	 * Backing list shared by both adapters; it is cleared and refilled in place and never
	 * reassigned, because the adapters keep this reference.
	 */
	List<Customer> displayedCustomers;
	/**
	 * Every page loaded so far, in request order; emptied whenever page 1 is requested again.
	 */
	private List<Customer> pagedCustomers;
	CustomerAdapter customerAdapter;
	@ViewInject(R.id.list)
	private ListView listView;
	CustomerAdapter searchAdapter;
	@ViewInject(R.id.search_list)
	ListView searchListView;
	
	/* 页面上方searchview输入框相关控件 */
	@ViewInject(R.id.query)
	private EditText queryInput;
	@ViewInject(R.id.search_clear)
	ImageButton clearSearchButton;
	/**
	 * Copy of pagedCustomers taken when a search starts and refreshed by page loads that arrive
	 * during the search; clickClearSearch copies it back into the display.
	 */
	List<Customer> savedCustomers;
	
	// 顶部“客户”图标
	@ViewInject(R.id.search_customer_image)
	private ImageView searchCustomerImage;
	
	// 顶部最近提示相关控件
	@ViewInject(R.id.linear_customer_browse)
	private LinearLayout browseLayout;
	@ViewInject(R.id.linear_customer)
	private LinearLayout customerLayout;
	@ViewInject(R.id.tv_customer_name)
	private TextView customerNameText;
	@ViewInject(R.id.tv_update_time)
	private TextView updateTimeText;
	@ViewInject(R.id.tv_text)
	private TextView tipText;
	
	AbPullToRefreshView pullToRefreshView = null;
	SharedPreferences.Editor prefsEditor;// 保存分享数据.
	String address;
	String lastUpdateTime;
	/**
	 * Read from the "sysid" preference; an empty value hides the recent-customer row.
	 */
	String sysId;
	/**
	 * Sent as "keyword" by clickSearch and as "name" by onFooterLoad; the default empty string
	 * sends an empty filter.
	 */
	String customerName = "";// 客户名称，查询时有用
	private String statusFilter = "";// 客户状态，用于客户列表查询，
	private String levelFilter = "";// 客户等级，用于客户列表查询，
	/**
	 * The filters and type are put into requestParams only by onFooterLoad, but because
	 * requestParams is reused they stay set for later page-1 requests too.
	 */
	private int customerType = 1;// 客户类型
	/**
	 * Number of the page last requested; the response listener lowers it again when that page
	 * fails or comes back empty.
	 */
	private int pageNum = 1;// 页码
	private boolean firstLoad = true;
	
	String comeFrom;// 跳转Intent带进来的，用于判断是从哪个界面跳转进来的
	
	/**
	 * 搜索图标设为可用
	 */
	final void initialize() {
		searchCustomerImage.setEnabled(true);
		searchCustomerImage.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	
	/**
	 * onCreate starts the screen in this disabled state.
	 */
	final void hideSearchIcon() {
		searchCustomerImage.setEnabled(false);
		searchCustomerImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	/**
	 * 列表初始化
	 */
	private void initLists() {
		// Must run before the adapters are built in onCreate, since they capture
		// displayedCustomers.
		displayedCustomers = new ArrayList<Customer>();
		pagedCustomers = new ArrayList<Customer>();
		savedCustomers = new ArrayList<Customer>();
	}

	// 搜索客户click处理
	@OnClick(R.id.search_image)
	private void clickSearch(View v) {
		KeyboardUtils.hideSoftKeybord(activity);
		// pageSize 50 is sent with every search and no page number is added, so search results are
		// not paged.
		searchParams.put("keyword", customerName);
		searchParams.put("pageSize", "50");

		// Take the copy before the display is emptied, otherwise the paged rows would be lost when
		// the search is cleared.
		savedCustomers.clear();
		savedCustomers.addAll(pagedCustomers);// 纪录当前分页列表数据

		pullToRefreshView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		// Both lists show empty while the search request is in flight.
		displayedCustomers.clear();
		customerAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();

		QKYApplication.getInstance().httpConfig.qkyGetCustomerlist(searchParams, new SearchResultListener());
	}

	/**
	 * 重新加载第一页列表数据
	 */
	private void reloadCustomers() {
		// Same request as onHeaderRefresh, but called directly from onResume without the pull
		// header.
		pageNum = 1;
		pagedCustomers.clear();
		requestParams.put("pageNum", pageNum + "");
		QKYApplication.getInstance().httpConfig.qkyGetCustomerlist(requestParams, new CustomerPageListener());
	}

	/**
	 * 上传查询客户列表接口的参数
	 */
	private void putUserParams() {
		// The identity list is loaded from the database once and then cached on the application.
		if (QKYApplication.getInstance().identityList == null) {
			QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
		}
		// When the identity or social part is missing, the matching user parameter is simply left
		// out of both requests.
		if (QKYApplication.getInstance().identityList != null) {
			if (QKYApplication.getInstance().identityList.getIdentity() != null) {
				requestParams.put("listuserid", QKYApplication.getInstance().identityList.getIdentity().getSysid());
				searchParams.put("listuserid", QKYApplication.getInstance().identityList.getIdentity().getSysid());
			}
			if (QKYApplication.getInstance().identityList.getSocial() != null) {
				requestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
				searchParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
			}
		}
	}
	
	/**
	 * 返回点击处理
	 * @param v
	 */
	@OnClick(R.id.title_layout_leftbtn)
	public void clickBack(View v) {
		finish();
	}
	
	/**
	 * 清空搜索控件处理
	 * @param v
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View v) {
		KeyboardUtils.hideSoftKeybord(activity);
		// Clearing the text also notifies the CustomerRelateSearchWatcher registered in onCreate.
		queryInput.getText().clear();
		pullToRefreshView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		displayedCustomers.clear();
		// Restores the paged rows saved when the search began, including any pages that arrived
		// during the search.
		displayedCustomers.addAll(savedCustomers);// 恢复分页数据
		customerAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始控件以及数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_select_new);
		ViewUtils.inject(this);
		context = this;
		activity = this;

		hideSearchIcon();

		SharedPreferences sharedPreferences = getSharedPreferences("app_share",
				MODE_PRIVATE);
		prefsEditor = sharedPreferences.edit();
		// The preference stored under "adress" is shown as the recent customer's name.
		address = sharedPreferences.getString("adress", "");
		lastUpdateTime = sharedPreferences.getString("time", "");
		sysId = sharedPreferences.getString("sysid", "");

		/* 最近界面控件显示 */
		if (!TextUtils.isEmpty(sysId)) {
			browseLayout.setVisibility(View.VISIBLE);
			customerNameText.setText(address);
			updateTimeText.setText(lastUpdateTime);
		} else {
			browseLayout.setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		if (intent != null) {
			comeFrom = intent.getStringExtra("comefrom");// 纪录Intent传进来的参数
		}
		
		// Comparing against the literal is safe when comeFrom is null; any other source keeps the
		// tip and the recent row as set above.
		if("contact".equals(comeFrom)){
			tipText.setVisibility(View.GONE);
			browseLayout.setVisibility(View.GONE);
		} else if("office".equals(comeFrom)){
			tipText.setVisibility(View.GONE);
			browseLayout.setVisibility(View.GONE);
			titleText = (TextView) findViewById(R.id.title);
			titleText.setText(getResources().getString(R.string.relate_customer));
		}
		// Both parameter sets must exist before putUserParams fills them.
		requestParams = new AbRequestParams();
		searchParams = new AbRequestParams();

		putUserParams();// 上传相关参数设置

		initLists();// 列表初始化
		pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				activity.getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				activity.getResources().getDrawable(R.drawable.progress_circular));

		// Both adapters share one list, so the only difference between the two views is which
		// ListView is visible.
		customerAdapter = new CustomerAdapter(context,
				R.layout.item_customer_sign_list, displayedCustomers);
		searchAdapter = new CustomerAdapter(context,
				R.layout.item_customer_sign_list, displayedCustomers);
		listView.setAdapter(customerAdapter);
		searchListView.setAdapter(searchAdapter);
		
		/* 最近浏览客户点击处理 */
		customerLayout.setOnClickListener(new CustomerRelateConfirmListener(activity));

		/* 客户列表点击处理 */
		listView.setOnItemClickListener(new CustomerRelateItemClickListener(activity));
		searchListView.setOnItemClickListener(new CustomerRelateSearchItemClickListener(activity));
		
		/* 输入框关键字变化处理 */
		queryInput.addTextChangedListener(new CustomerRelateSearchWatcher(activity));
	}

	/**
	 * @description 列表加载下页
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Incremented before the request; on failure or an empty page the listener lowers it
		// again. Example: with page 3 shown, pulling up requests 4; an empty reply puts pageNum
		// back to 3, so the next pull asks for 4 again.
		pageNum += 1;
		requestParams.put("pageNum", pageNum + "");
		requestParams.put("levels", levelFilter + "");
		requestParams.put("statuses", statusFilter + "");
		requestParams.put("name", customerName + "");
		requestParams.put("type", customerType + "");

		QKYApplication.getInstance().httpConfig.qkyGetCustomerlist(requestParams, new CustomerPageListener());
	}

	/**
	 * @description 列表加载第一页
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// pagedCustomers is emptied now, but the visible rows stay until a successful reply
		// refills them.
		pageNum = 1;
		pagedCustomers.clear();
		requestParams.put("pageNum", pageNum + "");
		QKYApplication.getInstance().httpConfig.qkyGetCustomerlist(requestParams, new CustomerPageListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerRelateActivity");// 友盟统计
		MobclickAgent.onResume(this);
		// The first resume starts the header refresh on the view; each later resume reloads page 1
		// through reloadCustomers.
		if (firstLoad) {
			// 调用刷新方法
			pullToRefreshView.headerRefreshing();// 模拟刷新数据
			firstLoad = false;
		} else {
			reloadCustomers();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomerRelateActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * @Description分页监听类
	 */
	private class CustomerPageListener extends AbStringHttpResponseListener {
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Undoes the increment from onFooterLoad; a failed page-1 request drops pageNum to 0,
			// and onFinish brings it back to 1.
			pageNum--;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}

		@Override
		public void onFinish() {
			// This listener serves both header and footer requests, so both progress indicators
			// are stopped.
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();

			// Clamp after any rollback, so the lowest page ever requested is 1.
			if (pageNum <= 0) {
				pageNum = 1;// 从第一页开始
			}

		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// fetchedCustomers is shared with SearchResultListener; it is cleared so a reply
			// without "list" leaves an empty list instead of the previous rows.
			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}

			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				// Code "0" is a server refusal, shown as its "msg" with the page rolled back; any
				// code other than "0" or "1" changes nothing.
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
					pageNum--;
				} else if ("1".equals(jsonObject.getString("code"))) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null) {
						fetchedCustomers = JSON.parseArray(
								jsonArray.toString(), Customer.class);
					}

					// A page-1 reply replaces the collected rows instead of appending to them.
					if (pageNum == 1) {
						pagedCustomers.clear();// 分页列表数据
					}
					if (fetchedCustomers != null) {
						// An empty or missing page means the end of the data, so the page number
						// stays on the last page that had rows.
						if (fetchedCustomers.size() > 0) {
							pagedCustomers.addAll(fetchedCustomers);
						} else {
							pageNum--;// 加载最后一项清除页码
						}
					} else {
						pageNum--;// 加载最后一项清除页码
					}
					// During a search, new pages go only into the saved copy, so the search
					// results on screen are not overwritten.
					if (searchListView.getVisibility() == View.VISIBLE) {
						savedCustomers.clear();
						savedCustomers.addAll(pagedCustomers);
					} else {
						displayedCustomers.clear();
						displayedCustomers.addAll(pagedCustomers);// 将数据显示在列表中
					}
					// Both adapters are notified because both views draw from the same list.
					customerAdapter.notifyDataSetChanged();
					searchAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	/**
	 * 搜索客户监听类
	 */
	private class SearchResultListener extends AbStringHttpResponseListener {
		/**
		 * Search replies never change pageNum or the pull-to-refresh indicators.
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null) {
						fetchedCustomers = JSON.parseArray(
								jsonArray.toString(), Customer.class);
					}

					// Search results replace the display entirely; a reply without "list" leaves
					// the display empty.
					displayedCustomers.clear();
					if (fetchedCustomers != null)
						displayedCustomers.addAll(fetchedCustomers);
					searchAdapter.notifyDataSetChanged();// 更新搜索Adapter
					customerAdapter.notifyDataSetChanged();
				}
			}
		}

	}
}
