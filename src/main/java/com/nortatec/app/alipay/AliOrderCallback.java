/*
 * Handles the server reply to a paid-order request from AppPayActivity. While the request runs it
 * shows the activity's shared progress dialog, and it hides the dialog at the end. On a success
 * code it passes the returned signature to the activity's handler, which then starts the payment.
 */
package com.nortatec.app.alipay;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class AliOrderCallback extends NetworkErrorListener{
    final AppPayActivity activity;
    AliOrderCallback(AppPayActivity activity,Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
    }
    

    @Override
    public void onFinish() {
        // 隐藏进度框
        super.onFinish();
        try {
            // Any exception from dismissing the dialog is swallowed, so finishing the request
            // cannot crash.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog is created once and kept on the activity, so later requests reuse it,
        // including those from FreeOrderCallback.
        if (activity.progressDialog == null) {
            activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context,
                    activity.getResources().getString(R.string.sending));
            activity.progressDialog.show();
        } else if (!activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        
        JSONObject json = JSON.parseObject(content);
        if(json != null){
            String code = json.getString("code");
            // Only code "1" counts. The sign is stored on the activity before the message is sent
            // because PayHandler reads activity.paySign, not msg.obj.
            if("1".equals(code)){
                activity.paySign = json.getString("sign");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = activity.paySign;
                activity.handler.sendMessage(msg);
            }
        }
    }
    
}
