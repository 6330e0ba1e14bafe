/*
 * Runs the image-upload and save steps of creating a calendar entry by switching on the message
 * code. Code 100 starts uploading the activity's temp files with the activity as progress
 * listener, and 103 shows the shared progress dialog. Code 101 closes the dialog, deletes the temp
 * files and shows a failure toast. Code 102 reads the upload reply and either sends the
 * add-or-update request or reports failure. Every branch reads or writes the activity's dialog,
 * tempFiles and abRequestParams fields directly.
 */
package com.nortatec.app.modules.calendar.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;

class CalendarCreateHandler extends Handler {
    final CalendarCreateActivity activity;

    CalendarCreateHandler(CalendarCreateActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // 上传图片
                FileUploader fileUploader = FileUploader.getInstance();
                // The activity is registered as this upload's progress listener before uploadFiles
                // starts.
                fileUploader.setOnUploadProcessListener(activity);
                fileUploader.uploadFiles(activity.tempFiles, "img", "http://image.cloudapp.example/manyresources", null);
                break;

            case 103:
            /**
             * 显示进度框
             */
            try {
                // The dialog is created on first use and reused afterwards, so a repeated 103
                // while it is already showing does nothing.
                if (activity.dialog == null) {
                    activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
                    activity.dialog.show();
                } else if (!activity.dialog.isShowing()) {
                    activity.dialog.show();
                }
            } catch (Exception e) {
                AbLogUtil.e("CreateTaskActivity", "show error");
            }
            break;

            case 101:
            /**
             * 创建失败
             */
            try {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
            } catch (Exception e) {
                AbLogUtil.e("CreateTastActivity", "dismiss error");
            }

            // Deletes only entries that are non-null and still exist on disk, then empties the
            // list so a later 100 does not upload stale files.
            if (activity.tempFiles != null) {
                for (int i = 0; i < activity.tempFiles.size(); i++) {
                    if (activity.tempFiles.get(i) != null && activity.tempFiles.get(i).exists()) {
                        activity.tempFiles.get(i).delete();
                    }
                }

                activity.tempFiles.clear();
            }
            AbToastUtil.showToast(activity.context, R.string.fail);
            break;

            case 102:
            /**
             * 上传文件返回
             */
            String jsonResp = "" + msg.obj;
            AbLogUtil.i(activity.context, jsonResp);
            AbLogUtil.i(activity.context, msg.obj.toString());
            // The text that is parsed here is also the value stored whole as "pictures" on
            // success.
            JSONObject obj = JSON.parseObject(jsonResp);
            String resultOfUploadImg = obj.getString("msg");

            // Only a "msg" of exactly "1" counts as success; a missing field or any other value
            // toasts and closes the dialog, and unlike 101 it leaves the temp files in place.
            if (resultOfUploadImg != null && resultOfUploadImg.equals("1")) {
                activity.abRequestParams.put("pictures", jsonResp);
                // This branch leaves the progress dialog showing while the save request runs.
                activity.qkyApplication.httpConfig.qkyAddorUpdateCalendar(activity.abRequestParams, activity.new SaveResponseHandler(activity.context));
            } else {
                AbToastUtil.showToast(activity.context, R.string.fail);
                try {
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                } catch (Exception e) {
                    AbLogUtil.e(activity.context, "dismiss error");
                }
            }
            break;
        }

        super.handleMessage(msg);
    }
}
