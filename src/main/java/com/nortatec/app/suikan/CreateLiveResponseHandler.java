/*
 * Network callback that first runs the base listener's success handling, then parses the response
 * body as JSON and logs whether the create request succeeded.
 */
package com.nortatec.app.suikan;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

class CreateLiveResponseHandler extends NetworkErrorListener {
    final ShootActivity activity;

    CreateLiveResponseHandler(ShootActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int errorCode, String cont) {
        super.onSuccess(errorCode, cont);

        JSONObject jsonObject = JSON.parseObject(cont);
        if (jsonObject != null) {
            // Success means the code field reads as the string "1"; any other value, or no code
            // field at all, is logged as a failure.
            if ("1".equals(jsonObject.getString("code"))) {


                AbLogUtil.i(activity.TAG, " create success");


            } else {

                AbLogUtil.i(activity.TAG, " create fail");

            }
        }
    }

}
