/*
 * Handles the reply to sending a task from the current-task screen. While the request runs, it
 * shows the activity's progress dialog with the sending text and dismisses it at the end. Code "0"
 * shows the server's msg. Code "1" shows a success toast, broadcasts the customer-detail update
 * action with intent_update_customer set to true, and closes the activity. Other codes have no
 * visible effect.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.Intent;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class CustomerTaskSendResponseHandler extends NetworkErrorListener {
    private final CustomerCurrentTaskActivity activity;

    CustomerTaskSendResponseHandler(CustomerCurrentTaskActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
        // A failure is logged with its status code after the superclass handling runs.
        AbLogUtil.i(activity.context, "statusCode = "
                + statusCode);
    }


    @Override
    public void onFinish() {

        try {
            // Any exception from dismiss is caught and dropped silently.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onStart() {
        // The first request creates the dialog; later requests reuse it and show it only if it is
        // hidden.
        if (activity.progressDialog == null) {
            activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, activity.resources.getString(R.string.sending));
            activity.progressDialog.show();
        } else {
            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        JSONObject json = JSON.parseObject(content);
        if (json != null) {
            String code = json.getString("code");
            if ("0".equals(code)) {
                //失败
                AbToastUtil.showToast(activity.context, json.getString("msg"));
            } else if ("1".equals(code)) {
                AbToastUtil.showToast(activity.context, R.string.success);
                // 广播客户详情更新
                Intent updateClient = new Intent("com.nortatec.UPDATE_CUSTOMER_DETAIL");
                updateClient.putExtra("intent_update_customer", true);
                activity.context.sendBroadcast(updateClient);
                activity.finish();
            }
        }
    }

}
