/*
 * Shows unfinished tasks in a pull-to-refresh list that loads page by page, with a separate
 * keyword search list beside it. When the host activity passes an agreement extra with a sysid,
 * both lists switch to that contract's tasks. onCreate builds the two request parameter sets,
 * onCreateView and onViewCreated find and inject views, and onActivityCreated binds two
 * TaskAdapters to taskList and searchResults. Pull-down and pull-up send requests whose replies
 * TaskListResponseHandler appends to allTasks and copies into taskList. searchTask sends one
 * request whose reply TaskSearchResponseHandler copies into searchResults, and pageNo is shared
 * between the request methods and the list handler.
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
 * 未完成任务列表Fragment
 */
public class TaskUnfinishFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Set from the host activity in onCreate; the click listeners in this package also read it to
	 * start the detail screen.
	 */
	Context context;
	private QKYApplication app;
	private AbPullToRefreshView pullRefreshView = null;
    private ListView listView;
    private ListView searchListView;
	public AbRequestParams listParams;
	public AbRequestParams searchParams;
	/**
	 * Package-visible so UnfinishTaskClickListener and UnfinishAdapterClickListener can read the
	 * tapped Task; searchAdapter serves the search list.
	 */
	TaskAdapter adapter;
	TaskAdapter searchAdapter;
	/**
	 * Bound to adapter, and rebuilt from allTasks after each successful reply so it holds every
	 * page gathered so far.
	 */
	private List<Task> taskList;
	/**
	 * Holds one parsed page from the latest reply and is emptied once its items move into
	 * allTasks.
	 */
	private List<Task> parsedTasks;
	private List<Task> allTasks;
	/**
	 * searchResults is bound to searchAdapter; allSearchResults gathers the overdue and regular
	 * matches of one search; tempSearchTasks holds one parsed array at a time.
	 */
	private List<Task> searchResults;
	private List<Task> tempSearchTasks;
	private List<Task> allSearchResults;
	/**
	 * Page last asked for, starting at 1. onFooterLoad raises it, onHeaderRefresh resets it, and
	 * the list handler lowers it when a page is empty or fails.
	 */
	private int pageNo = 1;
	/**
	 * Sent as "type" with every list and search request: 1 by default, 2 in agreement mode. A
	 * value of 2 sets adapter list type 1; anything else sets 0.
	 */
	private int typeParam = 1;
	/**
	 * While empty, searchTask shows the search list but sends no request.
	 */
	private String searchKey = "";
	public Dialog progressDialog;
	private Resources resources;
	@ViewInject(R.id.task_all)
	private LinearLayout taskAllLayout;
	@ViewInject(R.id.task_is_null)
	private LinearLayout taskIsNullLayout;
	@ViewInject(R.id.tv_task_is_null)
	private TextView emptyText;

	/**
	 * Read from the activity extras; the click listeners forward it to the detail screen.
	 */
	CrmAgreement agreement;
	private boolean agreementMode = false;  // 是否是合同下的任务列表

    @Override
    public String getFragmentName() {
        return "TaskUnfinishFragment";
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
        listParams = new AbRequestParams();
		taskList = new ArrayList<Task>();
		allTasks = new ArrayList<Task>();
		searchParams = new AbRequestParams();
		searchResults = new ArrayList<Task>();
        allSearchResults = new ArrayList<Task>();
        Intent intent = getActivity().getIntent();
        // Without extras the agreement stays null and the fragment runs in the normal
        // unfinished-task mode.
        if(null != intent.getExtras()){
        	agreement = (CrmAgreement)intent.getExtras().get("agreement");
        }
		// Must follow reading the agreement, because initRequestParams decides agreementMode and
		// typeParam from it.
		initRequestParams();
		resources = getResources();
	}

	/**
	 * 初始化请求参数
	 */
	private void initRequestParams() {
		// Loads the identity list from the database only when the application has none cached, and
		// stores it there for later use.
		if(app.identityList == null) app.identityList = DbUtil.getIdentityList(context);
		// ids and listid are added only when the identity data exists; otherwise requests go out
		// without them.
		if(app.identityList != null && app.identityList.getIdentity() != null){
			listParams.put("ids", app.identityList.getIdentity().getSysid());
			searchParams.put("ids", app.identityList.getIdentity().getSysid());
			AbLogUtil.i("yinyin", "ids = " + app.identityList.getIdentity().getSysid());
		}
		if(app.identityList != null && app.identityList.getSocial() != null){
			listParams.put("listid", app.identityList.getSocial().getListid());
			searchParams.put("listid", app.identityList.getSocial().getListid());
		}
		// An agreement with a non-empty sysid switches both parameter sets to that contract: its
		// customer id, its sysid as typeid, and a fixed extradata.
		if(agreement !=null && !TextUtils.isEmpty(agreement.getSysid())){
			agreementMode = true;
			typeParam = 2;
			listParams.put("customerid", agreement.getCustomerid());
			listParams.put("typeid", agreement.getSysid());
			listParams.put("extradata", "2305");
			searchParams.put("customerid", agreement.getCustomerid());
			searchParams.put("typeid", agreement.getSysid());
			searchParams.put("extradata", "2305");
		}
		// onHeaderRefresh, onFooterLoad and searchTask overwrite "type" with typeParam, so in
		// agreement mode "2" is what gets sent.
		listParams.put("type", "1");
		//需要将任务类型设置为未完成
        listParams.put("isfinish", "1");
		searchParams.put("isfinish", "1");
        searchParams.put("type", "1");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapters wrap taskList and searchResults directly, so the handlers change those
		// lists in place and call notifyDataSetChanged. listView and searchListView come from
		// onCreateView, which runs before this.
		adapter = new TaskAdapter(context, R.layout.item_row_task, taskList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UnfinishTaskClickListener(this));
		searchAdapter = new TaskAdapter(context, R.layout.item_row_task,
				searchResults);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new UnfinishAdapterClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chance_createtime, container, false);

		listView = (ListView)view.findViewById(R.id.list);
        searchListView = (ListView) view.findViewById(R.id.search_list);

		pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        // This fragment takes both the pull-down and the pull-up callbacks.
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fills the @ViewInject fields and binds clickRefresh; the list handler's empty-view code
		// depends on these fields being set.
		ViewUtils.inject(this, view);
	}

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Starts again from page 1; the gathered tasks are dropped only when the page-1 list
        // arrives. The list on screen changes only when the response arrives.
        pageNo = 1;
		listParams.put("type", ""+typeParam);
        listParams.put("pageNo", "" + pageNo);;
		//获取任务列表信息网络请求
		if(agreementMode){
			app.httpConfig.qkyTaskByAgreementId(listParams, new TaskListResponseHandler(context));
		}else{
			app.httpConfig.qkyGetUnfinishTaskInfo(listParams, new TaskListResponseHandler(context));
		}
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo is raised before the request, and the handler lowers it again on an empty page or
        // a failure. Example: with pages 1 to 3 shown, a pull-up asks for page 4; if page 4 is
        // empty, a toast appears and pageNo drops back to 3, so the next pull-up asks for page 4
        // again.
        pageNo++;
        listParams.put("pageNo", pageNo + "");
		listParams.put("type", ""+typeParam);
		//加载更多
		if(agreementMode){
			app.httpConfig.qkyTaskByAgreementId(listParams, new TaskListResponseHandler(context));
		}else{
			app.httpConfig.qkyGetUnfinishTaskInfo(listParams, new TaskListResponseHandler(context));
		}
    }

	public void refreshList() {
		pullRefreshView.headerRefreshing();
	}

    /**
     * Returns to the paged list and empties both search collections, so the next search starts
     * with no leftover results.
     */
    public void clearSearch() {
        pullRefreshView.setVisibility(View.VISIBLE);
        allSearchResults.clear();
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        searchListView.setVisibility(View.GONE);
    }

	/**
	 * Always uses page 1, because search results are not paged. With an empty key the search list
	 * is still shown with its earlier results, but no request is sent.
	 */
	public void searchTask() {
        pullRefreshView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
		searchParams.put("type", ""+typeParam);
        searchParams.put("pageNo", "1");
        if (!TextUtils.isEmpty(searchKey)) {
            searchParams.put("keyword", searchKey);
            // Only the gathered results are dropped here; the visible searchResults change only
            // when a successful reply arrives.
            allSearchResults.clear();
			if(agreementMode){
				app.httpConfig.qkyTaskByAgreementId(searchParams, new TaskSearchResponseHandler(context));
			}else{
				app.httpConfig.qkyGetUnfinishTaskInfo(searchParams,  new TaskSearchResponseHandler(context));
			}
        }
	}

	/**
	 * 任务列表获取的返回处理
	 */
	private class TaskListResponseHandler extends NetworkErrorListener {

		/**
		 * A new handler is made for each request; its callbacks read and change the fragment's
		 * fields directly.
		 */
		public TaskListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// Both spinners are stopped because the handler does not know which gesture started
			// the request.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Example: a pull-down sets pageNo to 1, and an empty or failed reply lowers it to 0.
			// This check puts it back to 1, so the next pull-up asks for page 2.
			if (pageNo <= 0) pageNo = 1;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i("yinyin", "获取任务列表成功");
			if(parsedTasks != null) parsedTasks.clear();
            // 解析返回的任务列表
            JSONObject jsonObj = JSON.parseObject(content);
            // A null parse result leaves the list, pageNo and the empty view unchanged.
            if (jsonObj == null) {
                return;
            }
			// Code "0" shows the server message and gives back the page number, because no page
			// was received. Codes other than "0" and "1" are ignored.
			if ("0".equals(jsonObj.getString("code"))) {
				pageNo--;
				AbToastUtil.showToast(context, jsonObj.getString("msg"));
			} else if ("1".equals(jsonObj.getString("code"))) {
				// Only a page-1 reply drops the earlier pages, so the old list stays on screen
				// until fresh data arrives.
				if (pageNo == 1) allTasks.clear();
				//  解析任务列表
				JSONArray taskTempList = JSON.parseObject(content).getJSONArray("list");
				if(taskTempList != null){
					parsedTasks = JSON.parseArray(taskTempList.toString(), Task.class);
					if(parsedTasks != null){
						// Each raw item's dutypartner array is parsed as Members and set on the
						// task at the same index; this relies on parseArray keeping the array
						// order. Items without dutypartner keep whatever the Task parse produced.
						for(int i=0;i<taskTempList.size();i++){
							JSONObject tempObject = taskTempList.getJSONObject(i);
							JSONArray dutyparners = tempObject.getJSONArray("dutypartner");
							if(dutyparners == null) continue;
							List<Member> tempMembers = JSON.parseArray(dutyparners.toString(), Member.class);
							parsedTasks.get(i).setDutypartner(tempMembers);
						}
					}
				}
                if (parsedTasks != null) {
                    if (parsedTasks.size() == 0) {
                        // On an empty page, a toast appears only beyond page 1, but pageNo is
                        // lowered either way.
                        if (pageNo > 1) {
                            AbToastUtil.showToast(context,
                                    R.string.msg_all_data_loaded);
                        }
                        pageNo--;
                    }
                    if (parsedTasks.size() > 0) {
                        allTasks.addAll(parsedTasks);
                        parsedTasks.clear();
                    }
                }
                taskList.clear();
                taskList.addAll(allTasks);
				if(typeParam==2){
					adapter.setListtype(1);
				}else{
					adapter.setListtype(0);
				}
				// After a successful reply with no tasks, the empty view is shown but disabled,
				// with the no-task text.
				if(taskList!=null&&taskList.size()==0){
					taskAllLayout.setVisibility(LinearLayout.GONE);
					taskIsNullLayout.setVisibility(LinearLayout.VISIBLE);
					taskIsNullLayout.setEnabled(false);
					emptyText.setText(R.string.taks_list_no_data);
				}else{
					taskAllLayout.setVisibility(LinearLayout.VISIBLE);
					taskIsNullLayout.setVisibility(LinearLayout.GONE);
				}
                adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Example: a pull-up that raised pageNo from 2 to 3 fails, and this returns it to 2.
			pageNo--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// If nothing is on screen, the empty view is shown enabled with the general no-data
			// text, and its button triggers clickRefresh. Otherwise the current list stays
			// visible.
			if(taskList!=null&&taskList.size()==0){
				taskAllLayout.setVisibility(LinearLayout.GONE);
				taskIsNullLayout.setVisibility(LinearLayout.VISIBLE);
				taskIsNullLayout.setEnabled(true);
				emptyText.setText(R.string.list_no_data);
			}else{
				taskAllLayout.setVisibility(LinearLayout.VISIBLE);
				taskIsNullLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}

    /**
     * 任务搜索返回处理
     */
    private class TaskSearchResponseHandler extends NetworkErrorListener {

        public TaskSearchResponseHandler(Context context) {
            super(context);
        }

		@Override
		public void onStart() {
			// The progress dialog is created once and reused for later searches.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

        @Override
        public void onFinish() {
            // Errors from dismissing the dialog are only logged, not rethrown.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                AbLogUtil.e("TaskUnfinishFragment", "dismiss dialog error");
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取任务列表成功");
			if(tempSearchTasks != null) tempSearchTasks.clear();
            // 解析返回的任务列表
			JSONObject jsonObj = JSON.parseObject(content);
            if (jsonObj == null) {
                return;
            }
            // Code "0" shows the server message and leaves the current results untouched.
            if ("0".equals(jsonObj.getString("code"))) {
                AbToastUtil.showToast(context, jsonObj.getString("msg"));
            } else if ("1".equals(jsonObj.getString("code"))) {
				// When typeParam is 1, overdue tasks come from "outofdatelist" and are placed
				// before the regular matches. Example: 2 overdue and 3 regular matches give 5
				// results, with the overdue ones first.
				if(typeParam == 1){
					//  解析过期的任务
					JSONArray taskTempList = JSON.parseObject(content).getJSONArray("outofdatelist");
					if(taskTempList != null){
						tempSearchTasks = JSON.parseArray(taskTempList.toString(), Task.class);
						if(tempSearchTasks != null){
							for(int i=0;i<taskTempList.size();i++){
								JSONObject tempObject = taskTempList.getJSONObject(i);
								JSONArray dutyparners = tempObject.getJSONArray("dutypartner");
								if(dutyparners == null) continue;
								List<Member> tempMembers = JSON.parseArray(dutyparners.toString(), Member.class);
								tempSearchTasks.get(i).setDutypartner(tempMembers);
							}
						}
					}
					if(tempSearchTasks != null && tempSearchTasks.size() > 0){
						allSearchResults.addAll(tempSearchTasks);
						tempSearchTasks.clear();
					}
				}
				//  解析任务列表
				JSONArray taskTempList = JSON.parseObject(content).getJSONArray("list");
				if(taskTempList != null){
					tempSearchTasks = JSON.parseArray(taskTempList.toString(), Task.class);
					if(tempSearchTasks != null){
						for(int i=0;i<taskTempList.size();i++){
							JSONObject tempObject = taskTempList.getJSONObject(i);
							JSONArray dutyparners = tempObject.getJSONArray("dutypartner");
							if(dutyparners == null) continue;
							List<Member> tempMembers = JSON.parseArray(dutyparners.toString(), Member.class);
							tempSearchTasks.get(i).setDutypartner(tempMembers);
						}
					}
				}
				// tempSearchTasks was emptied after the overdue pass, so if "list" is missing,
				// nothing is added twice.
				if(tempSearchTasks != null && tempSearchTasks.size() > 0){
					allSearchResults.addAll(tempSearchTasks);
					tempSearchTasks.clear();
				}
				// The visible list is replaced only now, after both arrays have been gathered.
				searchResults.clear();
                searchResults.addAll(allSearchResults);
				if(typeParam==2){
					searchAdapter.setListtype(1);
				}else{
					searchAdapter.setListtype(0);
				}
                searchAdapter.notifyDataSetChanged();
            }
        }

		@Override
		public void onFailure(int statusCode, String msg, Throwable error) {
			super.onFailure(statusCode, msg, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始请求任务信息
        pullRefreshView.headerRefreshing();
        // The same page name is passed to onPageStart and onPageEnd so the two Umeng calls pair
        // up.
        MobclickAgent.onPageStart("ChanceCreateTimeFragment"); //统计页面
    }

	@Override
    public void onPause() {
        super.onPause();
        LogUtils.i(getFragmentName(), " onPause()");
        MobclickAgent.onPageEnd("ChanceCreateTimeFragment");
    }

	public String getmSearchKey() {
		return searchKey;
	}

	/**
	 * Must be set before searchTask. A key from an earlier non-empty search stays in searchParams
	 * until a new key replaces it.
	 */
	public void setmSearchKey(String mSearchKey) {
		this.searchKey = mSearchKey;
	}

	public int getmTypeParams() {
		return typeParam;
	}

	/**
	 * Takes effect on the next request and the next adapter list type, and overrides the 2 that
	 * agreement mode set in initRequestParams.
	 */
	public void setmTypeParams(int mTypeParams) {
		this.typeParam = mTypeParams;
	}

	/**
	 * 点击刷新
	 */
	@OnClick(R.id.btn_loading_refresh)
	public void clickRefresh(View view) {
		// The list area is restored before refreshing, so the empty view is hidden while the
		// request runs.
		taskAllLayout.setVisibility(LinearLayout.VISIBLE);
		taskIsNullLayout.setVisibility(LinearLayout.GONE);
		pullRefreshView.headerRefreshing();
	}
}
