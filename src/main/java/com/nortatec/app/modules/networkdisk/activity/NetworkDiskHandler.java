/*
 * Maps message codes to actions on the activity. Code 0 refreshes the list. Code 101 hides the
 * shared progress dialog and shows a failure toast. Code 102 checks a JSON response carried in obj
 * and either continues with uploadFile or reports failure. Code 103 shows the shared progress
 * dialog, creating it on first use. Returning true for every message, unknown codes included,
 * tells Handler to skip its own handleMessage.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

class NetworkDiskHandler implements Handler.Callback {

    final NetworkDiskMainActivity activity;

    NetworkDiskHandler(NetworkDiskMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0://刷新
                activity.onRefresh(); //刷新列表
                break;

            case 101:
                try {
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                AbToastUtil.showToast(activity.context, R.string.fail);
                break;

            case 102:
                // The string form of obj is logged and, on success, passed whole to uploadFile.
                String s = "" + msg.obj;
                AbLogUtil.i(activity.context, s);
                JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                // Success here means the msg key holds the string "1". A body that is not a JSON
                // object gives a null value and takes the failure branch.
                String resultCode = jsonObject == null ? null : jsonObject.getString("msg");
                if (resultCode != null && resultCode.equals("1")) {
                    activity.uploadFile(s); //上传图片
                } else {
                    AbToastUtil.showToast(activity.context, R.string.fail);
                    // The progress dialog is hidden only on failure; on success it stays up for
                    // the upload that follows.
                    try {
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            case 103://显示进度框
                try {
                    if (activity.dialog == null) {
                        activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
                        activity.dialog.show();
                    } else {
                        if (!activity.dialog.isShowing()) {
                            activity.dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        return true;
    }
}
