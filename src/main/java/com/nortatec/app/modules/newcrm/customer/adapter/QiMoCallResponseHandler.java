/*
 * Response handler for the qky7moorCall request sent by QiMoCallHandler. The start, finish and
 * failure hooks just call the NetworkErrorListener versions. On success the body is parsed as
 * JSON. A code of "1" opens a message dialog asking the user to wait for the incoming call, and
 * any other code shows the msg field as a toast.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class QiMoCallResponseHandler extends NetworkErrorListener {
    final QiMoCallHandler parent;

    QiMoCallResponseHandler(QiMoCallHandler parent, Context context) {
        super(context);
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
    public void onSuccess(int code, String content) {
        super.onSuccess(code, content);
        JSONObject resultJson = JSON.parseObject(content);
        // Calling equals on the literal means a missing code counts as failure instead of
        // throwing.
        if ("1".equals(resultJson.getString("code"))) {
            QkyCommonUtils.showMessageDialog("呼叫成功，请等待来电", parent.parent.adapter.context);
        } else {
            AbToastUtil.showToast(parent.parent.adapter.context, resultJson.getString("msg"));
        }
    }
}
