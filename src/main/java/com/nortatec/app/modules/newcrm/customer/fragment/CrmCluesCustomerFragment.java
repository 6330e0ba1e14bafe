/*
 * Shows a paged list of lead customers from the public customer pool, with pull-to-refresh,
 * load-more and a search view. Both adapters wrap the same `customers` list, so any change to it
 * shows in whichever ListView is visible. A header refresh or `refreshList` resets `pageNum` to 1,
 * and a footer load increments it. `PageCustomerCallback` appends each page to `loadedCustomers`,
 * copies the total into `customers`, and rolls `pageNum` back when a page fails or comes back
 * empty. A search snapshots the current rows, swaps the pull view for the search list, and
 * `SearchCustomerCallback` replaces `customers` with the results. `onCreateView` must build the
 * params, lists and adapters before `onResume` triggers the first load.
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
import com.nortatec.app.modules.common.activity.CustomerRelateActivity;
import com.nortatec.app.modules.crm.customer.adapter.CustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共客户池线索客户列表，支持分页刷新和搜索。
 */
public class CrmCluesCustomerFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * The hosting activity, set in onCreate; the callbacks use it for toasts and logging.
	 */
	Context context;

	/** 业务逻辑相关 **/
	public QKYApplication app;
	/**
	 * Built over the same `customers` list as `searchAdapter`, so clearing or refilling that list
	 * affects both ListViews.
	 */
	CustomerAdapter listAdapter; // 列表adapter
	private CustomerAdapter searchAdapter; // 搜索adapter
	private AbRequestParams listParams; // 获取列表接口的请求参数
	private AbRequestParams searchParams; // 搜索接口的请求参数

	/** 数据源 **/
	private List<Customer> customers; // 列表数据源
	/**
	 * Starts null and is not created in initLists; each successful response assigns a freshly
	 * parsed list, so the clear() calls only empty the previous response.
	 */
	private List<Customer> fetchedCustomers; // 网络返回的数据
	/**
	 * Holds every page fetched since the last refresh; it is emptied whenever page 1 is requested
	 * or loaded.
	 */
	private List<Customer> loadedCustomers; // 列表总数据（网络返回的拼接起来）
	@ViewInject(R.id.list) private ListView listView; // 列表
	@ViewInject(R.id.all_linear) private LinearLayout dataLayout; // 有数据时，显示该布局
	@ViewInject(R.id.lack_linear) private LinearLayout emptyLayout; // 无数据时，显示该布局
	@ViewInject(R.id.tv_no_data) private TextView noDataText; // 无数据时，显示文字

	/**
	 * Filled in clickSearch with the rows shown before the search started.
	 */
	private List<Customer> savedCustomers; // 搜索前保存数据源
	@ViewInject(R.id.search_list) private ListView searchListView; // 搜索列表
	@ViewInject(R.id.query) private EditText queryEdit; // 搜索输入框

	private CustomerRelateActivity relateActivity;

	private AbPullToRefreshView refreshView = null; // 刷新控件
	private String searchName = "";					// 搜索条件
	/**
	 * One-based page index sent as "pageNum"; it is raised before a load-more request and lowered
	 * again when that page yields nothing.
	 */
	private int pageNum = 1; 						// 页数
	/**
	 * Lets the first onResume start a visible header refresh, while later resumes reload quietly.
	 */
	private boolean firstLoad = true;				// 是否初次进入

	/**
	 * CRM搜索结果回调监听对象;
	 */
	private class SearchCustomerCallback extends NetworkErrorListener {
		public SearchCustomerCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);

			AbLogUtil.i(CrmCluesCustomerFragment.this.context, "获取客户列表失败");
			AbLogUtil.i(CrmCluesCustomerFragment.this.context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			// Drops the previous response so a reply without a "list" array adds nothing stale.
			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}

			JSONObject result = JSON.parseObject(content);
			if (result != null) {
				// Code "0" shows the server's msg and "1" is success; any other code, or
				// unparsable content, leaves the lists as they were.
				if ("0".equals(result.getString("code"))) {
					AbToastUtil.showToast(CrmCluesCustomerFragment.this.context, result.getString("msg"));
				} else if ("1".equals(result.getString("code"))) {
					JSONArray array = result.getJSONArray("list");
					// 解析客户列表JSON串
					if (array != null) {
						fetchedCustomers = JSON.parseArray(array.toString(), Customer.class);

					}
					// Cleared even when no array came back, so a successful search with no "list"
					// shows an empty result.
					customers.clear();

					if (fetchedCustomers != null) {
						customers.addAll(fetchedCustomers);
					}
					// Only the search adapter is notified, since the search ListView is the one on
					// screen during a search.
					searchAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * CRM分页获取客户列表;
	 */
	private class PageCustomerCallback extends NetworkErrorListener {
		public PageCustomerCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);

			// 获取数据失败，页数减一
			pageNum--;

			AbLogUtil.i(CrmCluesCustomerFragment.this.context, "获取客户列表失败");
			AbLogUtil.i(CrmCluesCustomerFragment.this.context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Both indicators are stopped because this one callback serves header refreshes and
			// footer loads alike.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();

			// 保证最小页数是1
			if (pageNum <= 0) {
				pageNum = 1;
			}

			// 根据数据来源来显示列表或提示暂无消息
			if (customers != null && customers.size() > 0) {
				dataLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				dataLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}

			JSONObject result = JSON.parseObject(content);
			if (result != null) {
				if ("0".equals(result.getString("code"))) {
					AbToastUtil.showToast(CrmCluesCustomerFragment.this.context, result.getString("msg"));
					// 返回不成功，页数减一
					pageNum--;
				} else if ("1".equals(result.getString("code"))) {
					JSONArray array = result.getJSONArray("list");
					// 解析JSON串
					if (array != null) {
						fetchedCustomers = JSON.parseArray(array.toString(), Customer.class);

					}
					// Covers a page-1 reply arriving after rows were appended, so page 1 never
					// duplicates existing rows.
					if (pageNum == 1) { // 获取数据成功时，如果是第一页清空保存的值
						loadedCustomers.clear();
					}
					if (fetchedCustomers != null) { // 非空判断
						// Example: with pages 1 and 2 loaded, a load-more asks for page 3; if it
						// is empty, pageNum goes back to 2 and the next pull asks for page 3
						// again.
						if (fetchedCustomers.size() > 0) { // 获取到的元素有值
							loadedCustomers.addAll(fetchedCustomers);
						} else { // 获取到的元素是空
							pageNum--;
						}
					} else { // 获取到的元素是空
						pageNum--;
					}
					// The visible list is rebuilt from every loaded page rather than only
					// appending the new one.
					customers.clear();
					customers.addAll(loadedCustomers);

					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initLists() {
		customers = new ArrayList<Customer>();
		loadedCustomers = new ArrayList<Customer>();
		savedCustomers = new ArrayList<Customer>();
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// Same request as onHeaderRefresh, but without the pull view's refreshing header.
		pageNum = 1;
		loadedCustomers.clear();
		listParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetFromPublicCustomerlist(listParams, new PageCustomerCallback(context));
	}

	/**
	 * 初始化请求参数;
	 */
	private void initParams() {
		// 准备请求获取公共客户池的数据
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}

		if (app.identityList != null) {
			// 身份信息
			if (app.identityList.getIdentity() != null) {
				listParams.put("listuserid", app.identityList.getIdentity().getSysid());
				searchParams.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			// 空间信息
			if (app.identityList.getSocial() != null) {
				listParams.put("listid", app.identityList.getSocial().getListid());
				searchParams.put("listid", app.identityList.getSocial().getListid());
			}
			// 排序
			listParams.put("sort", "updatetime");
			listParams.put("desc", "1");
			listParams.put("isnew", "1");

			// 排序
			searchParams.put("sort", "updatetime");
			searchParams.put("desc", "1");
			searchParams.put("isnew", "1");
		}
	}

	@OnClick(R.id.tv_crm_search_btn)
	private void clickSearch(View v) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		// 准备请求搜索结果得参数
		searchName = queryEdit.getText().toString();
		// Only searchParams gets "name"; the paged list request stays unfiltered and the search
		// sends no pageNum.
		searchParams.put("name", searchName);

		// 保存现在的数据源
		savedCustomers.clear();
		savedCustomers.addAll(customers);

		// 转换视图
		refreshView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);

		// 清空原数据
		customers.clear();
		listAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();

		app.httpConfig.qkyGetFromPublicCustomerlist(searchParams, new SearchCustomerCallback(context));
	}

	/**
	 * 点击返回按钮
	 */
	@OnClick(R.id.iv_title_bar_left)
	public void clickBack(View view) {
		getActivity().finish();
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		// Replaced again in onCreateView, which also creates searchParams.
		listParams = new AbRequestParams();

		app = (QKYApplication) context.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.crm_from_public_fragment, container, false);
		// Must run before any @ViewInject field is used below.
		ViewUtils.inject(this, mView);

		// 构造请求参数
		listParams = new AbRequestParams();
		searchParams = new AbRequestParams();

		// 准备初次网络请求数据
		initParams();

		// 初始化数据源
		initLists();

		refreshView = (AbPullToRefreshView) mView.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		// 初始化适配器
		listAdapter = new CustomerAdapter(context, R.layout.item_customer_sign_list, customers);
		searchAdapter = new CustomerAdapter(context, R.layout.item_customer_sign_list, customers);
		listView.setAdapter(listAdapter);
		searchListView.setAdapter(searchAdapter);

		// 设定点击监听事件
		listView.setOnItemClickListener(new CluesGonghaiItemClickListener(this));
		// The two lists use different item click listener classes.
		searchListView.setOnItemClickListener(new CluesItemClickListener(this));

		return mView;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request; PageCustomerCallback lowers it again if the page fails or is
		// empty.
		pageNum++;
		listParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetFromPublicCustomerlist(listParams, new PageCustomerCallback(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		loadedCustomers.clear();
		listParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetFromPublicCustomerlist(listParams, new PageCustomerCallback(context));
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

		// The first resume starts a header refresh through the pull view; every later resume
		// reloads page 1 through refreshList.
		if (firstLoad) {
			refreshView.headerRefreshing(); // 进入时自动刷新
			firstLoad = false;
		} else {
			// 再次进入时刷新列表
			refreshList();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 设定无数据提示文字
		noDataText.setText(context.getResources().getString(R.string.crm_clues_no_data));
	}
}
