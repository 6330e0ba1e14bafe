/*
 * Row click handler in the subtask list that opens TaskDetailActivity for the row's task.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.task.Task;

class SubTaskItemClickListener implements View.OnClickListener {
	final SubTaskListActivity.TaskAdapter2 adapter;
	final Task task;
	SubTaskItemClickListener(SubTaskListActivity.TaskAdapter2 adapter,Task task){
		this.adapter = adapter;
		this.task = task;
	}

				@Override
				public void onClick(View v) {
					// 跳转到任务详情界面
					Intent intent = new Intent(adapter.activity.context, TaskDetailActivity.class);
					// The whole task goes along as "temptask" and its user's sysid as "sisid"; the
					// screen starts from the activity's context, reached through the adapter.
					intent.putExtra("temptask", task);
					intent.putExtra("sisid", task.getUser().getSysid());
					adapter.activity.context.startActivity(intent);

				}
			
	}
