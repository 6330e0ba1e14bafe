/*
 * Handles the server's reply to a call request made by ContactQiMoCallListener. After the base
 * listener's success handling, a "code" of "1" shows a message dialog, and any other code shows
 * the reply's "msg" as a toast. Failure, start and finish simply defer to NetworkErrorListener.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * handle response of call
 */
class ContactCallResponseHandler extends NetworkErrorListener {
    /**
     * The listener that sent the request; only its activity's context is used here.
     */
    final ContactQiMoCallListener parent;

    ContactCallResponseHandler(ContactQiMoCallListener parent, Context ctx) {
        super(ctx);
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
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
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        // content must be JSON object text. A code of "0", a missing key or any value other than
        // the string "1" takes the toast branch.
        JSONObject JsonObj = JSON.parseObject(content);
        if ("1".equals(JsonObj.getString("code"))) {
            com.nortatec.app.utils.QkyCommonUtils.showMessageDialog("呼叫成功，请等待来电", this.parent.activity.context);
        } else {
            AbToastUtil.showToast(this.parent.activity.context, JsonObj.getString("msg"));
        }
    }
}
