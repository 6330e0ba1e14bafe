/*
 * Toggles a project's level when its level control is tapped. It writes the project id and the
 * opposite level into the list fragment's shared request parameters, sends the update, and hands
 * the response to ProjectTopCallback.
 */
package com.nortatec.app.modules.office.project.fragment;

import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.modules.office.project.adapter.ProjectMangerAdapter;

class ProjectLevelClickHandler implements ProjectMangerAdapter.OnLevelClickListener
{
	final ProjectListFragment fragment;
	
	ProjectLevelClickHandler(ProjectListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLevelClick(int position)
	{
		Project project = fragment.adapter.getItem(position);
		fragment.listParams.put("projectid", project.getSysid());
		// A level of "1" is sent as "0"; any other value, null included, is sent as "1".
		if ("1".equals(project.getLevel())) {
			fragment.listParams.put("level", "0");
		}
		else {
			fragment.listParams.put("level", "1");
		}
		fragment.app.httpConfig.qkyUpdateProjectLevel(fragment.listParams, new ProjectTopCallback(this, fragment.context, project));
	}
}
