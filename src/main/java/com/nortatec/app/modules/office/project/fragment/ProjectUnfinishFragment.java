/*
 * Specializes ProjectListFragment only by returning type 0 from getType.
 */
package com.nortatec.app.modules.office.project.fragment;

/**
 * 未完成项目列表Fragment
 */
public class ProjectUnfinishFragment extends ProjectListFragment
{

	@Override
	public int getType()
	{
		return 0;
	}
}
