/*
 * Handles the reply to a task finish toggle on the current-task screen. onStart shows the
 * activity's shared progress dialog, creating it on first use, and onFinish dismisses it. A reply
 * with code "1" flips the task's isfinish between "2" and "1" and redraws the task list. Any other
 * code shows the server's msg as a toast. Errors while showing or dismissing the dialog are only
 * logged.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.utils.QkyCommonUtils;

class CustomerTaskFinishResponseHandler extends NetworkErrorListener {
    private final CustomerCurrentTaskActivity activity;
    /**
     * This is the task the request was sent for; its flag is changed in place so the adapter shows
     * the new state.
     */
    private final Task task;

    CustomerTaskFinishResponseHandler(CustomerCurrentTaskActivity activity, Context context, Task task) {
        super(context);
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);
    }


    @Override
    public void onFinish() {
        super.onFinish();
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            AbLogUtil.i(activity.logTag, "show dialog error");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // One dialog held on the activity is reused; an existing one is shown again only if it
            // is hidden.
            if (activity.progressDialog == null) {
                activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.loading);
                activity.progressDialog.show();
            } else {
                if (!activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }
            }
        } catch (Exception e) {
            AbLogUtil.i(activity.logTag, "show dialog error");
        }
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        JSONObject json = JSON.parseObject(content);
        // If parsing gives null, all handling is skipped and no toast appears.
        if (json != null) {
            String code = json.getString("code");
            if ("1".equals(code)) {
                // 成功
                if ("2".equals(task.getIsfinish())) {
                    task.setIsfinish("1");
                } else {
                    task.setIsfinish("2");
                }
                activity.taskAdapter.notifyDataSetInvalidated();
            } else {
                String msg = json.getString("msg");
                // Concatenating with "" shows the text "null" when the reply has no msg.
                AbToastUtil.showToast(activity.context, "" + msg);
            }
        }
    }
}
