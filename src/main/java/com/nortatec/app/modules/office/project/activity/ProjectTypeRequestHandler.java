/*
 * Network callback for task type changes made on ProjectSelectTaskTypeActivity. onStart shows the
 * activity's progress dialog and onFinish hides it again. When the reply's "code" is "1", it
 * broadcasts the type list refresh action for other screens and reloads this screen's types
 * through loadTaskTypes.
 */
package com.nortatec.app.modules.office.project.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class ProjectTypeRequestHandler extends NetworkErrorListener {
    final ProjectSelectTaskTypeActivity activity;

    ProjectTypeRequestHandler(ProjectSelectTaskTypeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        super.onFailure(i, s, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The dialog may be null, and any exception from dismiss is swallowed so that finishing
        // never throws.
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created lazily and stored on the activity, so each later request reuses
        // the same instance.
        if (activity.progressDialog == null) {
            activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.loading);
            activity.progressDialog.show();
        } else if (!activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onSuccess(int i, String content) {
        super.onSuccess(i, content);
        JSONObject object = JSON.parseObject(content);
        if (object != null) {
            if ("1".equals(object.getString("code"))) {
                // 发出广播通知刷新类型列表, 并重新加载类型
                Intent updateTaskList = new Intent("com.qikyun.REFRESH_PROJECT_TYPE_LIST");
                activity.sendBroadcast(updateTaskList);

                // The broadcast reaches other screens, while loadTaskTypes refreshes the list
                // shown here.
                activity.loadTaskTypes();
            }
        }
    }
}
