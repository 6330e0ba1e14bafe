/*
 * Handles the response to the project file list request. A code of "1" replaces fileSnapshot with
 * the parsed dutytypelist array, copies it into fileList and refreshes the adapter. Every outcome
 * also sets the empty-state text: failure or an error code with an empty list gives a tappable
 * no-data message, and an empty success gives a non-tappable no-files message. onFinish always
 * stops the refresh spinner.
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
import com.nortatec.app.model.netdisk.NetworkDiskFile;

import java.util.List;

class ProjectFileListCallback extends NetworkErrorListener {
    final ProjectFileActivity activity;

    ProjectFileListCallback(ProjectFileActivity pActivity, Context context) {
        super(context);
        this.activity = pActivity;
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable throwable) {
        super.onFailure(statusCode, error, throwable);
        // Failure keeps any files already shown, so the no-data text appears only when the list is
        // empty.
        if (activity.fileList.size() == 0) {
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
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        JSONObject object = JSON.parseObject(content);
        if (object != null) {
            if ("1".equals(object.getString("code"))) {
                List<NetworkDiskFile> files = null;
                JSONArray array = object.getJSONArray("dutytypelist");
                // A missing array leaves files null, which clears the list instead of failing, so
                // the empty state shows.
                if (array != null) {
                    String jsonContents = array.toString();
                    files = JSON.parseArray(jsonContents, NetworkDiskFile.class);
                }
                activity.fileSnapshot.clear();
                if (files != null) {
                    activity.fileSnapshot.addAll(files);
                }
                // fileList is rebuilt from fileSnapshot rather than from files, so both lists hold
                // the same contents after each load.
                activity.fileList.clear();
                activity.fileList.addAll(activity.fileSnapshot);
                activity.adapter.notifyDataSetChanged();
                if (activity.fileList.size() == 0) {
                    activity.noDataText.setText(R.string.project_no_files);
                    // The no-files text is disabled, unlike the no-data text, so it does not react
                    // to taps.
                    activity.noDataText.setEnabled(false);
                    activity.noDataText.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                }
            } else {
                // An error code shows the server's msg text and leaves the current list unchanged.
                AbToastUtil.showToast(activity.context, object.getString("msg"));
                if (activity.fileList.size() == 0) {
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
