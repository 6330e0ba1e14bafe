/*
 * Drives agreement creation in CrmAgreementCreateActivity on this handler's thread, keyed by
 * msg.what. Code 100 is sent by CreateImageCompressTask once activity.uploadFiles holds the
 * compressed images, and it starts their upload with the activity as progress listener. Code 103
 * shows the sending dialog. Code 101 handles a failed upload by dismissing the dialog, deleting
 * the compressed copies and clearing the list. Code 102 checks the server reply and, on success,
 * submits the whole agreement with the reply attached.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;

class CreateAgreementHandler extends Handler {
    final CrmAgreementCreateActivity activity;

    CreateAgreementHandler(CrmAgreementCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            FileUploader fileLoader = FileUploader.getInstance();
            fileLoader.setOnUploadProcessListener(activity);
            fileLoader.uploadFiles(activity.uploadFiles, "img", "http://image.upload.example/manyresources", null);
            break;
        case 101:
            try {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e) {
                AbLogUtil.e("CreateTastActivity", "dismiss error");
            }
            // Deleting each existing copy and then clearing the list keeps uploadFiles from
            // pointing at files that are gone.
            if (activity.uploadFiles != null) {
                for (int i = 0, len = activity.uploadFiles.size(); i < len; i++) {
                    if (activity.uploadFiles.get(i) != null && activity.uploadFiles.get(i).exists()) {
                        activity.uploadFiles.get(i).delete();
                    }
                }
                activity.uploadFiles.clear();
            }

            AbLogUtil.i(activity.context, "图片上传失败");
            AbToastUtil.showToast(activity.context, R.string.fail);
            break;
        case 102:
            String result = msg.obj + "";
            AbLogUtil.i(activity.context, result);
            AbLogUtil.i(activity.context, msg.obj.toString());
            JSONObject json = JSON.parseObject(result);
            String status = json.getString("msg");
            // Success requires the reply's "msg" field to equal "1"; anything else, including a
            // missing field, shows a failure toast and closes the dialog.
            if (status != null && status.equals("1")) {
                // 上传图片成功
                activity.abRequestParams.put("attachments", result);
                activity.qkyApplication.httpConfig.qkyAddorEditAgreement(activity.abRequestParams, activity.new AgreementSubmitHandler(activity.context));
            } else {
                AbToastUtil.showToast(activity.context, R.string.fail);
                AbLogUtil.i(activity.context, "上传图片失败");
                try {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    AbLogUtil.e(activity.context, "dismiss error");
                }
            }
            break;
        case 103:
            try {
                if (activity.progressDialog == null) {
                    // The dialog is created once and kept in the activity, so repeated 103
                    // messages reuse it and only show it again when hidden.
                    activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
                    activity.progressDialog.show();
                } else {
                    if (!activity.progressDialog.isShowing()) {
                        activity.progressDialog.show();
                    }
                }

            } catch (Exception e) {
                AbLogUtil.e("CreateTaskActivity", "show error");
            }
            break;
        default:
            break;
        }
		super.handleMessage(msg);
    }
}
