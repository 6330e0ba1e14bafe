/*
 * Lets a tap on the task list's empty-state text start a pull-to-refresh reload of the project's
 * tasks.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener
{
	final ProjectTaskListFragment fragment;
	
	EmptyViewClickListener(ProjectTaskListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.refreshView.headerRefreshing();
	}
}
