/*
 * Network callback for a task type request from ProjectTaskTypeActivity. When the JSON reply has
 * "code" "1", it broadcasts the REFRESH_PROJECT_TYPE_LIST action so listening screens reload their
 * type lists, then closes the activity. Any other code, a null parse result or a failed request
 * keeps the screen open, with only the base NetworkErrorListener handling.
 */
package com.nortatec.app.modules.office.project.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 任务类型请求回调处理
 */
class ProjectTypeFinishHandler extends NetworkErrorListener {
        final ProjectTaskTypeActivity activity;

        ProjectTypeFinishHandler(ProjectTaskTypeActivity activity, Context context) {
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
                // 判断返回结果
                String code = object.getString("code");
                if ("1".equals(code)) {
                    // 通知任务类型列表刷新
                    Intent refreshList = new Intent("com.qikyun.REFRESH_PROJECT_TYPE_LIST");
                    // The broadcast goes out before finish, so the reload is triggered even though
                    // this screen then closes.
                    activity.sendBroadcast(refreshList);

                    // 关闭页面
                    activity.finish();
                }
            }
        }
    }
