/*
 * Network callback for requests made by ProjectFileActivity. onFinish closes the activity's
 * loading dialog whether the request succeeded or failed. When the JSON reply has "code" "1", it
 * reloads the file screen through initialize and deletes the local photo left by
 * CameraCaptureListener. Other codes and a null parse result leave the screen unchanged.
 */
package com.nortatec.app.modules.office.project.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 项目文件请求返回的时候回调的类
 */
class ProjectFileResponseHandler extends NetworkErrorListener {
    final ProjectFileActivity activity;

    ProjectFileResponseHandler(ProjectFileActivity activity, Context context) {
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
        try {
            // The dialog may be null if none was shown. An exception from dismiss, for example
            // when its window is already gone, is swallowed so that onFinish always completes.
            if (activity.dialog != null)
                activity.dialog.dismiss();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int i, String content) {
        super.onSuccess(i, content);
        JSONObject object = JSON.parseObject(content);
        if (object != null) {
            String code = object.getString("code");
            // fastjson's getString turns a numeric code into text, so a reply of {"code":1} also
            // matches "1".
            if ("1".equals(code)) {
                // 请求成功, 重新加载文件界面
                activity.initialize();

                // 删除本地拍照文件
                if (activity.photoFile != null && activity.photoFile.exists()) {
                    // The photo is deleted only on success, so after any other reply the captured
                    // file stays on disk.
                    activity.photoFile.delete();
                }
            }
        }
    }
}
