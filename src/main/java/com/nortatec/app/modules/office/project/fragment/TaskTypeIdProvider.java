/*
 * Supplies a task list with the numeric id of one task type.
 */
package com.nortatec.app.modules.office.project.fragment;

import com.nortatec.app.model.task.TaskType;

class TaskTypeIdProvider implements ProjectTaskListFragment.TaskTypeSource
{
	final ProjectTaskFragment fragment;
	final TaskType taskType;
	
	TaskTypeIdProvider(ProjectTaskFragment fragment, TaskType taskType)
	{
		this.fragment = fragment;
		this.taskType = taskType;
	}

	@Override
	public int getType()
	{
		// A sysid that is null or not an integer yields -1, the same value as the "all" tab's
		// sysid.
		int type = -1;
		try
		{
			type = Integer.parseInt(taskType.getSysid());
		}
		catch (Exception e)
		{
		}
		return type;
	}
}
