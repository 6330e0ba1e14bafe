/*
 * Handles the folder listing response. On code "1" it parses the filelist array into
 * NetworkDiskFile objects, replaces the activity's files list, copies it into fileList and
 * refreshes the whole adapter. The empty-state text then follows fileList's size in two forms.
 * After a successful empty listing it shows a disabled no-files message. After a failure while
 * nothing is listed it shows an enabled no-data message. onFinish stops the swipe-refresh spinner.
 */
package com.nortatec.app.modules.networkdisk.activity;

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

/**
 * 文件列表 回调
 */
class FileListCallback extends NetworkErrorListener {

    final NetworkDiskMainActivity activity;

    FileListCallback(NetworkDiskMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
        // On failure the rows already shown are kept, and the message appears only when fileList
        // holds no rows.
        if (activity.fileList.size() == 0) {
            activity.textNoData.setText(R.string.list_no_data);
            activity.textNoData.setEnabled(true);
            activity.textNoData.setVisibility(View.VISIBLE);
        } else {
            activity.textNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        JSONObject jo = JSON.parseObject(content);
        // A body that does not parse to an object changes nothing, so the empty-state text keeps
        // its previous state.
        if (jo != null) {

            String code = jo.getString("code");
            if ("1".equals(code)) {

                JSONArray jsonArray = jo.getJSONArray("filelist");
                // tempList stays null when the response has no filelist array. Both lists are then
                // cleared, and the result counts as an empty folder.
                List<NetworkDiskFile> tempList = null;
                if (jsonArray != null) {
                    tempList = JSON.parseArray(jsonArray.toString(), NetworkDiskFile.class);
                }

                activity.files.clear();
                if (tempList != null) {
                    activity.files.addAll(tempList);
                }
                // files is refilled first and then copied here, so after a successful load both
                // lists hold the same elements; 0 entries ends with the disabled no-files text.
                activity.fileList.clear();
                activity.fileList.addAll(activity.files);
                activity.adapter.notifyDataSetChanged();
                // 判断是否有数据
                if (activity.fileList.size() == 0) {
                    activity.textNoData.setText(R.string.no_files);
                    activity.textNoData.setEnabled(false);
                    activity.textNoData.setVisibility(View.VISIBLE);
                } else {
                    activity.textNoData.setVisibility(View.GONE);
                }
            } else {
                // A code other than "1" shows the server's msg text and keeps the current rows,
                // just like a transport failure.
                AbToastUtil.showToast(activity.context, jo.getString("msg"));
                // 判断是否有数据
                if (activity.fileList.size() == 0) {
                    activity.textNoData.setText(R.string.list_no_data);
                    activity.textNoData.setEnabled(true);
                    activity.textNoData.setVisibility(View.VISIBLE);
                } else {
                    activity.textNoData.setVisibility(View.GONE);
                }
            }
        }
    }
}
