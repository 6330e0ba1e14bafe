/*
 * Shows a paged, pull-to-refresh list of finished tasks and a separate keyword search list. The
 * tasks belong either to the current identity or, when the hosting activity passes a contract in
 * its intent extras, to that contract. onCreate fills two request-parameter sets from the stored
 * identity and the optional contract. The refresh header and load-more footer then send the list
 * parameters with a page number, and TaskListHandler parses the JSON reply, accumulates pages and
 * updates the adapter or the empty panel. searchTask hides the paged list and sends the search
 * parameters with the key given through setmSearchKey; TaskSearchHandler fills the search list
 * behind a progress dialog, and clearSearch switches back. hasAgreement picks the endpoint, and
 * typeParams is sent as "type" and picks the adapter's list type.
 */
package com.nortatec.app.modules.office.task.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.task.adapter.TaskAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成
 */
public class TaskFinishFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{
	Context context;
	private QKYApplication app;
	private ListView listView;
	private ListView searchListView;
	@ViewInject(R.id.task_all)
	private LinearLayout taskAllLayout;// 任务列表的父容器
	@ViewInject(R.id.task_is_null)
	private LinearLayout emptyLayout;
	@ViewInject(R.id.tv_task_is_null)
	private TextView emptyText;
	public AbRequestParams listParams;
	public AbRequestParams searchParams;// 请求参数容器
	public Dialog progressDialog;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Page last requested. onFooterLoad raises it before sending; a failure, a "0" code or an
	 * empty page lowers it again, and onFinish never lets it stay below 1.
	 */
	private int pageNo = 1;
	/**
	 * 1 by default and 2 once a contract is present. It is sent as "type" on every request, and a
	 * value of 2 makes the adapters use list type 1, any other value list type 0.
	 */
	private int typeParams =1;
	TaskAdapter adapter;// 适配器
	TaskAdapter searchAdapter;
	private List<Task> allTasks;// 已加载的全部任务
	private List<Task> pageTasks;// 当前页返回的任务
	/**
	 * The list handed to the list adapter. It is only cleared and refilled from allTasks, never
	 * reassigned, so the adapter's list object is the one being updated.
	 */
	private List<Task> taskList;
	private List<Task> searchResults;// 搜索结果列表
	/**
	 * Collects search results. searchTask clears it before each request, so every search replaces
	 * the previous results.
	 */
	private List<Task> searchAllTasks;
	private List<Task> searchPageTasks;
	private String searchKey = "";
	/**
	 * When true, requests go to qkyTaskByAgreementId instead of qkyGetUnfinishTaskInfo.
	 */
	private boolean hasAgreement = false;
	private Resources resources;
	
	// ----合同
	CrmAgreement agreement;
	
	/**
	 * 初始化请求参数
	 */
	private void initRequestParams() {
		// Loads the identity from the local database only if the application has none cached, and
		// stores it on the application object.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// Without an identity, "ids" and "listid" are simply left out of both parameter sets.
		if(app.identityList != null && app.identityList.getIdentity() != null){
			listParams.put("ids", app.identityList.getIdentity().getSysid());
			searchParams.put("ids", app.identityList.getIdentity().getSysid());
			AbLogUtil.i("yinyin", "ids = " + app.identityList.getIdentity().getSysid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			listParams.put("listid", app.identityList.getSocial().getListid());
			searchParams.put("listid", app.identityList.getSocial().getListid());
		}
		// Both parameter sets get the same contract fields, so list and search requests are scoped
		// to the same contract.
		if (agreement != null && !TextUtils.isEmpty(agreement.getSysid())) {
			// ---- 合同
			hasAgreement = true;
			typeParams = 2;
			listParams.put("customerid", agreement.getCustomerid());
			listParams.put("typeid", agreement.getSysid());
			listParams.put("extradata", "2305");
			
			searchParams.put("customerid", agreement.getCustomerid());
			searchParams.put("typeid", agreement.getSysid());
			searchParams.put("extradata", "2305");
		}
		
		// 公共参数
		listParams.put("type", "1");
		listParams.put("isfinish", "2");
		
		
		searchParams.put("isfinish", "2");
		searchParams.put("type", "1");
	}
	
	@Override
	public String getFragmentName() {
		return "TaskFinishFragment";
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context, app and both parameter containers must exist before initRequestParams runs,
		// because it reads app and writes into listParams and searchParams.
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		listParams = new AbRequestParams();
		taskList = new ArrayList<Task>();
		allTasks = new ArrayList<Task>();
		searchParams = new AbRequestParams();
		searchResults = new ArrayList<Task>();// 搜索结果
		searchAllTasks = new ArrayList<Task>();
		
		Intent intent = getActivity().getIntent();
		// With no extras, agreement stays null and the fragment lists the identity's own tasks.
		if (intent.getExtras() != null) {
			agreement = (CrmAgreement) intent.getExtras().get("agreement");
		}
		
		initRequestParams();
		
		resources = getResources();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_chance_createtime, container, false);
		listView = (ListView)layout.findViewById(R.id.list);
		searchListView = (ListView) layout.findViewById(R.id.search_list);
		mAbPullToRefreshView = (AbPullToRefreshView)layout.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		//设置进度条的样色
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		return layout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapters are built over taskList and searchResults, which the handlers later refill
		// in place.
		adapter = new TaskAdapter(context, R.layout.item_row_task, taskList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FinishTaskClickListener(this));
		
		// ---- 搜索
		searchAdapter = new TaskAdapter(context, R.layout.item_row_task, searchResults);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new FinishAdapterClickListener(this));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts the header refresh registered in onCreateView, so the list reloads
		// from page 1 whenever the fragment comes back.
		mAbPullToRefreshView.headerRefreshing();
		MobclickAgent.onPageStart("ChanceCreateTimeFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(getFragmentName(), " onPause()");
		MobclickAgent.onPageEnd("ChanceCreateTimeFragment");
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fills the @ViewInject fields. Until this runs, taskAllLayout, emptyLayout and emptyText
		// are null, though both handlers use them.
		ViewUtils.inject(this, view);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNo = 1;
		// ----合同
		listParams.put("type", typeParams+"");
		listParams.put("pageNo", pageNo+"");
		// Loaded pages are dropped once page 1 arrives, and new pages are appended to
		// allTasks in onSuccess.
		if (hasAgreement) {
			app.httpConfig.qkyTaskByAgreementId(listParams, new TaskListHandler(context));
		} else {
			app.httpConfig.qkyGetUnfinishTaskInfo(listParams, new TaskListHandler(context));
		}
		
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request so the reply is read as that page. For example, after page 2
		// has loaded, pageNo becomes 3 and page 3 is requested.
		pageNo++;
		// ----合同
		listParams.put("pageNo", pageNo+"");
		listParams.put("type", typeParams+"");
		if (hasAgreement) {
			app.httpConfig.qkyTaskByAgreementId(listParams, new TaskListHandler(context));
		} else {
			app.httpConfig.qkyGetUnfinishTaskInfo(listParams, new TaskListHandler(context));
		}
		
	}
	
	/**
	 * 点击刷新按钮
	 * @param view
	 */
	@OnClick(2131691721)
	public void clickRefresh(View view){
		// Shows the list container again before reloading, so the next reply decides whether the
		// empty panel returns.
		taskAllLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		mAbPullToRefreshView.headerRefreshing();
	}
	
	private class TaskListHandler extends NetworkErrorListener {

		public TaskListHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the footer's increment. After a failed page-1 refresh this gives 0, which
			// onFinish puts back to 1.
			pageNo--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// The empty panel replaces the list only when nothing is loaded. Here it is left
			// enabled with the no-data text; an empty successful reply disables it instead.
			if (taskList != null && taskList.size() == 0) {
				taskAllLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.setEnabled(true);
				emptyText.setText(R.string.list_no_data);
			} else {
				taskAllLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context,"获取任务列表成功");
			AbLogUtil.i(context,"mAbRequestParams = " + listParams.getParamString());
			if (pageTasks != null) {
				pageTasks.clear();
			}
			JSONObject object = JSON.parseObject(content);
			if (object != null) {
				// Code "0" carries a server message that is shown as a toast, and the page number
				// is rolled back. Replies with any other code change nothing except what onFinish
				// does.
				if ("0".equals(object.getString("code"))) {
					pageNo--;
					AbToastUtil.showToast(context, object.getString("msg"));
				} else if ("1".equals(object.getString("code"))) {
					// A page-1 reply throws away everything accumulated from earlier pages.
					if (pageNo == 1) {
						allTasks.clear();
					}
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray("list");
					if (jsonArray != null) {
						pageTasks = JSON.parseArray(jsonArray.toString(), Task.class);
						// --- 将List里面的人员转换
						if (pageTasks != null) {
							// Pairs each raw JSON entry with the Task parsed at the same index and
							// replaces that task's dutypartner with a parsed Member list. Entries
							// without "dutypartner" are skipped.
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONArray partners = jsonArray.getJSONObject(i).getJSONArray("dutypartner");
								if (partners == null) continue;
								List<Member> members = JSON.parseArray(partners.toString(), Member.class);
								pageTasks.get(i).setDutypartner(members);
							}
						}
					}
					if (pageTasks != null) {
						// Example: a footer load asks for page 3 and gets an empty list. The "all
						// loaded" toast appears and pageNo drops back to 2, so the next pull asks
						// for page 3 again. An empty page 1 shows no toast and leaves pageNo at 0
						// until onFinish.
						if (pageTasks.size() == 0) {
							if (pageNo > 1) {
								AbToastUtil.showToast(context, R.string.msg_all_data_loaded);
							}
							pageNo--;
						}
						if (pageTasks.size() > 0) {
							allTasks.addAll(pageTasks);
							pageTasks.clear();
						} 
					}
					
					// The adapter's list is rebuilt from the accumulated pages rather than just
					// appended to, so a page-1 reply also drops stale rows.
					taskList.clear();
					taskList.addAll(allTasks);
					
					if (typeParams == 2) {
						adapter.setListtype(1);
					} else {
						adapter.setListtype(0);
					}
					adapter.notifyDataSetChanged();
					
					// This is the "no tasks" state, as opposed to the failure state set in
					// onFailure.
					if (taskList != null && taskList.size() == 0) {
						taskAllLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						emptyLayout.setEnabled(false);
						emptyText.setText(R.string.taks_list_no_data);
					} else {
						taskAllLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
					}
				}
			}
		}
		@Override
		public void onFinish() {
			// Both indicators are finished because this handler serves header refreshes and footer
			// loads alike.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			// Restores page 1 after a rollback from page 1 so that the next footer load requests
			// page 2.
			if(pageNo <= 0){
				pageNo = 1;
			}
		}
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshList(){
		mAbPullToRefreshView.headerRefreshing();
	}
	
	/**
	 * 搜索任务
	 */
	public void searchTask() {
		// The search list takes the paged list's place until clearSearch swaps them back.
		mAbPullToRefreshView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		
		searchParams.put("type", typeParams+"");
		// Search only ever requests the first page; there is no load-more path for it.
		searchParams.put("pageNum", "1"); // 默认显示第一页数据
		// With an empty key no request is sent, and the search list stays visible with whatever it
		// last held.
		if (!TextUtils.isEmpty(searchKey)) {
			//  ---- 合同
			searchParams.put("keyword", searchKey);
			searchAllTasks.clear();
			if (hasAgreement) {
				app.httpConfig.qkyTaskByAgreementId(searchParams, new TaskSearchHandler(context));
			} else {
				app.httpConfig.qkyGetUnfinishTaskInfo(searchParams, new TaskSearchHandler(context));
			}
		}
	}
	
	/**
	 * 清空搜索
	 */
	public void clearSearch(){
		mAbPullToRefreshView.setVisibility(View.VISIBLE);
		// Empties both search lists and notifies the adapter, so an old result can't reappear in
		// the next search.
		searchAllTasks.clear();
		searchResults.clear();
		searchAdapter.notifyDataSetChanged();
		searchListView.setVisibility(View.GONE);
	}
	
	private class TaskSearchHandler extends NetworkErrorListener {

		public TaskSearchHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			// A single dialog is created on the first search and shown again on later ones.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show(); 
			}
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context,"获取任务列表成功");
			if (searchPageTasks != null) {
				searchPageTasks.clear();
			}
			JSONObject object = JSON.parseObject(content);
			if (object != null) {
				if ("0".equals(object.getString("code"))) {
					AbToastUtil.showToast(context, object.getString("msg"));
				} else if ("1".equals(object.getString("code"))) {
					JSONArray jsonArray = JSON.parseObject(content).getJSONArray("list");
					if (jsonArray != null) {
						searchPageTasks = JSON.parseArray(jsonArray.toString(), Task.class);
						// --- 将List里面的人员转换
						if (searchPageTasks != null) {
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONArray partners = jsonArray.getJSONObject(i).getJSONArray("dutypartner");
								if (partners == null) continue;
								List<Member> members = JSON.parseArray(partners.toString(), Member.class);
								searchPageTasks.get(i).setDutypartner(members);
							}
						}
					}
					// Results are appended to searchAllTasks, which searchTask emptied before the
					// request, and then copied into the adapter's list.
					if (searchPageTasks != null && searchPageTasks.size() > 0) {
						searchAllTasks.addAll(searchPageTasks);
						searchPageTasks.clear();
					} 
					searchResults.clear();
					searchResults.addAll(searchAllTasks);
					
					if (typeParams == 2) {
						searchAdapter.setListtype(1);
					} else {
						searchAdapter.setListtype(0);
					}
					searchAdapter.notifyDataSetChanged();
				}
			}
		}
		@Override
		public void onFinish() {
			// Errors during dismissal are caught and logged, so this callback doesn't throw from
			// here.
			try {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				AbLogUtil.e("TaskFinishFragment", "dismiss dialog error");
			}
		}
	}
	
	// ---- Getter and Setter
	public String getmSearchKey() {
		return searchKey;
	}
	public void setmSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	public int getmTypeParams() {
		return typeParams;
	}
	/**
	 * Affects the "type" sent with the next request and the adapters' list type, but leaves
	 * hasAgreement and the chosen endpoint unchanged.
	 */
	public void setmTypeParams(int typeParams) {
		this.typeParams = typeParams;
	}
}
