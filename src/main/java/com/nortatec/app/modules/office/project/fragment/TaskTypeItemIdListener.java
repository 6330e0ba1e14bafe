/*
 * Gives each sliding tab an id taken from its task type's numeric sysid.
 */
package com.nortatec.app.modules.office.project.fragment;

import com.ab.util.AbLogUtil;
import com.ab.view.sliding.AbSlidingTabView;

class TaskTypeItemIdListener implements AbSlidingTabView.SetItemIdListener
{
	final ProjectTaskFragment fragment;
	
	TaskTypeItemIdListener(ProjectTaskFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public long getItemId(int position)
	{
		// The catch also covers a position outside taskTypes, so the tab position is used whenever
		// the lookup or the parse fails.
		long id = position;
		try
		{
			AbLogUtil.i(fragment.fragmentName, "getItemId " + fragment.taskTypes.get(position).getSysid());
			id = Long.parseLong(fragment.taskTypes.get(position).getSysid());
		}
		catch (Exception e)
		{
			// 类型id不是数字时使用位置作为id
			id = position;
		}
		return id;
	}
}
