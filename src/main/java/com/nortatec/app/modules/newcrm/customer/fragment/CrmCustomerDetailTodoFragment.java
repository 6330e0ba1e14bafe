package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.modules.calendar.activity.CalendarCreateActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmAddApplyActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.CrmCustomerTodoAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmCustomerDetailTodoFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	Context context;
	/**
	 * Created on the first request and reused afterwards; shown in onStart and dismissed in
	 * onFinish.
	 */
	private Dialog progressDialog;
	private QKYApplication app;
	private AbPullToRefreshView pullRefreshView = null;
	private ListView listView;
	CrmCustomerTodoAdapter adapter;
	/**
	 * The adapter's list, refilled in place from allTodos.
	 */
	private List<CalendarRemark> todos;
	/**
	 * Pages collected since the last header refresh; emptied when a refresh starts.
	 */
	private List<CalendarRemark> allTodos;
	/**
	 * Rows parsed from the latest response; null until a response carries a list array.
	 */
	private List<CalendarRemark> fetchedTodos;
	public AbRequestParams requestParams;
	/**
	 * One-based page last requested; lowered again when a page fails or is empty.
	 */
	private int pageNum = 1;
	/**
	 * Pages shown when the last pull-down refresh started; a refresh that fails keeps them.
	 */
	private int shownPages = 1;
	private String customerId;
	private CrmNewCustomerDetailActivity activity;
	private MessageReceiver receiver;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;
	@ViewInject(R.id.tv_no_data_linear)
	private LinearLayout noDataLayout;
	@Override
	public String getFragmentName() {
		return "CrmCustomerDetailTodoFragment";
	}



	/**
	 * 初始化列表
	 */
	private void initLists(){
		todos = new ArrayList<CalendarRemark>();
		allTodos = new ArrayList<CalendarRemark>();
	}
	
	/**
	 * 初始化请求参数
	 */
	private void initRequestParams() {
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (null != app.identityList.getIdentity()) {
				requestParams.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			if (null != app.identityList.getSocial()) {
				requestParams.put("listid", app.identityList.getSocial().getListid());
			}
		}
		// Must come after customerId is read in onCreate. The list is sorted by begin time, with
		// desc set to "0".
		requestParams.put("customerid", customerId);
		requestParams.put("desc", "0");
		requestParams.put("sort", "begintime");
	}

	/**
	 * 获取待办列表的handler
	 */
	private class TodoListHandler extends NetworkErrorListener {
		public TodoListHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// The dialog is built only once; later requests just show it again if it is hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Empties the previous page's rows, so a response with no list array counts as an
			// empty page below.
			if (null != fetchedTodos) {
				fetchedTodos.clear();
			}
			JSONObject jb = JSON.parseObject(content);
			if (null != jb) {
				// Code "0" means an error message: show it and undo the page increment. Other
				// codes besides "1" change nothing.
				if ("0".equals(jb.getString("code"))) {
					AbToastUtil.showToast(context, jb.getString("msg"));
					pageNum -= 1;
				} else if ("1".equals(jb.getString("code"))) {
					JSONArray jsonArray = jb.getJSONArray("list");
					if (null != jsonArray) {
						fetchedTodos = JSON.parseArray(jsonArray.toString(), CalendarRemark.class);
					}

					// Page one replaces the collected rows; later pages append to them.
					if (pageNum == 1) {
						allTodos.clear();
					}
					if (null != fetchedTodos) {
						if (fetchedTodos.size() > 0) {
							allTodos.addAll(fetchedTodos);
						} else {
							// An empty page steps back, so the next footer load asks for the same
							// page again.
							pageNum -= 1;
						}
					} else {
						pageNum -= 1;
					}
					// Copies into the adapter's list instead of swapping the reference.
					todos.clear();
					todos.addAll(allTodos);
					adapter.notifyDataSetChanged();
					if (todos.size() > 0) {
						noDataLayout.setVisibility(View.GONE);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataLayout.setEnabled(false);
						noDataText.setText(R.string.customer_no_todothing);
					}
				}

			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			if (todos.size() > 0) {
				noDataLayout.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataLayout.setEnabled(true);
				noDataText.setText(R.string.list_no_data);
			}
			// Undoes the increment; a failed page-one request leaves 0 here, and onFinish raises
			// it to 1.
			pageNum -= 1;
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Keeps pageNum at one or more after a rollback from page 1.
			if (pageNum<=0) {
				pageNum = 1;
			}
			// A refresh that did not replace the list keeps the rows, and the pages, still shown.
			if (allTodos.isEmpty() && !todos.isEmpty()) {
				allTodos.addAll(todos);
				pageNum = shownPages;
			}
			// Any exception from dismiss is swallowed so the rest of the cleanup is not cut short.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Extras come from the host activity's intent, not from fragment arguments.
		Intent intent = getActivity().getIntent();
		if(intent!=null){
			customerId = intent.getStringExtra("customerid");
		}
		if (getActivity() instanceof CrmNewCustomerDetailActivity) {
			activity = (CrmNewCustomerDetailActivity) getActivity();
		}
		
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();

		initLists();
		// Runs after customerId is set, because the request copies it.
		initRequestParams();
		registerMessageReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_fragment_customer_detail_todo, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
	}
	
	@OnClick(R.id.btn_crm_new_todo)
	public void clickNewTodo(View v){
		Intent intent = new Intent(context,CalendarCreateActivity.class);
		intent.putExtra("customerid", customerId);
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_crm_new_apply)
	public void clickNewApply(View v){
		Intent intent = new Intent(context, CrmAddApplyActivity.class);
		// Unlike the other buttons, this takes the customer id from the loaded customer's sysid.
		// Without a loaded customer, neither extra is sent.
		if(activity!=null&&activity.getmCustomer()!=null){
			intent.putExtra("customername", activity.getmCustomer().getCustomername());	
			intent.putExtra("customerid", activity.getmCustomer().getSysid());	
		}
		startActivity(intent);
	}
	
	@OnClick(R.id.tv_no_data)
	private void clickNoDate(View v) {
        noDataLayout.setVisibility(View.GONE);
        pullRefreshView.headerRefreshing();
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new CrmCustomerTodoAdapter(context, R.layout.crm_item_customer_todo, todos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CalendarItemClickListener(this));
		// Triggers onHeaderRefresh, which makes the first request.
		pullRefreshView.headerRefreshing();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Saves how many pages are on screen before paging restarts at one; onFinish restores this
		// count if the refresh brings no rows.
		shownPages = pageNum;
		pageNum = 1;
		requestParams.put("pageNum", "" + pageNum);
		allTodos.clear();
		app.httpConfig.qkyGetTodoList(requestParams, new TodoListHandler(context));
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request; the handler lowers it if the page is empty or fails.
		pageNum += 1;
		requestParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetTodoList(requestParams, new TodoListHandler(context));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != receiver){
			// Unregisters from the same activity used in registerMessageReceiver.
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 注册Activity监听器
	 */
	public void registerMessageReceiver() {
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.nortatec.CALENDAR_MESSAGE_LIST");
		getActivity().registerReceiver(receiver, filter);
	}

	// 注册Activity内的广播接收器
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The schedule-list broadcast reloads from page one; any other action is ignored.
			if ("com.nortatec.CALENDAR_MESSAGE_LIST".equals(action)) {//日程列表广播
				pullRefreshView.headerRefreshing();
			}

		}
	}
	/**
	 * Lets the host reload the list from page one.
	 */
	public void refreshList(){
		pullRefreshView.headerRefreshing();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("ChanceCreateTimeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(getFragmentName(), " onPause()");
		MobclickAgent.onPageEnd("ChanceCreateTimeFragment");
	}
}
