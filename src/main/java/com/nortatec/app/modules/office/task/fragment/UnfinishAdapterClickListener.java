/*
 * Opens the task detail screen for a row tapped in the unfinished-task search list. The task is
 * read from the fragment's searchAdapter at the tapped position.
 */
package com.nortatec.app.modules.office.task.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

/**
 * 未完成任务搜索列表点击监听
 */
class UnfinishAdapterClickListener implements AdapterView.OnItemClickListener {
	
	final TaskUnfinishFragment fragment;
	
	UnfinishAdapterClickListener(TaskUnfinishFragment unfinishFragment) {
		fragment = unfinishFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Task temptask = fragment.searchAdapter.getItem(position);
		//跳转至任务详情
		Intent intent = new Intent(fragment.context, TaskDetailActivity.class);
		intent.putExtra("temptask", temptask);
		// The extras are the task, its user's sysid under "sisid", and the fragment's agreement
		// only when one was read from the activity extras.
		intent.putExtra("sisid", temptask.getUser().getSysid());
		if(null != fragment.agreement){
            intent.putExtra("agreement", fragment.agreement);
        }
			fragment.context.startActivity(intent);
	}

}
