/*
 * Handles the response to deleting one row. The constructor captures the list element at the given
 * position. On a code "1" response that same object is found again and removed from fileList, with
 * a per-row adapter notification instead of a full reload. The activity's shared progress dialog
 * is shown on start and hidden on finish. The dialog handed to this callback is closed only on
 * success.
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
 * 删除文件的回调类
 */
class DeleteFileCallback extends NetworkErrorListener {

    final NetworkDiskMainActivity activity;
    final int position;
    final Dialog dialog;
    private final Object item;

    DeleteFileCallback(NetworkDiskMainActivity activity, Context context, int position, Dialog dialog) {
        super(context);
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
        // This runs when the callback is built, so position must be a valid index into fileList at
        // that moment, or get throws IndexOutOfBoundsException.
        this.item = activity.fileList.get(position);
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
            if ("1".equals(code)) {
                // The row is removed locally instead of reloading. The row is looked up again,
                // since its index may have changed since the request. notifyItemRemoved keeps
                // the removal animation.
                int index = activity.fileList.indexOf(item);
                // indexOf gives -1 when the element is no longer listed, for example after a
                // refresh replaced the list. Nothing is then removed, but the dialog below is
                // still closed. If the item was at 3 and a row above it was removed, indexOf gives
                // 2 and row 2 is removed.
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
}
