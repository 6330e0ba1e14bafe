package com.nortatec.app.modules.office.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.task.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 子任务列表: the tasks made under one task; a row opens its detail, the title's button makes a new one.
 */
public class SubTaskListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	Context context;
	private Task task;

	@ViewInject(R.id.srl_subtask)
	SwipeRefreshLayout swipeRefresh;
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.tv_no_data)
	TextView noDataText;

	/** The last answer's tasks, and the list the adapter shows. */
	final List<Task> tasks = new ArrayList<Task>();
	/**
	 * final so the list handed to the adapter in onCreate stays the same instance for the
	 * activity's life.
	 */
	final List<Task> taskList = new ArrayList<Task>();
	TaskAdapter2 taskAdapter;

	/** 任务行: a row click opens the sub-task's detail. */
	class TaskAdapter2 extends TaskAdapter {
		final SubTaskListActivity activity = SubTaskListActivity.this;

		TaskAdapter2(List<Task> objects) {
			super(context, R.layout.item_row_task, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// A new listener is set on every getView, so a recycled row opens the task now at its
			// position, not the one it first showed.
			view.setOnClickListener(new SubTaskItemClickListener(this, getItem(position)));
			return view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subtask_list);
		ViewUtils.inject(this);
		// Must be set before TaskAdapter2 is built, because its constructor passes this field to
		// the superclass.
		context = this;
		task = (Task) getIntent().getSerializableExtra("task");
		taskAdapter = new TaskAdapter2(taskList);
		listView.setAdapter(taskAdapter);
		swipeRefresh.setOnRefreshListener(this);
		// ids and listid are added only when an identity is known; the request is still sent
		// without them.
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// The spinner is turned on by hand too, since onRefresh is also called from onCreate and
		// after a create.
		swipeRefresh.setRefreshing(true);
		// Rewritten on each refresh; with no task passed in, parentid is an empty string.
		abRequestParams.put("parentid", task == null ? "" : task.getSysid());
		qkyApplication.httpConfig.qkyGetUnfinishTaskInfo(abRequestParams, new SubTaskListCallback(this, context));
	}

	@OnClick(R.id.btn_title_right)
	private void clickAdd(View view) {
		startActivityForResult(new Intent(context, CreateTaskActivity.class).putExtra("parentid", task.getSysid()), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed creation reloads; backing out of the create screen leaves the list as
		// it is.
		if (resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	@OnClick(R.id.btn_title_back)
	private void clickBack(View view) {
		finish();
	}
}
