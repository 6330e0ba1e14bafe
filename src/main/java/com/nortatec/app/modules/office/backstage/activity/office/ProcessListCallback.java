/*
 * Receives the response to the request that loads the approval process list and rebuilds the
 * activity's two lists from it. allProcesses holds the server's list. processes, which the adapter
 * shows, copies it, and in select mode a synthetic "free process" entry with sysid "0" goes first.
 * An empty list from the server shows chart_no_data disabled, while an error with nothing loaded
 * shows list_no_data enabled. onFinish stops the swipe-refresh spinner.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.approval.ApprovalProcess;

import java.util.List;

class ProcessListCallback extends NetworkErrorListener {

	final ApprovalProcessListActivity activity;
	
	ProcessListCallback(ApprovalProcessListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		// Rows already loaded stay on screen after a failure. The empty text shows only when there
		// are none.
		if (activity.processes.size() == 0) {
			activity.noDataText.setText(R.string.list_no_data);
			activity.noDataText.setEnabled(true);
			activity.noDataText.setVisibility(View.VISIBLE);
		} else {
			activity.noDataText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.swipeRefresh.setRefreshing(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject resultJson = JSON.parseObject(content);
		// When content does not parse to an object, nothing is updated.
		if (resultJson != null) {
			String resultCode = resultJson.getString("code");
			if ("1".equals(resultCode)) {
				JSONArray listObj = resultJson.getJSONArray("list");
				// This stays null when the response has no "list" array. Then allProcesses is just
				// cleared.
				List<ApprovalProcess> processList = null;
				if (listObj != null) {
					processList = JSON.parseArray(listObj.toString(), ApprovalProcess.class);
				}
				activity.allProcesses.clear();
				if (processList != null) {
					activity.allProcesses.addAll(processList);
				}
				activity.processes.clear();
				if (activity.isSelectMode) {
					ApprovalProcess freeProcess = new ApprovalProcess();
					freeProcess.setProcess_name(activity.getString(R.string.free_process));
					freeProcess.setSysid("0");
					activity.processes.add(freeProcess);
				}
				activity.processes.addAll(activity.allProcesses);
				activity.listAdapter.notifyDataSetChanged();
				// In select mode this is never true, because the free entry was just added.
				if (activity.processes.size() == 0) {
					activity.noDataText.setText(R.string.chart_no_data);
					activity.noDataText.setEnabled(false);
					activity.noDataText.setVisibility(View.VISIBLE);
				} else {
					activity.noDataText.setVisibility(View.GONE);
				}
			} else {
				// Any code other than "1" shows the server's msg as a toast and keeps the current
				// rows.
				AbToastUtil.showToast(activity.activityContext, resultJson.getString("msg"));
				if (activity.processes.size() == 0) {
					activity.noDataText.setText(R.string.list_no_data);
					activity.noDataText.setEnabled(true);
					activity.noDataText.setVisibility(View.VISIBLE);
				} else {
					activity.noDataText.setVisibility(View.GONE);
				}
			}
		}
	}
	
}
