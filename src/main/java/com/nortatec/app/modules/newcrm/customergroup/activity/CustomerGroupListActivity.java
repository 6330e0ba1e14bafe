/*
 * Shows the user's customer groups in a searchable list loaded from the server, using identity ids
 * taken from the app or the local database. onCreate injects views, registers a broadcast
 * receiver, builds the lists and sends the first request. Every later reload (retry tap,
 * child-screen result, edit or delete broadcast) goes through the same response handler, which
 * replaces all loaded data. allGroups holds the full last result, and displayedGroups is the
 * adapter's list: either a copy of allGroups or a subset filtered locally by name or pinyin, with
 * no request.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.newcrm.CustomerGroup;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.newcrm.customergroup.adapter.CustomerGroupAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.PinyinUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * description:客户分组列表
 */
public class CustomerGroupListActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	// loading dialog
	public Dialog progressDialog;
	// 上下拉列表
	private AbPullToRefreshView pullRefreshView = null;
	// 列表视图
	@ViewInject(R.id.list)
	private ListView listView;
	// search
	@ViewInject(R.id.query)
	private EditText searchEdit;
	// clear search
	@ViewInject(R.id.search_clear)
	ImageButton clearButton;
	// 无数据提示
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	// 搜索布局
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	// search button
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;

	/**
	 * Set to this in onCreate before initLists, because the adapter, dialogs and response handlers
	 * are built with it.
	 */
	Context context;

	private AbTitleBar titleBar;
	// 客户分组列表
	private List<CustomerGroup> loadedGroups;
	/**
	 * Holds the rows parsed from the latest successful response; it is cleared at the start of
	 * each success callback.
	 */
	private List<CustomerGroup> tempGroups;
	/**
	 * This exact list object is handed to the adapter, so it is only changed in place with clear
	 * and addAll; assigning a new list would leave the adapter showing the old one.
	 */
	List<CustomerGroup> displayedGroups;
	/**
	 * Source for every search; each filter pass reads from here, so it must hold the unfiltered
	 * data.
	 */
	List<CustomerGroup> allGroups;// 客户分组列表数据记录（全部的数据）
	CustomerGroupAdapter groupAdapter;
	// 新增加的客户分组
	private CustomerGroup newGroup;
	// 是否正在搜索客户分组
	private boolean searching = false;
	// 是否是在创建客户
	boolean selectMode;
	// 广播接收
	private MessageReceiver messageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views must be injected before initLists touches listView and searchEdit,
		// and initParams must fill the request params before loadGroups sends them.
		setAbContentView(R.layout.activity_only_list_with_refresh_and_search);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra is absent.
			selectMode = intent.getBooleanExtra("isCreateCustomer", false);
		}
		registerMessageReceiver();
		initTitleBar();
		initParams();
		initLists();
		loadGroups();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate.
		unregisterReceiver(messageReceiver);
	}

	private void initLists() {
		displayedGroups = new ArrayList<CustomerGroup>();
		loadedGroups = new ArrayList<CustomerGroup>();
		allGroups = new ArrayList<CustomerGroup>();
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置进度条的样式
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 取消上滑加载更多
		pullRefreshView.setLoadMoreEnable(false);
		// 取消下拉刷新操作
		pullRefreshView.setPullRefreshEnable(false);
		groupAdapter = new CustomerGroupAdapter(context, R.layout.item_calendar_group_list, displayedGroups);
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs the filter on every edit, so results update while typing; an empty box
				// turns the search state off and restores the full list.
				String inputStr = s.toString();
				if (TextUtils.isEmpty(inputStr)) {
					searching = false;
					disableSearch();
				} else {
					enableSearch();
				}
				searchGroups(inputStr);
			}
		});
	}

	/**
	 * 初始化公用参数
	 */
	private void initParams() {
		// Falls back to the locally stored identity when the application-level one is not set; if
		// neither exists, the request is sent without ids or listid.
		IdentityList identityList = qkyApplication.identityList;
		if (identityList == null) {
			identityList = DbUtil.getIdentityList(context);
		}
		if (identityList != null) {
			if (identityList.getIdentity() != null) {
				abRequestParams.put("ids", identityList.getIdentity().getSysid());
			}
			if (identityList.getSocial() != null) {
				abRequestParams.put("listid", identityList.getSocial().getListid());
			}
		}
	}

	/**
	 * 加载客户分组
	 */
	private void loadGroups() {
		// The same handler type serves every reload, so success always replaces the whole list.
		qkyApplication.httpConfig.qkGetCustomerGroupList(abRequestParams, new GroupListResponseHandler(context));
	}

	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.customer_group);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		ImageView actionImage = new ImageView(context);
		actionImage.setImageResource(R.drawable.btn_new_task);
		titleBar.addRightView(actionImage);
		// The right-hand title-bar icon gets its own click listener, separate from the list rows.
		actionImage.setOnClickListener(new CreateGroupClickListener(this));
	}

	private class GroupListResponseHandler extends NetworkErrorListener {
		public GroupListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// One dialog is created lazily and reused across requests; it is only shown again when
			// not already visible, so overlapping requests do not stack dialogs.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.loading));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (tempGroups != null) {
				tempGroups.clear();
			}
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				// Code "0" shows the server message and leaves the current lists untouched; any
				// other code besides "1", or no code, changes nothing.
				if ("0".equals(json.getString("code"))) {
					// 请求返回失败
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(json.getString("code"))) {
					JSONArray jsonArray = json.getJSONArray("list");
					if (jsonArray != null) {
						// When "list" is missing, tempGroups stays empty or null, so loadedGroups
						// and the screen end up empty.
						tempGroups = JSON.parseArray(jsonArray.toString(), CustomerGroup.class);
					}
					if (loadedGroups != null) {
						loadedGroups.clear();
					}
					if (tempGroups != null) {
						loadedGroups.addAll(tempGroups);
					}
					// The displayed list is replaced with the full result, dropping any active
					// filter. For example, a search showing 2 of 10 groups shows all 10 after a
					// reload.
					displayedGroups.clear();
					displayedGroups.addAll(loadedGroups);
					allGroups.clear();
					allGroups.addAll(displayedGroups);// 记录全部数据
					groupAdapter.notifyDataSetChanged();

					// The empty-state text depends on the searching flag, which only clickSearch
					// sets to true.
					if (displayedGroups.size() == 0) {
						if (searching) {
							noDataView.setText(R.string.search_result_null);
						} else {
							noDataView.setText(R.string.customer_group_list_null);
						}
						// Disabled here so tapping the empty message does not trigger clickNodata;
						// the failure path enables it so that a tap retries.
						noDataView.setEnabled(false);
						noDataView.setVisibility(View.VISIBLE);
					} else {
						noDataView.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String errorResponse, Throwable e) {
			super.onFailure(statusCode, errorResponse, e);
			// On failure, existing rows stay visible; the retry message appears only when nothing
			// is displayed.
			if (displayedGroups.size() == 0) {
				noDataView.setText(R.string.list_no_data);
				noDataView.setEnabled(true);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			// Exceptions from dismiss are swallowed, for example when the window is already gone.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			// 刷新、加载完成
			pullRefreshView.onFooterLoadFinish();
			// Both pull gestures are disabled in initLists, but ending both states keeps the view
			// consistent whichever path started the request.
			pullRefreshView.onHeaderRefreshFinish();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Re-sends the same request with the same params; there is no page parameter, so it
		// reloads the whole list.
		qkyApplication.httpConfig.qkGetCustomerGroupList(abRequestParams, new GroupListResponseHandler(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (loadedGroups != null) {
			loadedGroups.clear();
		}
		qkyApplication.httpConfig.qkGetCustomerGroupList(abRequestParams, new GroupListResponseHandler(context));
	}

	/**
	 * 处理子界面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					// The returned group is inserted at the top right away, then loadGroups
					// replaces the list with the server's version.
					newGroup = (CustomerGroup) data.getExtras().get("customergroup");
				}
				if (newGroup != null) {
					// 加入列表中
					displayedGroups.add(0, newGroup);
					allGroups.clear();
					allGroups.addAll(displayedGroups);
					groupAdapter.notifyDataSetChanged();
				}
				loadGroups();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is ended here and started in onResume, so each visible period is counted
		// once.
		MobclickAgent.onPageEnd("CustomerGroupListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerGroupListActivity");
		MobclickAgent.onResume(this);
	}

	/******************** ON CLICK ********************/

	/**
	 * 执行查询
	 */
	@OnClick(R.id.search_customer_image)
	public void clickSearch(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		String inputStr = searchEdit.getText().toString();
		// An empty box does nothing; otherwise the searching flag makes an empty result show the
		// search-empty text instead of the no-groups text.
		if (!TextUtils.isEmpty(inputStr)) {
			searching = true;
			searchGroups(inputStr);
		}
	}

	/**
	 * 清空搜索输入框中的内容
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		// Clearing the text fires afterTextChanged with an empty string, which restores the full
		// list and greys out the search button.
		searchEdit.getText().clear();
	}

	/**
	 * 重新加载
	 */
	@OnClick(R.id.tv_no_data)
	public void clickNodata(View v) {
		// The message is hidden before reloading; the handler's onStart then shows the loading
		// dialog.
		noDataView.setVisibility(View.GONE);
		loadGroups();
	}

	/**
	 * 搜索客户分组
	 */
	private void searchGroups(String keyword) {
		// A fresh result list is built on each call, so earlier results never leak into a new
		// search.
		List<CustomerGroup> searchGroups = new ArrayList<CustomerGroup>();
		if (TextUtils.isEmpty(keyword)) {
			displayedGroups.clear();
			displayedGroups.addAll(allGroups);
		} else {
			searchGroups.clear();
			String keywordStr = keyword.toString();
			String patternStr = keywordStr.toString().toLowerCase(Locale.US);
			for (CustomerGroup group : allGroups) {
				String name = group.getGroupname();
				try {
					// A group matches if its raw name contains the keyword (case-sensitive) or its
					// lowercased pinyin contains the lowercased keyword. For example, "VIP"
					// matches "VIP客户" on the first test, so pinyin conversion is skipped for it.
					if ((name.indexOf(keywordStr) != -1) || PinyinUtils.formatToPinYin(name).toLowerCase(Locale.US).indexOf(patternStr) != -1) {
						searchGroups.add(group);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			displayedGroups.clear();
			displayedGroups.addAll(searchGroups);
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * 开启搜索功能相关View
	 */
	final void enableSearch() {
		// Highlights the search area while the box has text.
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	/**
	 * 禁用搜索功能相关View
	 */
	final void disableSearch() {
		// Restores the idle look when the box is empty.
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	/******************** 广播接收处理 ********************/

	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority lets this receiver get ordered broadcasts ahead of lower-priority
		// receivers.
		filter.setPriority(1000);
		filter.addAction(CustomerGroupDetailActivity.ACTION_EDIT_CUSTOMER_GROUP);
		filter.addAction(CustomerGroupDetailActivity.ACTION_DELETE_CUSTOMER_GROUP);
		registerReceiver(messageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Both edit and delete broadcasts simply reload the full list from the server
				// instead of patching rows locally.
				if (CustomerGroupDetailActivity.ACTION_EDIT_CUSTOMER_GROUP.equals(action)) {
					loadGroups();
				} else if (CustomerGroupDetailActivity.ACTION_DELETE_CUSTOMER_GROUP.equals(action)) {
					loadGroups();
				}
			}
		}
	}
}
