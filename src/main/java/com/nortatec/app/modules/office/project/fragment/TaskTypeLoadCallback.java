/*
 * Loads the task types that become the project task tabs. While the request runs, it shows a
 * progress dialog kept on the fragment and reused across requests. On a response with code "1", it
 * rebuilds fragment.taskTypes with two fixed entries followed by the server's types, then asks the
 * fragment to rebuild its tabs. On failure or any other code, the existing types and tabs stay as
 * they are.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.task.TaskType;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class TaskTypeLoadCallback extends NetworkErrorListener
{
	final ProjectTaskFragment fragment;
	
	TaskTypeLoadCallback(ProjectTaskFragment fragment, Context context)
	{
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorNo, String strMsg, Throwable t)
	{
		super.onFailure(errorNo, strMsg, t);
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		try
		{
			// Any dismiss error is only logged, so the finish step always completes.
			if (fragment.dialog != null)
			{
				fragment.dialog.dismiss();
			}
		}
		catch (Exception e)
		{
			AbLogUtil.e("CreateTastActivity", "dismiss error");
		}
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		try
		{
			// The dialog is made on the first load and shown again on later ones.
			if (fragment.dialog == null)
			{
				fragment.dialog = QkyCommonUtils.createProgressDialog(fragment.context, R.string.loading);
				fragment.dialog.show();
			}
			else if (!fragment.dialog.isShowing())
			{
				fragment.dialog.show();
			}
		}
		catch (Exception e)
		{
			AbLogUtil.e("CreateTaskActivity", "show error");
		}
		
	}

	@Override
	public void onSuccess(int status, String content)
	{
		super.onSuccess(status, content);
		JSONObject jsonObject=JSON.parseObject(content);
		if (jsonObject!=null&&"1".equals(jsonObject.getString("code")))
		{
			JSONArray  jsonArray = jsonObject.getJSONArray("dutytypelist");
			List<TaskType> taskTypeList = null;
			if (jsonArray != null)
			{
				taskTypeList = JSON.parseArray(jsonArray.toString() , TaskType.class);
			}
			// The list is cleared before the fixed entries are added, so repeated loads never
			// stack them. The "all" entry takes sysid "-1" and the default type takes "0", ahead
			// of any server types.
			fragment.taskTypes.clear();
			
			TaskType allTaskObject = new TaskType();
			allTaskObject.setTypename(fragment.resources.getString(R.string.all));
			allTaskObject.setSysid("-1");		
			fragment.taskTypes.add(allTaskObject);
			
			TaskType taskTypeDefault=new TaskType();
			taskTypeDefault.setTypename(fragment.resources.getString(R.string.project_default_task_type));
			taskTypeDefault.setSysid("0");		
			fragment.taskTypes.add(taskTypeDefault);
			
			// A missing dutytypelist still leaves the two fixed tabs in place.
			if (taskTypeList != null) {

			 fragment.taskTypes.addAll(taskTypeList);
			}
			// Runs only after taskTypes is fully rebuilt, so the tabs never see a half-filled
			// list.
			fragment.refreshTabs();
		}		
	}
}
