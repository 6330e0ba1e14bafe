/*
 * Shows the tasks of one project and one task type in a pull-to-refresh list. A host hands in a
 * TaskTypeSource before the first load. The type id, and the project id from the host activity's
 * intent, go into one shared parameter set, and each header refresh fetches unfinished and
 * finished tasks and replaces the list. Tapping a task's finish control flips its progress and
 * sends an update; the update's callback then moves the task to the front or back of the list.
 * Task-edit or new-dynamic broadcasts, and taps on the retry text, start a fresh refresh.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.StateFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.project.adapter.ProjectTaskAdapter;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目任务列表
 */
public class ProjectTaskListFragment extends StateFragment implements AbPullToRefreshView.OnFooterLoadListener,
	AbPullToRefreshView.OnHeaderRefreshListener
{
	/**
	 * Serves both as the log tag and as the fragment's name.
	 */
	private final String tag=ProjectTaskListFragment.class.getSimpleName();
	private ListView listView;
	/**
	 * The one list instance the adapter is built on. It is filled in place and never replaced, so
	 * any change followed by notifyDataSetChanged shows in the view.
	 */
	private ArrayList<Task> taskList;
	private MessageReceiver messageReceiver;
	private QKYApplication app;
	ProjectTaskAdapter adapter;
	AbPullToRefreshView refreshView;
	/**
	 * Shared by the list query and task updates. onCreate fills in common parameters and
	 * projectid, the first load adds dutytypeid, and updateTask adds task fields to the same
	 * object.
	 */
	private AbRequestParams requestParams;
	private TaskTypeSource typeSource;
	private TextView emptyView;
	private Dialog progressDialog;
	/**
	 * Read from the host activity's "project" extra. When it is null, no project id is sent and
	 * updates leave out the project fields.
	 */
	Project project;	
	
	/**
	 * 任务更新回调
	 */
	private class TaskUpdateCallback extends NetworkErrorListener{
		/**
		 * Index of the task in taskList at the time the update was sent.
		 */
		private int position;
		private Task task;
		public TaskUpdateCallback(Context context,int position,Task task) {
			super(context);
			this.position=position;
			this.task=task;
		}
		@Override
		public void onFailure(int errorNo, String strMsg, Throwable t) {
			super.onFailure(errorNo, strMsg, t);
		}
		@Override
		public void onFinish() {
			try
			{
				// Any exception from dismissing the dialog is swallowed so the callback still
				// completes.
				if (progressDialog!=null)
				{
					progressDialog.dismiss();
				}			
			}
			catch (Exception e)
			{
			}
		}
		@Override
		public void onStart() {
			// The dialog is made on the first update and shown again on later ones.
			if (progressDialog==null)
			{
				String text=resources.getString(R.string.sending);
				progressDialog=QkyCommonUtils.createProgressDialog(ProjectTaskListFragment.this.context,text);
				progressDialog.show();
			}
			else if (!progressDialog.isShowing())
			{
				progressDialog.show();
			}
		}
		@Override
		public void onSuccess(int status, String content) {
			JSONObject jsonObject=JSON.parseObject(content);
			if (jsonObject!=null)
			{
				// Code "0" only shows the server message; the list order is left as it was.
				if("0".equals(jsonObject.getString("code")))
				{
					 AbToastUtil.showToast(ProjectTaskListFragment.this.context, jsonObject.getString("msg"));				
				}
				else if("1".equals(jsonObject.getString("code")))
				{
					// The task was already changed by TaskFinishClickHandler. A finished task
					// (progress "100") moves to the end and any other task moves to the front. For
					// example, finishing the first of five tasks removes it from index 0 and
					// re-adds it at index 4.
					taskList.remove(position);
					if ("100".equals(task.getProgress()))
					{
						taskList.add(task);
					}
					else
					{
						taskList.add(0,task);						
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 刷新回调 
	 */
	private class TaskListCallback extends NetworkErrorListener {	
		public TaskListCallback(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int errorNo, String strMsg, Throwable t) {
			super.onFailure(errorNo, strMsg, t);
			// An enabled empty view lets a tap retry through EmptyViewClickListener. It appears
			// only when nothing is already listed, so earlier results stay visible after a
			// failure.
			if (taskList.size()==0)
			{
				emptyView.setText(R.string.list_no_data);
				emptyView.setEnabled(true);
				emptyView.setVisibility(View.VISIBLE);
			}
			else 
			{
				emptyView.setVisibility(View.GONE);
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Stops the header spinner whether the request succeeded or failed.
			refreshView.onHeaderRefreshFinish();
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(int status, String content) {
			super.onSuccess(status, content);		
			JSONObject jsonObject=JSON.parseObject(content);
			if (jsonObject!=null)
			{
				if("1".equals(jsonObject.getString("code")))
				{
					// Unfinished tasks are listed before finished ones. Either array may be
					// absent, and an absent array is skipped.
					JSONArray  jsonArrayUnfinish=jsonObject.getJSONArray("unfinishdutylist");
					List<Task> taskUnfinishList=null;
					if(jsonArrayUnfinish!=null)
					{
						taskUnfinishList=JSON.parseArray(jsonArrayUnfinish.toString(),Task.class);
					}
					JSONArray jsonArrayfinish=jsonObject.getJSONArray("finishdutylist");
					List<Task> taskFinishList=null;
					if(jsonArrayfinish!=null)
					{
						taskFinishList=JSON.parseArray(jsonArrayfinish.toString(),Task.class);
					}
					// The list is cleared only after a response with code "1", so a failed or
					// refused refresh keeps what was shown.
					taskList.clear();
					if (taskUnfinishList!=null) {
						 taskList.addAll(taskUnfinishList);
					}
					if (taskFinishList!=null) {
						taskList.addAll(taskFinishList);
					}
	                adapter.notifyDataSetChanged();	 
	                if (taskList.size()==0)
					{
						emptyView.setText(R.string.project_no_task);
						// Disabled because an empty project is a real result. A disabled view does
						// not fire its click listener, so no retry is offered.
						emptyView.setEnabled(false);
						emptyView.setVisibility(View.VISIBLE);
					}
					else 
					{
						emptyView.setVisibility(View.GONE);
					}
				}
				else 
				{
					 AbToastUtil.showToast(ProjectTaskListFragment.this.context, jsonObject.getString("msg"));
					 if (taskList.size()==0)
						{
							emptyView.setText(R.string.list_no_data);
							emptyView.setEnabled(true);
							emptyView.setVisibility(View.VISIBLE);
						}
						else 
						{
							emptyView.setVisibility(View.GONE);
						}
				}
			}
		}
	}
	/**
	 * Supplies the task type id sent as dutytypeid. Without one, the first load is skipped.
	 */
	public interface TaskTypeSource
	{
		public int getType();
	}
	
	//任务或动态变化时刷新列表
    public class MessageReceiver extends BroadcastReceiver
    { 
        @Override
        public void onReceive(Context context, Intent intent)
        {
	    	String action=intent.getAction();
        	// Both actions rerun the header refresh with the current parameters.
        	if ("com.nortatec.CREATE_DYNAMIC".equals(action)||"com.nortatec.CALENDAR_EDIT_TASK".equals(action)) 
        	{
        		refreshView.headerRefreshing();
			}
        }
    }
    /**
     * Any earlier receiver is unregistered first, so a recreated view does not leave two receivers
     * refreshing the list.
     */
    public void registerMessageReceiver()
    {
    	if (messageReceiver!=null)
    	{
    		context.unregisterReceiver(messageReceiver);
    	}
    	messageReceiver=new MessageReceiver();	   
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.nortatec.CALENDAR_EDIT_TASK");
        filter.addAction("com.nortatec.CREATE_DYNAMIC");
        context.registerReceiver(messageReceiver, filter);
    }
	
	/**
	 * onDetach clears this, so a reattached fragment needs it set again before loads by type.
	 */
	public void setFragmentInteractionListener(TaskTypeSource typeSource)
	{
		this.typeSource = typeSource;
	}
	
	/**
	 * 提交任务的修改（完成状态等）
	 */
	final void updateTask(Task task, int position)
	{
		// Writes into the shared requestParams, so the common parameters and project id set in
		// onCreate travel with the update.
		requestParams.put("endtime", task.getEndtime());
		requestParams.put("dutydesc", task.getDutydesc());
		requestParams.put("duty_title", task.getDuty_title());
		requestParams.put("sysid", task.getSysid());
		// Partner sysids are joined with commas and no trailing comma: ids 5, 7 and 9 give
		// "5,7,9". A missing partner list gives an empty string.
		String partnerIds = "";
		List<Member> partners = task.getDutypartner();
		if (partners != null)
		{
			int size = partners.size();
			partnerIds = "";
			for (int index = 0; index < size; index++)
			{
				Member member = partners.get(index);
				partnerIds = index != size - 1 ? partnerIds + member.getSysid() + "," : partnerIds + member.getSysid();
			}
		}
		requestParams.put("duty_partner", partnerIds);
		requestParams.put("level", task.getLevel());
		requestParams.put("progress", task.getProgress());
		if (task.getResponseuser() != null)
		{
			requestParams.put("responsibility_ids", task.getResponseuser().getSysid());
		}
		// Project fields are added only when the list was opened with a project.
		if (project != null)
		{
			requestParams.put("appid", "28");
			requestParams.put("typeid", task.getTypeid());
			requestParams.put("apptypeid", project.getSysid());
		}
		// position lets the callback move the task within taskList once the server accepts the
		// update.
		app.httpConfig.qkyUpdateTask(requestParams, new TaskUpdateCallback(context, position, task));
	}
	
	@Override
	protected void onFirstCreate() {
		super.onFirstCreate();
		// Without a type source no request is made, and the list stays empty until a refresh
		// starts some other way.
		if (typeSource != null)
		{
			requestParams.put("dutytypeid", "" + typeSource.getType());
			Log.i(tag, "mAbRequestParams +　" + requestParams.getParamString());
			refreshView.headerRefreshing();
		}
	}
	
	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		if (savedInstanceState != null)
		{
			// A missing or empty saved list falls back to a fresh load, as on first creation. A
			// recreated view of the same fragment gets back its own list, which is kept as it is.
			ArrayList<Task> savedList = (ArrayList<Task>) savedInstanceState.getSerializable("taskList");
			if (savedList != null && savedList.size() > 0)
			{
				if (savedList != taskList)
				{
					taskList.clear();
					taskList.addAll(savedList);
				}
				adapter.notifyDataSetChanged();
			}
			else
			{
				if (typeSource != null)
				{
					requestParams.put("dutytypeid", "" + typeSource.getType());
					Log.i(tag, "mAbRequestParams +　" + requestParams.getParamString());
					refreshView.headerRefreshing();
				}
			}
		}
	}
	
	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		// The whole list is saved so a restore can show it without a network call.
		if (taskList != null)
		{
			outState.putSerializable("taskList", taskList);
		}
	}
	
	@Override
	public String getFragmentName() {
		return tag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getActivity().getIntent();
		if (intent!=null)
		{
			project=(Project)intent.getSerializableExtra("project");
		}
		// Created here, before onViewCreated builds the adapter on top of it.
		taskList = new ArrayList<Task>();
		app=((QKYApplication)context.getApplicationContext());
        requestParams=new AbRequestParams();
        // Common parameters go in first; the project id and later dutytypeid are added on top.
        QkyCommonUtils.initCommonParams(context,requestParams);
        if (project!=null) {
        	requestParams.put("projectid", project.getSysid());//项目id	
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_task_list,container,false);
	}
	

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Pairs with registerMessageReceiver. The receiver lives until the fragment itself is
		// destroyed, not just its view.
		if (messageReceiver!=null)
		{
			context.unregisterReceiver(messageReceiver);
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		typeSource=null;
	}

	/**
	 * Left empty because load-more is turned off in onViewCreated; one refresh brings the whole
	 * list.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view){
		// Sends the current requestParams, which include dutytypeid once a type source has been
		// applied.
		app.httpConfig.qkyGetProjectTaskList(requestParams, new TaskListCallback(context));
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		emptyView=(TextView) view.findViewById(R.id.text_no_data);
		// Runs on every view creation; the previous receiver is replaced, not duplicated.
		registerMessageReceiver();
		emptyView.setOnClickListener(new EmptyViewClickListener(this));
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);		
		// Paging is off, so only header refreshes load data.
		refreshView.setLoadMoreEnable(false);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		
		// The adapter wraps taskList directly, which is why callbacks only mutate the list and
		// notify.
		adapter = new ProjectTaskAdapter(context, R.layout.item_project_task, taskList);
		adapter.setOnFinishClickListener(new TaskFinishClickHandler(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TaskItemClickListener(this));
	}
}
