/*
 * Handles the photo upload response. onStart shows no progress dialog, but onFinish hides the
 * activity's shared one, whoever showed it. On code "1" the list is reloaded through initialize
 * and the local camera photo is deleted. Any other result keeps the photo file.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 上传图片
 */
class UploadPhotoCallback extends NetworkErrorListener {

    final NetworkDiskMainActivity activity;

    UploadPhotoCallback(NetworkDiskMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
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

    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        final JSONObject jo = JSON.parseObject(content);
        if (jo != null) {
            String code = jo.getString("code");
            if ("1".equals(code)) {
                //上传图片成功 重新获取列表
                activity.initialize();
                // The exists check skips the delete when no photo was taken or the file is already
                // gone; the boolean result of delete is not checked.
                if (activity.cameraFile != null && activity.cameraFile.exists()) {
                    activity.cameraFile.delete();
                }
            }
        }
    }
}
