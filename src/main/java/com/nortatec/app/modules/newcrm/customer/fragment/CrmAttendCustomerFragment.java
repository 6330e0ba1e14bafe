/*
 * Shows the customers related to the current user's identity as a paged pull-to-refresh list, plus
 * a name search that shows its results in a second list. Pull-down and the refresh click reload
 * page 1, pull-up asks for the next page, and CustomerListCallback merges each reply into
 * loadedCustomers and then copies that into customers, the one list both adapters display.
 * Starting a search stashes the shown rows in savedCustomers and fills customers from
 * SearchCustomerCallback; clearing the search puts the stashed rows back. pageNumber is raised
 * before a page request and lowered again when a reply adds nothing, while shownPages lets a
 * failed reload return to the page count on screen. Custom level names are fetched when the view
 * is built and appended to levelNames for the level popup.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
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
import com.nortatec.app.modules.common.adapter.CustomerSignAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.WaySelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户{我下属的（相关客户）}
 * 
 */
public class CrmAttendCustomerFragment extends BaseFragment implements
		OnFooterLoadListener, OnHeaderRefreshListener {
	@ViewInject(R.id.query)
	private EditText searchInput;
	@ViewInject(R.id.search_list)
	ListView searchListView;
	@ViewInject(R.id.search_clear)
	ImageButton clearSearchButton;
	@ViewInject(R.id.list)
	private ListView customerListView;

	/**
	 * Parameters for the paged list request. They are recreated in onCreateView and filled by
	 * loadCustomTypes with the identity ids, list id and sort keys, and pageNum is overwritten
	 * before each request. The custom-type request is also sent with this same object.
	 */
	AbRequestParams listParams;
	/**
	 * Parameters for the name search: list user and list id come from loadCustomTypes, and
	 * customerName and a page size of 50 come from clickSearch. No pageNum is put, so a search is
	 * a single request.
	 */
	AbRequestParams searchParams;

	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;
	Context context;
	public QKYApplication app;
	/**
	 * Single dialog shared by all three callbacks. Whichever onStart runs first creates it, so its
	 * text stays as loading or searching from that first creation, and later starts only show it
	 * again.
	 */
	private Dialog progressDialog;
	/**
	 * Holds the popup opened last by either selector, so dimissPopupWindow can close it.
	 */
	private PopupWindow popupWindow;
	@ViewInject(R.id.line)
	private View lineView;

	/**
	 * Index highlighted in the state popup; 0 is the leading all entry.
	 */
	int selectedStateIndex = 0;
	/**
	 * Index highlighted in the level popup; 0 is the all entry that initLists puts first.
	 */
	int selectedLevelIndex = 0;

	private List<String> stateNames;
	private List<CustomType> customTypes;
	/**
	 * Buffer for the parsed custom-type reply, which is then copied into customTypes.
	 */
	private List<CustomType> parsedCustomTypes;

	/**
	 * Level popup entries: the all entry from initLists, followed by each dic_show appended in
	 * CustomTypeCallback.onFinish.
	 */
	private List<String> levelNames;

	WaySelectAdapter selectAdapter;
	@ViewInject(R.id.tv_custom_state)
	TextView stateText;
	@ViewInject(R.id.iv_custom_state)
	ImageView stateArrow;
	@ViewInject(R.id.tv_custome_level)
	TextView levelText;
	@ViewInject(R.id.iv_custome_level)
	ImageView levelArrow;
	@ViewInject(R.id.linear_all)
	private LinearLayout contentLayout;
	@ViewInject(R.id.text_no_data_remind)
	private TextView noDataText;
	@ViewInject(R.id.ll_no_data_remind)
	private LinearLayout noDataLayout;
	private Resources resources;

	/**
	 * Rows currently displayed. Both adapters wrap this one list, so it is cleared and refilled
	 * rather than reassigned, which keeps both lists showing what it holds.
	 */
	List<Customer> customers;
	/**
	 * Copy of customers taken when a search starts. clickClearSearch restores it, and a failed
	 * page-1 reload during a search refills from it.
	 */
	List<Customer> savedCustomers;
	/**
	 * Every page fetched so far by the paged list, in page order; each successful reply copies it
	 * into customers.
	 */
	private List<Customer> loadedCustomers;
	/**
	 * Scratch list for the rows parsed from the latest reply, used by both the list and search
	 * callbacks and cleared at the start of each success.
	 */
	private List<Customer> searchResults;

	CustomerSignAdapter customerAdapter;
	CustomerSignAdapter searchResultAdapter;

	AbPullToRefreshView refreshView = null;
	String searchKeyword = "";
	/**
	 * Last page requested, counting from 1. A footer load raises it before sending, and the
	 * callbacks lower it again when nothing was added.
	 */
	private int pageNumber = 1;
	/**
	 * Pages shown when the last page-1 reload started; a reload that fails keeps them.
	 */
	private int shownPages = 1;

	/**
	 * Set by clickSearch and reset by clickClearSearch; it decides whether savedCustomers holds
	 * the list to restore.
	 */
	boolean isSearching = false;

	@Override
	public String getFragmentName() {
		return "CrmAttendCustomerFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Context, resources and application are taken before super.onCreate. The listParams made
		// here is replaced in onCreateView.
		context = getActivity();
		resources = getResources();
		listParams = new AbRequestParams();
		app = (QKYApplication) context.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crm_attend_customer,
				container, false);

		ViewUtils.inject(this, view);
		// The search icon starts disabled; enableSearchIcon turns it back on.
		disableSearchIcon();
		// searchParams must exist before loadCustomTypes runs, because that method writes the
		// identity keys into both parameter sets.
		listParams = new AbRequestParams();
		searchParams = new AbRequestParams();
		loadCustomTypes();
		// initLists must run before the adapters below are built over customers, or they would
		// wrap null.
		initLists();

		refreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		customerAdapter = new CustomerSignAdapter(context,
				R.layout.item_customer_sign_list, customers);
		// The search adapter wraps the same customers list as the main adapter, so search results
		// appear by refilling customers.
		searchResultAdapter = new CustomerSignAdapter(context,
				R.layout.item_customer_sign_list, customers);
		customerListView.setAdapter(customerAdapter);
		searchListView.setAdapter(searchResultAdapter);
		customerListView
				.setOnItemClickListener(new CustomerItemClickListener(this));
		searchListView
				.setOnItemClickListener(new AttendCustomerItemClickListener(this));
		// 查询搜索
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		return view;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page number is raised before the request, so the reply is read as that page. For
		// example, with 2 pages shown this asks for page 3, and a failure or empty reply brings
		// the count back to 2.
		pageNumber++;
		listParams.put("pageNum", pageNumber + "");
		app.httpConfig.qkyRelateCustomer(listParams,
				new CustomerListCallback(context));

	}

	/** 客户列表加载回调 */
	private class CustomerListCallback extends NetworkErrorListener {
		public CustomerListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// A code-0 reply to page 1 lowers pageNumber to 0; this puts it back to 1, so the next
			// footer load asks for page 2.
			if (pageNumber <= 0)
				pageNumber = 1;
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// A failed page-1 reload finds loadedCustomers emptied by reloadFirstPage or
			// onHeaderRefresh. It is refilled from the rows still on screen, and pageNumber is set
			// so that the decrement lands on shownPages: with 3 pages shown it becomes 4, then 3.
			if (pageNumber == 1 && loadedCustomers.isEmpty()) {
				loadedCustomers.addAll(isSearching ? savedCustomers : customers);
				pageNumber = shownPages + 1;   // the decrement below leaves the pages shown
			}
			// For a footer load this undoes the increment, so the failed page is requested again
			// on the next pull-up.
			pageNumber--;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			// On failure the no-data layout is left enabled, while the empty success case disables
			// it.
			if (customers != null && customers.size() > 0) {
				contentLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(R.string.list_no_data);
				noDataLayout.setEnabled(true);
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("devuser", "我下属的客户列表 = "
					+ listParams.getParamString());
			// searchResults is reused as the parse buffer. Clearing it first means a reply without
			// a list falls into the empty branch instead of adding the previous rows.
			if (searchResults != null) {
				searchResults.clear();
			}

			JSONObject jResult = JSON.parseObject(content);
			if (jResult != null) {
				if ("0".equals(jResult.getString("code"))) {
					AbToastUtil.showToast(context,
							jResult.getString("msg"));
					// An error reply counts as no page loaded, so the number goes back.
					pageNumber--;
				} else if ("1".equals(jResult.getString("code"))) {
					JSONArray array = jResult.getJSONArray("list");
					if (array != null) {
						searchResults = JSON.parseArray(array.toString(),
								Customer.class);
					}
					// Page 1 replaces everything fetched before; later pages append to it.
					if (pageNumber == 1) {
						loadedCustomers.clear();
					}
					if (searchResults != null) {
						if (searchResults.size() > 0) {
							loadedCustomers.addAll(searchResults);
						} else {
							// An empty page past the first means the end was reached, and the
							// number is lowered so the same page is requested on the next pull-up.
							// An empty page 1 drops to 0, which onFinish restores to 1.
							if (pageNumber > 1) {
								AbToastUtil.showToast(context,
										R.string.msg_all_data_loaded);
							}
							pageNumber--;
						}
					} else {
						pageNumber--;
					}
					customers.clear();
					customers.addAll(loadedCustomers);
					customerAdapter.notifyDataSetChanged();
					if (customers != null && customers.size() > 0) {
						contentLayout.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
					} else {
						contentLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText(R.string.no_attender_customer);
						noDataLayout.setEnabled(false);
					}
				}
			}

		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Remembers how many pages are shown, so a failed reload can restore that count in
		// onFailure.
		shownPages = pageNumber;
		pageNumber = 1;
		// The list is cleared before the reply arrives; a failed refresh refills it from the
		// rows still shown. onSuccess also clears it for page 1.
		loadedCustomers.clear();
		listParams.put("pageNum", pageNumber + "");
		app.httpConfig.qkyRelateCustomer(listParams,
				new CustomerListCallback(context));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmAttendCustomerFragment"); // 统计页面
		MobclickAgent.onResume(this.getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmAttendCustomerFragment");
		MobclickAgent.onPause(this.getActivity());
	}

	// 点击刷新第一页
	@OnClick(2131691770)
	private void clickRefresh(View view) {
		reloadFirstPage();
	}

	// 点击搜索图标，搜索
	@OnClick(R.id.search)
	private void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		// Uses searchKeyword as it stands; nothing in this method reads searchInput.
		searchParams.put("customerName", searchKeyword);
		searchParams.put("pageSize", "50");
		// Only the first search in a row saves the list, so a second search keeps the original
		// rows rather than the first search's results.
		if (!isSearching) {
			savedCustomers.clear();
			savedCustomers.addAll(customers);
		}
		isSearching = true;
		refreshView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		// Emptying customers blanks both lists until the search reply arrives.
		customers.clear();
		customerAdapter.notifyDataSetChanged();
		searchResultAdapter.notifyDataSetChanged();
		app.httpConfig.qkyRelateCustomer(searchParams,
				new SearchCustomerCallback(context));
	}

	// 查询回调
	class SearchCustomerCallback extends NetworkErrorListener {
		public SearchCustomerCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() { 
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.searching); 
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() { 
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error); 
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// This callback never touches pageNumber or loadedCustomers, so the paged state is
			// kept through a search.
			if (searchResults != null) { 
				searchResults.clear();
			}

			JSONObject jResult = JSON.parseObject(content); 
			if (jResult != null) {
				if ("0".equals(jResult.getString("code"))) {
					AbToastUtil.showToast(context,
							jResult.getString("msg"));
				} else if ("1".equals(jResult.getString("code"))) {
					JSONArray array = jResult.getJSONArray("list");
					if (array != null) {
						searchResults = JSON.parseArray(array.toString(),
								Customer.class); 
					}
					// A code-1 reply without a list leaves customers empty.
					customers.clear();
					if (searchResults != null) {
						customers.addAll(searchResults);
					}
					searchResultAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	// 重新加载第一页
	final void reloadFirstPage() {
		// Same reset as onHeaderRefresh, but started by a click instead of a pull.
		shownPages = pageNumber;
		pageNumber = 1;
		loadedCustomers.clear();
		listParams.put("pageNum", pageNumber + "");
		app.httpConfig.qkyRelateCustomer(listParams,
				new CustomerListCallback(context));
	}

	// 加载客户自定义分类
	private void loadCustomTypes() {
		// The identity is read from the local database only when the application does not already
		// hold it. If both are null, no identity or sort keys are added.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				listParams
						.put("ids", app.identityList.getIdentity().getSysid());
				listParams.put("listuserid", app.identityList.getIdentity()
						.getSysid());
				searchParams.put("listuserid", app.identityList.getIdentity()
						.getSysid());
			}
			if (app.identityList.getSocial() != null) {
				listParams.put("listid", app.identityList.getSocial()
						.getListid());
				searchParams.put("listid", app.identityList.getSocial()
						.getListid());
			}
			// These sort and level-type keys go into listParams, so they are also sent with every
			// later customer-list request.
			listParams.put("sort", "updatetime");
			listParams.put("desc", "1");
			listParams.put("sontype", "CUSTOMLEVEL");
		}
		// The request is sent even when no identity could be found.
		app.httpConfig.qkyBackGetCustomType(listParams,
				new CustomTypeCallback(context));
	}

	/** 获取客户自定义类型回调 */
	private class CustomTypeCallback extends NetworkErrorListener {
		public CustomTypeCallback(Context context) {
			super(context);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
			}
			int size = customTypes.size();
			if (customTypes != null && size > 0) {
				// Each type's dic_show is appended after the all entry, so level index i+1 matches
				// customTypes index i.
				for (int i = 0; i < size; i++) {
					new String();
					String name = customTypes.get(i).getDic_show();
					levelNames.add(name);
				}
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error); 
			AbLogUtil.i(context, "获取自定义类型失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject jresult = JSON.parseObject(content);
			if ("0".equals(jresult.getString("code"))) {
				AbToastUtil.showToast(context,
						jresult.getString("msg"));
			} else if ("1".equals(jresult.getString("code"))) {
				// 得到自定义分类数组
				if (parsedCustomTypes != null && parsedCustomTypes.size() > 0) {
					parsedCustomTypes.clear();
				}
				parsedCustomTypes = JSON.parseArray(jresult.getString("list"),
						CustomType.class);
				// customTypes is emptied on every code-1 reply and refilled only when the parsed
				// list has entries.
				customTypes.clear();
				if (parsedCustomTypes != null && parsedCustomTypes.size() > 0) {
					customTypes.addAll(parsedCustomTypes);
				}
			}
		}
	}

	@OnClick(R.id.img_back)
	public void clickBack(View view) {
		getActivity().finish();
	}

	// 清除搜索内容，显示全部列表
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		searchInput.getText().clear();
		refreshView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		if (isSearching) {
			customers.clear();
			customers.addAll(savedCustomers);
			isSearching = false;
		}
		customerAdapter.notifyDataSetChanged();
		searchResultAdapter.notifyDataSetChanged();
	}

	// 选择客户分类弹出列表
	@OnClick(R.id.linear_cus_custome_level)
	public void clickSelectLevel(View view) {
		levelArrow.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		View contentView = View.inflate(context,
				R.layout.popwindow_time_select, null);
		ListView timeList = (ListView) contentView
				.findViewById(R.id.list);
		LinearLayout rootLayout = (LinearLayout) contentView
				.findViewById(R.id.root_layout);

		// A new adapter is built each time the popup opens, over the live levelNames list.
		// selectAdapter is shared with the state popup and points at whichever popup opened last.
		selectAdapter = new WaySelectAdapter(context, R.layout.item_time_select,
				levelNames);

		timeList.setAdapter(selectAdapter);
		selectAdapter.setSelectItem(selectedLevelIndex);
		selectAdapter.notifyDataSetChanged();
		timeList.setOnItemClickListener(new LevelItemClickListener(this));

		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_black));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Full-size popup anchored below lineView.
		popupWindow.showAsDropDown(lineView);

		popupWindow.setOnDismissListener(new LevelDismissListener(this));
		rootLayout.setOnClickListener(new LevelPopupCloseListener(this));
	}

	// 选择客户状态弹出列表
	@OnClick(R.id.linear_cus_custome_state)
	public void clickSelectState(View view) {
		stateArrow.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		View contentView = View.inflate(context,
				R.layout.popwindow_time_select, null);
		LinearLayout rootLayout = (LinearLayout) contentView
				.findViewById(R.id.root_layout);
		ListView timeList = (ListView) contentView
				.findViewById(R.id.list);

		selectAdapter = new WaySelectAdapter(context, R.layout.item_time_select,
				stateNames);

		timeList.setAdapter(selectAdapter);
		selectAdapter.setSelectItem(selectedStateIndex);
		selectAdapter.notifyDataSetChanged();
		timeList.setOnItemClickListener(new StateItemClickListener(this));

		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_black));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(lineView);

		popupWindow.setOnDismissListener(new StateDismissListener(this));
		rootLayout.setOnClickListener(new StatePopupCloseListener(this));

	}

	// 关闭选择条件窗口
	public void dimissPopupWindow() {
		// Nulling the field after dismissing makes a second call do nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	// 初始化界面列表
	private void initLists() {
		// customers, loadedCustomers and savedCustomers are created here once and only cleared and
		// refilled after that. Both name lists start with the all entry, so popup index 0 means
		// all.
		customers = new ArrayList<Customer>();
		loadedCustomers = new ArrayList<Customer>();
		savedCustomers = new ArrayList<Customer>();
		stateNames = new ArrayList<String>();
		stateNames.add(resources.getString(R.string.all));
		stateNames.add("尚未接触");
		stateNames.add("跟进中");
		stateNames.add("已签约");
		stateNames.add("回款中");
		stateNames.add("已回款");
		
		levelNames = new ArrayList<String>();
		levelNames.add(resources.getString(R.string.all));
		customTypes = new ArrayList<CustomType>();
		parsedCustomTypes = new ArrayList<CustomType>();
	}

	// 启用搜索框图标
	final void enableSearchIcon() {
		searchImage.setEnabled(true);
		searchImage.setBackgroundColor(getResources().getColor(
				R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	// 禁用搜索框图标
	final void disableSearchIcon() {
		searchImage.setEnabled(false);
		searchImage.setBackgroundColor(getResources().getColor(
				R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Puts the pull view into its header-refresh state once the views exist; onCreateView
		// itself sends no customer-list request.
		refreshView.headerRefreshing();
	}
}
