/*
 * Handles the server reply to a zero-cost order from AppPayActivity. It shows the activity's
 * shared progress dialog during the request and hides it at the end. On success it tells the user,
 * announces the purchase by broadcast and closes the activity, with no payment SDK step.
 */
package com.nortatec.app.alipay;

import android.content.Context;
import android.content.Intent;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class FreeOrderCallback extends NetworkErrorListener{
    final AppPayActivity activity;
    FreeOrderCallback(AppPayActivity activity,Context context){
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
            // Exceptions from dismissing the dialog are swallowed so the end of the request cannot
            // crash.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reuses the dialog kept on the activity, creating it only the first time either order
        // callback starts.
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
            // Only code "1" completes the order; any other code, or a null parse result, leaves
            // the screen open with no message from this callback.
            if("1".equals(code)){
                //关闭当前界面，支付成功
                AbToastUtil.showToast(activity.context, R.string.success);
                
                Intent intent = new Intent("com.NortaTec.Action.pay_success");
                activity.sendBroadcast(intent);
                activity.finish();
            }
        }
    }
    
}
