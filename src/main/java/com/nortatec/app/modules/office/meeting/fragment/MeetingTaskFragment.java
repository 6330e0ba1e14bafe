/*
 * Loads one meeting's tasks from the server page by page and shows them in a pull-to-refresh list.
 * onCreate builds the shared request parameters from the cached identity and the hosting
 * activity's meeting id. A header refresh resets to page 1 and drops the collected tasks, and a
 * footer load moves to the next page. Both send the same request with a TaskListResponseHandler,
 * which appends the parsed tasks to allTasks, copies them into displayTasks (the adapter's list)
 * and switches between the list and the empty view. The lifecycle order matters: onCreate makes
 * the lists, onCreateView finds listView and refreshView, and onActivityCreated builds the adapter
 * that responses later update.
 */
package com.nortatec.app.modules.office.meeting.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.task.adapter.TaskAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeetingTaskFragment extends BaseFragment implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * The hosting activity, set in onCreate; MeetingTaskItemClickListener also uses it to start
	 * the detail screen.
	 */
	Context context;
	private QKYApplication app;
	/**
	 * One parameter set reused for every request; only pageNum changes between requests.
	 */
	public AbRequestParams requestParams;
	// 返回数据的集合
	private List<Task> fetchedTasks;
	/**
	 * The adapter's backing list; it is only cleared and refilled, never reassigned, so the
	 * adapter keeps seeing it.
	 */
	private List<Task> displayTasks;
	/**
	 * Tasks collected over all pages loaded since the last header refresh.
	 */
	private List<Task> allTasks;

	@ViewInject(R.id.task_all)
	private LinearLayout listContainer;

	@ViewInject(R.id.task_is_null)
	private LinearLayout emptyContainer;

	@ViewInject(R.id.tv_task_is_null)
	private TextView emptyText;

	private String meetingId;

	private AbPullToRefreshView refreshView = null;

	/**
	 * 1-based page of the last request; responses that bring no data roll it back so the same page
	 * is asked for again.
	 */
	private int pageNum = 1;

	/**
	 * Read only when a successful response arrives: 2 selects adapter list type 1, and any other
	 * value selects type 0.
	 */
	private int typeParams = 1;

	// ListView列表
	private ListView listView;

	/**
	 * Package-visible so the item click listener can look up the tapped task.
	 */
	TaskAdapter adapter;

	@Override
	public String getFragmentName() {
		return "MeetingTaskFragment";
	}

	// 无数据刷新
	@OnClick(R.id.iv_no_data_btn)
	public void clickRefresh(View view) {
		// The list container is shown again before refreshing, because a failed or empty load may
		// have hidden it.
		listContainer.setVisibility(View.VISIBLE);
		emptyContainer.setVisibility(View.GONE);
		refreshView.headerRefreshing();
	}

	/* 初始化请求参数 */
	private void initRequestParams() {
		// The identity is read from the database only when the application has none cached, and it
		// is then kept on the application.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if ((app.identityList != null) && (app.identityList.getIdentity() != null)) {
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if ((app.identityList != null) && (app.identityList.getSocial() != null)) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// meetingid is always put; it is null if the activity's intent had no such extra.
		requestParams.put("meetingid", meetingId);
	}

	public int getmTypeParams() {
		return typeParams;
	}

	/**
	 * Takes effect on the next successful response, the only place typeParams is read.
	 */
	public void setmTypeParams(int typeParams) {
		this.typeParams = typeParams;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the @ViewInject fields and clickRefresh, which the response handler and the empty
		// view depend on.
		ViewUtils.inject(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// displayTasks (from onCreate) and listView (from onCreateView) are both set by this
		// point.
		adapter = new TaskAdapter(context,
				R.layout.item_row_task, displayTasks);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MeetingTaskItemClickListener(this));
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		displayTasks = new ArrayList<Task>();
		allTasks = new ArrayList<Task>();
		
		// The meeting id comes from the hosting activity's intent, not from fragment arguments.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			meetingId = intent.getStringExtra("meetingid");
		}

		// Needs app and requestParams, which are assigned just above.
		initRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contents = inflater.inflate(R.layout.fragment_meeting_task,
				container, false);
		listView = (ListView) contents.findViewById(R.id.list);
		refreshView = (AbPullToRefreshView) contents.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		refreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		return contents;
	}

	// 上拉加载更多
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// For example, after page 2 this asks for page 3; if page 3 comes back empty, onSuccess
		// sets pageNum back to 2.
		pageNum++;
		requestParams.put("pageNum", "" + pageNum);

		app.httpConfig.qkyMeetingTaskList(requestParams, new TaskListResponseHandler(context));
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		requestParams.put("pageNum", "" + pageNum);
		
		// allTasks is emptied before the request, but displayTasks keeps the old rows until a
		// response replaces them.
		allTasks.clear();

		app.httpConfig.qkyMeetingTaskList(requestParams, new TaskListResponseHandler(context));
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(getFragmentName(), " onPause()");
		MobclickAgent.onPageEnd("MeetingTaskFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume, including a return from the task detail screen, reloads from page 1.
		refreshView.headerRefreshing();
		MobclickAgent.onPageStart("MeetingTaskFragment");
	}

	public void refreshList() {
		refreshView.headerRefreshing();
	}

	// 处理返回结果
	private class TaskListResponseHandler extends NetworkErrorListener {

		public TaskListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// The same handler serves header and footer requests, so both progress states are
			// ended.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// The rollbacks in onSuccess and onFailure can push a first-page request to 0; this
			// keeps pageNum at 0 or more, so the next footer load asks for page 1 again.
			if (pageNum <= 0) {
				pageNum = 0;
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (fetchedTasks != null) {
				fetchedTasks.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				// Code "0" rolls back the page step and shows the server message, leaving the
				// displayed list unchanged.
				if ("0".equals(jsonObject.getString("code"))) {
					pageNum--;
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					// Each task's "dutypartner" array is parsed separately and attached by index;
					// index i in array and in fetchedTasks refer to the same entry, since both
					// come from the same "dutys" array.
					JSONArray array = JSON.parseObject(content).getJSONArray("dutys");
					if (array != null) {
						fetchedTasks = JSON.parseArray(array.toString(), Task.class);
						/* 获取成员列表 */
						if (fetchedTasks != null) {
							for (int i = 0; i < array.size(); i++) {
								JSONArray userArray = array.getJSONObject(i).getJSONArray("dutypartner");
								if (userArray != null) {
									List<Member> list = JSON.parseArray(userArray.toString(), Member.class);
									fetchedTasks.get(i).setDutypartner(list);
								}
							}
						}
					}
					// If the response had no "dutys", fetchedTasks is the list emptied above, so
					// the page rollback below applies; before any earlier page, it is null and
					// nothing rolls back.
					if (fetchedTasks != null) {
						if (fetchedTasks.size() == 0) {
							// Example: a footer load that moved pageNum from 2 to 3 and got no
							// rows sets it back to 2, so the next footer load asks for 3 again.
							pageNum--;
						}
						if (fetchedTasks.size() > 0) {
							allTasks.addAll(fetchedTasks);
							// Emptied after copying, so the next response starts from an empty
							// list.
							fetchedTasks.clear();
						}
					}
					// The list is refilled in place rather than replaced, so the adapter keeps the
					// same list object.
					displayTasks.clear();
					displayTasks.addAll(allTasks);
					if (typeParams == 2) { // 类型为 2 时使用另一种列表布局
						adapter.setListtype(1);
					} else {
						adapter.setListtype(0);
					}
					if ((displayTasks != null)
							&& (displayTasks.size() == 0)) {
						// An empty result shows the empty view disabled with the no-data text;
						// after a failure (below) it is shown enabled with a different text.
						listContainer.setVisibility(View.GONE);
						emptyContainer.setVisibility(View.VISIBLE);
						emptyContainer.setEnabled(false);
						emptyText.setText(R.string.taks_list_no_data);
					} else {
						listContainer.setVisibility(View.VISIBLE);
						emptyContainer.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the page step of the failed request; on a first-page request this gives 0,
			// which onFinish keeps at 0.
			pageNum--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// Rows already shown are kept after a failure; the empty view appears only when
			// nothing is displayed.
			if ((displayTasks != null) && (displayTasks.size() == 0)) {
				listContainer.setVisibility(View.GONE);
				emptyContainer.setEnabled(true);
				emptyText.setText(R.string.list_no_data);
				emptyContainer.setVisibility(View.VISIBLE);
			} else {
				listContainer.setVisibility(View.VISIBLE);
				emptyContainer.setVisibility(View.GONE);
			}
		}
	}

}
