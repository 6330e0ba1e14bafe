/*
 * Handles the task type list load for ProjectTaskTypeActivity and keeps its list, its empty text
 * and its swipe spinner in step. When the reply's code is "1", it rebuilds taskTypes as a sysid
 * "0" first row followed by the parsed "dutytypelist". If the server sent no types, it then
 * appends a second sysid "0" row. A failed request or a non-"1" code adds one sysid "0" row only
 * when the list is empty, and shows the no-data text.
 */
package com.nortatec.app.modules.office.project.activity;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.task.TaskType;

import java.util.List;

class TaskTypeListHandler extends NetworkErrorListener {
    final ProjectTaskTypeActivity activity;

    TaskTypeListHandler(ProjectTaskTypeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        super.onFailure(i, s, throwable);
        // Rows from an earlier load are kept. The placeholder and the no-data text appear only
        // when nothing is loaded yet.
        if (activity.taskTypes.size() == 0) {
            TaskType addMenuItem = new TaskType();
            addMenuItem.setSysid("0");
            activity.taskTypes.add(addMenuItem);
            // For example, with an empty list the added row makes the size 1, so position 0 is
            // inserted and scrolled to.
            activity.adapter.notifyItemInserted(activity.taskTypes.size() - 1);
            activity.recyclerView.scrollToPosition(activity.taskTypes.size() - 1);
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
        // The spinner started by DelayedRefreshRunnable is stopped here, so it ends after success
        // and failure alike.
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int i, String content) {
        super.onSuccess(i, content);
        JSONObject object = JSON.parseObject(content);
        if (object  != null) {
            String code = object.getString("code");
            if ("1".equals(code)) {
                JSONArray taskTypeArray = object.getJSONArray("dutytypelist");
                // Stays null when "dutytypelist" is absent, so only the first row is added.
                List<TaskType> loadedList = null;
                if (taskTypeArray != null) {
                    loadedList = JSON.parseArray(taskTypeArray.toString(), TaskType.class);
                }

                // The whole list is replaced, so a single notifyDataSetChanged follows instead of
                // per-row notifications.
                activity.taskTypes.clear();
                TaskType menuItem = new TaskType();
                menuItem.setSysid("0");
                activity.taskTypes.add(menuItem);

                if (loadedList != null)
                    activity.taskTypes.addAll(loadedList);

                activity.adapter.notifyDataSetChanged();

                // For example, an empty or missing array leaves the size at 1, so a second sysid
                // "0" row is inserted at position 1 and scrolled to. With three types the size is
                // 4 and only the empty text is hidden.
                if (activity.taskTypes.size() == 1) {
                    activity.noDataText.setVisibility(View.GONE);
                    // 只有菜单项时再添加一个新建项
                    TaskType addMenuItem = new TaskType();
                    addMenuItem.setSysid("0");
                    activity.taskTypes.add(addMenuItem);
                    activity.adapter.notifyItemInserted(activity.taskTypes.size() - 1);
                    activity.recyclerView.scrollToPosition(activity.taskTypes.size() - 1);
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                }
            } else { // 没有成功的情况下
                // Shows the server's "msg" text as a toast. Then it falls back exactly as
                // onFailure does: a placeholder row appears only when the list is empty.
                AbToastUtil.showToast(activity.context, object.getString("msg"));
                if (activity.taskTypes.size() == 0) {
                    TaskType addMenuItem = new TaskType();
                    addMenuItem.setSysid("0");
                    activity.taskTypes.add(addMenuItem);
                    activity.adapter.notifyItemInserted(activity.taskTypes.size() - 1);
                    activity.recyclerView.scrollToPosition(activity.taskTypes.size() - 1);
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
