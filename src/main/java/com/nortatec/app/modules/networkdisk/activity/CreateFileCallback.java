/*
 * Handles the response to a create request. On start it shows the activity's shared progress
 * dialog, building it only the first time and reusing it afterwards. If the server answers with
 * code "1", the activity reloads its list through initialize and the dialog given to the
 * constructor is closed. onFinish hides the shared progress dialog, and failures are left to the
 * base NetworkErrorListener.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 创建文件回调类
 */
class CreateFileCallback extends NetworkErrorListener {

    final NetworkDiskMainActivity activity;
    final Dialog dialog;

    CreateFileCallback(NetworkDiskMainActivity activity, Context context, Dialog dialog) {
        super(context);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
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

        // The progress dialog is stored on the activity, so one instance is created lazily and
        // shown again by later requests.
        if (activity.dialog == null) {
            activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
            activity.dialog.show();
        } else {
            if (!activity.dialog.isShowing())
                activity.dialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        final JSONObject jo = JSON.parseObject(content);
        if (jo != null) {
            String code = jo.getString("code");
            // Any other code, or a body that does not parse to an object, leaves the constructor's
            // dialog open and the list unchanged.
            if ("1".equals(code)) {
                // 成功,刷新列表
                activity.initialize();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }
}
