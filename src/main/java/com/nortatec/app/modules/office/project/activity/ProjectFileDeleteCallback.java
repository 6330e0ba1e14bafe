package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * position is the adapter index taken when delete was requested. The file there is kept, and looked
 * up again when the response arrives.
 */
class ProjectFileDeleteCallback extends NetworkErrorListener {
    final ProjectFileActivity activity;
    final int position;
    final Dialog dialog;
    private final Object item;

    ProjectFileDeleteCallback(ProjectFileActivity pActivity, Context context, int position, Dialog pDialog) {
        super(context);
        this.activity = pActivity;
        this.position = position;
        this.dialog = pDialog;
        this.item = pActivity.fileList.get(position);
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
            // Removing from fileList and notifying the same index keeps the adapter in step. The
            // index is looked up again, since it may have changed since the request.
            // fileSnapshot is left unchanged.
            int index = activity.fileList.indexOf(item);
            if (index >= 0) {
                activity.fileList.remove(index);
                activity.adapter.notifyItemRemoved(index);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }
}
