/*
 * Handles the response to a project level change. While the request runs, it shows the list
 * fragment's shared progress dialog. On code "0" it toasts the server message; on code "1" it
 * toasts which way the level went and reloads the project list through the pull-to-refresh header.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.utils.QkyCommonUtils;

class ProjectTopCallback extends NetworkErrorListener
{
	final ProjectLevelClickHandler parent;
	final Project project;
	
	ProjectTopCallback(ProjectLevelClickHandler parent, Context context, Project project)
	{
		super(context);
		this.parent = parent;
		this.project = project;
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
			// Any exception from dismissing is swallowed so the finish step cannot throw.
			if (parent.fragment.progressDialog != null)
			{
				parent.fragment.progressDialog.dismiss();
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The dialog is created once and kept on the fragment, so later requests reuse it and show
		// it again.
		if (parent.fragment.progressDialog == null)
		{
			parent.fragment.progressDialog = QkyCommonUtils.createProgressDialog(parent.fragment.context, parent.fragment.resources.getString(R.string.sending));
			parent.fragment.progressDialog.show();
		}
		else if (!parent.fragment.progressDialog.isShowing())
		{
			parent.fragment.progressDialog.show();
		}
	}

	@Override
	public void onSuccess(int status, String content)
	{
		super.onSuccess(status, content);
		JSONObject jsonObject = JSON.parseObject(content);
		if (jsonObject != null)
		{
			if ("0".equals(jsonObject.getString("code")))
			{
				AbToastUtil.showToast(parent.fragment.context, jsonObject.getString("msg"));
			}
			else if ("1".equals(jsonObject.getString("code")))
			{		
				// project still holds the level from before the request. A "1" here therefore
				// means the level was just cleared, which gives the cancel message.
				if ("1".equals(project.getLevel()))
				{
					AbToastUtil.showToast(parent.fragment.context, R.string.project_cancel_top_success);
				}
				else
				{
					AbToastUtil.showToast(parent.fragment.context, R.string.project_set_top_success);
				}
				// A full reload picks up the server's new order instead of editing the list
				// locally.
				parent.fragment.pullRefreshView.headerRefreshing();
			}
		}
	}
}
