/*
 * Opens the project detail screen for a tapped row of the project list, passing that row's Project
 * from the list fragment's adapter as an intent extra.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.modules.office.project.activity.ProjectDetailActivity;

class ProjectItemClickListener implements AdapterView.OnItemClickListener
{
	final ProjectListFragment fragment;
	
	ProjectItemClickListener(ProjectListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Project project=fragment.adapter.getItem(position);
		Intent intent=new Intent(fragment.context, ProjectDetailActivity.class);
		// The "project" key matches the extra that ProjectTaskListFragment.onCreate reads from its
		// host activity's intent.
		intent.putExtra("project", project);
		fragment.startActivity(intent);
	}
}
