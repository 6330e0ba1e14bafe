/*
 * Opens the task detail screen for a row tapped in the main unfinished-task list. The task is read
 * from the fragment's adapter at the tapped position.
 */
package com.nortatec.app.modules.office.task.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

/**
 * 未完成任务列表点击监听
 */
class UnfinishTaskClickListener implements AdapterView.OnItemClickListener {
	
	final TaskUnfinishFragment fragment;
	
	UnfinishTaskClickListener(TaskUnfinishFragment unfinishFragment) {
		fragment = unfinishFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Task temptask = fragment.adapter.getItem(position);
		//跳转至任务详情
		Intent intent = new Intent(fragment.context, TaskDetailActivity.class);
		intent.putExtra("temptask", temptask);
		// The detail screen gets the task, its user's sysid under "sisid", and the fragment's
		// agreement only when it is not null.
		intent.putExtra("sisid", temptask.getUser().getSysid());
		if(null!=fragment.agreement){
            intent.putExtra("agreement", fragment.agreement);
        }
		fragment.context.startActivity(intent);
	}

}
