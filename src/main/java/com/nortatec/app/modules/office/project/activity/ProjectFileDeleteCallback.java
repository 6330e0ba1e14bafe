package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * position is the adapter index taken when delete was requested. It must still point at the same
 * file when the response arrives.
 */
class ProjectFileDeleteCallback extends NetworkErrorListener {
    final ProjectFileActivity activity;
    final int position;
    final Dialog dialog;

    ProjectFileDeleteCallback(ProjectFileActivity pActivity, Context context, int position, Dialog pDialog) {
        super(context);
        this.activity = pActivity;
        this.position = position;
        this.dialog = pDialog;
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable throwable) {
        super.onFailure(statusCode, error, throwable);

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // activity.dialog is the shared progress dialog. The confirm dialog passed in is closed
        // only on success.
        try {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity.dialog == null) {
            activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
            activity.dialog.show();
        } else if (!activity.dialog.isShowing()) {
            activity.dialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        JSONObject object = JSON.parseObject(content);
        if (object != null && "1".equals(object.getString("code"))) {
            // Removing from fileList and notifying the same position keeps the adapter in step.
            // fileSnapshot is left unchanged.
            activity.fileList.remove(position);
            activity.adapter.notifyItemRemoved(position);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }
}
