/*
 * Handles the response to a create-folder request, sharing one progress dialog with the activity.
 * onStart shows that dialog, creating it if the activity has none yet. A code of "1" in the JSON
 * body reloads the list through initialize and closes the dialog passed to the constructor.
 * onFinish hides the shared dialog again.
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
 * 创建文件夹回调类
 */
class CreateFolderCallback extends NetworkErrorListener {

    final NetworkDiskMainActivity activity;
    final Dialog dialog;

    CreateFolderCallback(NetworkDiskMainActivity activity, Context context, Dialog dialog) {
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
            // An exception from dismiss, such as when the activity's window is already gone, is
            // caught so onFinish returns normally.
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
            // Created only when the activity holds no dialog yet; later requests reuse this
            // instance.
            activity.dialog = QkyCommonUtils.createProgressDialog(activity.context,
                    R.string.sending);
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
            // Other codes, or a body that is not a JSON object, keep the constructor's dialog open
            // so the user can retry.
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
