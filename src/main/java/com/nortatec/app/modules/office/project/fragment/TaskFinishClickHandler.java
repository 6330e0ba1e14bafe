/*
 * Flips a task between finished and unfinished when its finish control is tapped, then submits the
 * change.
 */
package com.nortatec.app.modules.office.project.fragment;

import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.project.adapter.ProjectTaskAdapter;

class TaskFinishClickHandler implements ProjectTaskAdapter.OnFinishClickListener
{
	final ProjectTaskListFragment fragment;
	 
	TaskFinishClickHandler(ProjectTaskListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFinishClick(int position)
	{
		Task task = fragment.adapter.getItem(position);
		// Progress "100" becomes "0" with isfinish "1"; anything else becomes "100" with isfinish
		// "2". The adapter's item is changed in place before the request is sent.
		if ("100".equals(task.getProgress()))
		{
			task.setProgress("0");
			task.setIsfinish("1");
		}
		else
		{
			task.setProgress("100");
			task.setIsfinish("2");
		}		
		fragment.updateTask(task, position);
	}
}
