/*
 * Response callback for the subtask list request. A reply with code "1" replaces both tasks and
 * the adapter's taskList with the parsed "list" array and refreshes the adapter. Any other code
 * toasts the reply's msg. Every path, including onFailure, then shows or hides noDataText by
 * whether taskList is empty, and onFinish stops the swipe refresh spinner.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.task.Task;

import java.util.List;

class SubTaskListCallback extends NetworkErrorListener {
final SubTaskListActivity activity;
	SubTaskListCallback(SubTaskListActivity activity,Context context){
		super(context);
		this.activity = activity;
	}
	@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						super.onFailure(statusCode, content, error);
						// On failure, existing rows stay on screen; the empty-state text appears
						// only when there were none.
						if (activity.taskList.size() == 0) {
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
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						// A reply that parses to null leaves the list and the empty-state text as
						// they were.
						JSONObject jobj = JSON.parseObject(result);
						if (jobj != null) {
							String msg = jobj.getString("code");
							if ("1".equals(msg)) {
								JSONArray lists = jobj.getJSONArray("list");
								List<Task> temptask = null;
								// A missing "list" array counts as an empty result, so the list is
								// cleared.
								if (lists != null) {
									temptask = JSON.parseArray(lists.toString(), Task.class);
								}
								activity.tasks.clear();
								if (temptask != null) {
									activity.tasks.addAll(temptask);
								}
								// tasks holds the server copy and taskList is what the adapter
								// shows; both are rebuilt from the reply.
								activity.taskList.clear();
								activity.taskList.addAll(activity.tasks);
								activity.taskAdapter.notifyDataSetChanged();
								// 判断无数据
								if (activity.taskList.size() == 0) {
									// An empty successful reply shows this text disabled, while
									// the failure paths show list_no_data enabled.
									activity.noDataText.setText(R.string.chart_no_data);
									activity.noDataText.setEnabled(false);
									activity.noDataText.setVisibility(View.VISIBLE);
								} else {

									activity.noDataText.setVisibility(View.GONE);
								}

							} else {
								AbToastUtil.showToast(activity.context, jobj.getString("msg"));
								// 判断无数据
								if (activity.taskList.size() == 0) {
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
