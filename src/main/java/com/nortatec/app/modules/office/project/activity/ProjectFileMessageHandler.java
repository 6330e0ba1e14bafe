/*
 * Handles ProjectFileActivity messages on the handler's thread. 103 shows the shared progress
 * dialog or reuses it. 102 checks an upload result string and passes it to addFiles. 101 closes
 * the dialog and shows a failure toast. 0 starts a refresh; ProjectFileRefreshRunnable sends that
 * message. The dialog field is also created and closed the same way by ProjectFileDeleteCallback,
 * and every message returns true as handled.
 */
package com.nortatec.app.modules.office.project.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

class ProjectFileMessageHandler implements Handler.Callback {

    final ProjectFileActivity activity;
    ProjectFileMessageHandler(ProjectFileActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // Any exception from dismiss is ignored so that the failure toast still shows.
                try {
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                } catch (Exception e) {

                }
                AbToastUtil.showToast(activity.context, R.string.fail);
                break;
            case 102:
                String jsonMessage = msg.obj + "";
                AbLogUtil.i(activity.context,jsonMessage);//文件上传后的结果是JSON字符串
                JSONObject object = JSON.parseObject(msg.obj.toString());
                // The status is read from the msg field, and only the string "1" counts as
                // success; a null parse result falls to the failure branch.
                String code = object == null ? null : object.getString("msg");//获取结果状态
                if (code != null && code.equals("1")) {//上传成功则添加文件
                    // addFiles receives the whole raw result string, not the parsed object.
                    activity.addFiles(jsonMessage);
                } else {
                    AbToastUtil.showToast(activity.context, R.string.fail);
                    try {
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case 103:
                try {
                    if (activity.dialog == null) {
                        activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
                        activity.dialog.show();
                    } else if (!activity.dialog.isShowing()) {
                        activity.dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
                activity.onRefresh();
                break;
            default:
                break;
        }
        return true;
    }
}
