/*
 * Opens the task detail screen for a tapped task. It passes the task, its user's sysid and, when
 * the list belongs to a project, that project.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

class TaskItemClickListener implements AdapterView.OnItemClickListener
{
	final ProjectTaskListFragment fragment;
	
	TaskItemClickListener(ProjectTaskListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		 // position indexes the adapter directly, so the list view must have no header rows for
		 // the mapping to hold.
		 Task task=fragment.adapter.getItem(position);
		 Intent intent=new Intent(fragment.context, TaskDetailActivity.class);
		 intent.putExtra("temptask", task);
		 intent.putExtra("sisid", task.getUser().getSysid());
		 // Without a project, the detail screen gets no "project" extra.
		 if (fragment.project!=null) {
			 intent.putExtra("project", fragment.project);
		 }
		 fragment.context.startActivity(intent);
	}
}
