/*
 * Shows the calendar groups fetched from the server as a paged, pull-to-refresh list that can be
 * filtered by keyword, and creates new groups from a list of members returned to this screen.
 * onCreate binds views, registers a broadcast receiver, fills the shared request parameters and
 * starts a header refresh. Header refresh and footer load both send the same parameter map with a
 * page number and keyword, and GroupListResponseHandler merges the pages into loadedGroups and
 * copies them into the adapter's list. A successful group creation or a matching broadcast starts
 * another header refresh, so currentPage, keyword and the parameter map are shared across every
 * request.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarGroup;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.calendar.adapter.CalendarGroupAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull listeners so one refresh view drives reloading from page 1 and loading
 * further pages.
 */
public class CalendarGroupListActivity extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Log tag for send failures in GroupSendResponseHandler.
	 */
	private static final String TAG = "CEOFriendListAcivity";

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.tv_no_data)
	private TextView tvNoData;
	@ViewInject(R.id.query)
	private EditText queryEdit;

	private AbTitleBar titleBar;
	/** 上下文 */
	Context context;
	/** 数据模型 */
	private List<CalendarGroup> groups;

	/** 加载了的数据模型 */
	private List<CalendarGroup> loadedGroups;
	/**
	 * Last page parsed from a response; null until a response carries a groups array.
	 */
	private List<CalendarGroup> pageGroups;
	CalendarGroupAdapter adapter;
	/**
	 * Comma-joined member sysids built in onActivityResult and sent as userids.
	 */
	private String SELECTED_MEMBER_IDS = "";
	/**
	 * Up to three comma-joined member names, sent as the new group's name.
	 */
	private String SELECTED_MEMBER_NAMES = "";
	private MessageReceiver mMessageReceiver;
	/** 下拉刷新控件 */
	AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * One-based page counter, raised before a footer request and lowered again when that request
	 * fails, returns code 0 or returns an empty page, so the next footer load asks for the same
	 * page.
	 */
	private int currentPage = 1;

	@ViewInject(R.id.search_clear)
	ImageButton clearSearch;
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;
	/**
	 * Sent as the keyword parameter with every list request; clickSearch sets it from the query
	 * box.
	 */
	String keyword = "";
	boolean isSearching = false;

	final void initialize() {
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(
				R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	/**
	 * 禁用搜索按钮
	 */
	final void disableSearch() {
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(
				R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	private void initLists() {
		groups = new ArrayList<CalendarGroup>();
		loadedGroups = new ArrayList<CalendarGroup>();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// Prefers the in-memory identity and falls back to the stored copy; if both are null the
		// user and list ids are simply not sent.
		IdentityList identitylist = qkyApplication.identityList;
		if (identitylist == null) {
			identitylist = DbUtil.getIdentityList(context);
		}
		if (identitylist != null) {
			if (identitylist.getIdentity() != null) {
				abRequestParams.put("listuserid", identitylist.getIdentity().getSysid());
			}

			if (identitylist.getSocial() != null) {
				abRequestParams.put("listid", identitylist.getSocial().getListid());
			}
		}
		// Page size and isfinish are fixed here once and reused by every list request.
		abRequestParams.put("pageSize", "20");// 每页条数
		abRequestParams.put("isfinish", "0");
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.worker_calendar);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView addMemberImage = new ImageView(context);
		addMemberImage.setImageResource(R.drawable.btn_new_task);
		titleBar.addRightView(addMemberImage);
		addMemberImage.setOnClickListener(new GroupListAddMemberClickListener(this));
	}

	/**
	 * Hides the keyboard and empties the query box, but leaves keyword unchanged.
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		queryEdit.getText().clear();
	}

	@OnClick(R.id.tv_no_data)
	public void clickNodata(View view) {
		tvNoData.setVisibility(View.GONE);
		// Starting the header refresh calls onHeaderRefresh, which reloads from page 1.
		mAbPullToRefreshView.headerRefreshing();
	}

	@OnClick(R.id.ll_search_customer_image)
	public void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		String keywords = queryEdit.getText().toString();
		// An empty query is ignored, so the previous keyword stays in force.
		if(!TextUtils.isEmpty(keywords)){
			keyword = keywords;
			isSearching = true;
			mAbPullToRefreshView.headerRefreshing();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 is the result that carries a memberlist extra.
		case 0:
			if (resultCode == RESULT_OK) {

				ArrayList<Member> list = null;
				if (data != null && data.getExtras() != null) {
					try {
						// Any failure in the cast or lookup is swallowed and leaves list null, so
						// no create request is sent.
						list = (ArrayList<Member>) data.getExtras().get("memberlist");
					} catch (Exception e) {
					}
				}
				SELECTED_MEMBER_IDS = "";
				SELECTED_MEMBER_NAMES = "";
				// An empty list still sends a request, with empty ids and name.
				if (list != null) {
					int size = list.size();
					Log.d("zhang", "size " + size);
					for (int i = 0; i < size; i++) {
						// Example: members with sysids 1..4 and names A..D give ids "1,2,3,4" and
						// names "A,B,C"; index 2 takes no trailing comma, and with two members the
						// last index does, giving "1,2" and "A,B".
						if (i != size - 1) {
							SELECTED_MEMBER_IDS += list.get(i).getSysid() + ",";
						} else {
							SELECTED_MEMBER_IDS += list.get(i).getSysid();
						}
						// 群组名称最多取前三个成员的名字
						if (i < 3) {
							if (i != 2 && i != size - 1) {
								SELECTED_MEMBER_NAMES += list.get(i).getUser_name() + ",";
							} else {
								SELECTED_MEMBER_NAMES += list.get(i).getUser_name();
							}
						}
					}
					// These keys are added to the same map the list requests use.
					abRequestParams.put("groupid", "0");// 群id
					abRequestParams.put("groupname", SELECTED_MEMBER_NAMES);// 群组名称
					abRequestParams.put("userids", SELECTED_MEMBER_IDS);
					Log.i("sunqian", "新建日程群组   " + abRequestParams.getParamString());
					qkyApplication.httpConfig.qkyAddorGroupCalendar(abRequestParams,
							new GroupSendResponseHandler(context));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_only_list_with_refresh_and_search);
		ViewUtils.inject(this); // 注入view和事件
		context = this;
		registerMessageReceiver();
		initTitleBar();
		initParams();
		initLists();

		// 获取到刷新控件
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// The adapter shares groups by reference, so notifyDataSetChanged after an in-place refill
		// is enough.
		adapter = new CalendarGroupAdapter(context, R.layout.item_calendar_group_list, groups);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupListItemClickListener(this));
		queryEdit.addTextChangedListener(new GroupListSearchWatcher(this));

		// Starts the first load of page 1.
		mAbPullToRefreshView.headerRefreshing();

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver in onCreate.
		super.onDestroy();
		// 移除广播
		unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advanced before the request; GroupListResponseHandler rolls it back if the page is not
		// usable.
		currentPage++;
		// 加载下一页
		abRequestParams.put("pageNum", currentPage + "");
		abRequestParams.put("keyword", keyword);
		qkyApplication.httpConfig.qkyGetGroupListCalendar(abRequestParams,
				new GroupListResponseHandler(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		currentPage = 1;
		// The response handler also clears this list on page 1, so a stale page cannot stay mixed
		// in.
		if (loadedGroups != null) {
			loadedGroups.clear();
		}
		abRequestParams.put("pageNum", currentPage + "");
		abRequestParams.put("keyword", keyword);
		Log.d("sunqian", "获取群组列表  " + abRequestParams.getParamString());
		qkyApplication.httpConfig.qkyGetGroupListCalendar(abRequestParams,
				new GroupListResponseHandler(context));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CEOFriendListAcivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CEOFriendListAcivity");
		MobclickAgent.onResume(this);
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only changes the order among receivers of ordered broadcasts.
		filter.setPriority(1000);
		filter.addAction("com.nortatec.CALENDAR_GROUP_MESSAGE_LIST");
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action reloads the list from page 1.
			if ("com.nortatec.CALENDAR_GROUP_MESSAGE_LIST".equals(intent.getAction())) {
				mAbPullToRefreshView.headerRefreshing();
			}
		}
	}

	public class GroupSendResponseHandler extends NetworkErrorListener {
		private Dialog progressDialog;

		public GroupSendResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i(TAG, "statusCode = " + statusCode);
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
			// The dialog is created on the first start of this handler and reused if it starts
			// again.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.sending));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject contentJSON = JSON.parseObject(content);
			// Code "1" reloads the list so the new group appears; any other code shows the
			// server's msg.
			if ("1".equals(contentJSON.getString("code"))) {
				mAbPullToRefreshView.headerRefreshing();
			} else {
				AbToastUtil.showToast(context, contentJSON.getString("msg"));
			}
		}
	}

	/**
	 * 获取群组列表Handler
	 * 
	 */
	private class GroupListResponseHandler extends NetworkErrorListener {

		public GroupListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Empties the previous page so a response without a groups array adds nothing.
			if (pageGroups != null) {
				pageGroups.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject contentJSON = JSON.parseObject(content);
			if (contentJSON != null) {
				// Code "0" rolls back the page counter, shows the msg and leaves the list as it
				// was; codes other than "0" and "1" change nothing.
				if ("0".equals(contentJSON.getString("code"))) {
					currentPage--;
					AbToastUtil.showToast(context, contentJSON.getString("msg"));
					return;
				} else if ("1".equals(contentJSON.getString("code"))) {
					AbLogUtil.i(context, "currentPage ： " + currentPage);
					JSONArray temp = contentJSON.getJSONArray("groups");
					if (temp != null) {
						pageGroups = JSON.parseArray(temp.toString(), CalendarGroup.class);
					}
					// Page 1 replaces rather than extends the accumulated list.
					if (currentPage == 1) {
						if (loadedGroups != null) {
							loadedGroups.clear();
						}
					}
					if (pageGroups != null) {
						// An empty page means there are no more pages, so the counter steps back;
						// on page 1 it drops to 0 and onFinish restores it to 1.
						if (pageGroups.size() == 0) {
							currentPage--;
						}
						loadedGroups.addAll(pageGroups);
					}
					groups.clear();
					groups.addAll(loadedGroups);

					adapter.notifyDataSetChanged();
					// Disabled so that tapping the "no groups" text does not retry, unlike the
					// failure message.
					if (groups.size() == 0) {
						tvNoData.setText(R.string.group_coworker_null);
						tvNoData.setEnabled(false);
						tvNoData.setVisibility(View.VISIBLE);
					} else {
						tvNoData.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// On a failed first load with nothing shown, an enabled message appears, and tapping
			// it retries through clickNodata.
			if (currentPage == 1) {
				if (groups.size() == 0) {
					tvNoData.setText(R.string.list_no_data);
					tvNoData.setEnabled(true);
					tvNoData.setVisibility(View.VISIBLE);
				} else {
					tvNoData.setVisibility(View.GONE);
				}
			}
			// Example: a failed footer load of page 3 returns the counter to 2; a failed page 1
			// gives 0, which onFinish corrects.
			currentPage--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			// Keeps the counter one-based after a rollback on page 1.
			if (currentPage == 0) {
				currentPage = 1;
			}
			// Both indicators are stopped, because the handler does not know whether a header or a
			// footer action started the request.
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}
}
