/*
 * Drives the attachment-update flow of AgreementAttachmentActivity on this handler's thread, keyed
 * by msg.what. Code 100 is posted by ImageCompressTask once the compressed copies are in
 * activity.tempFiles, and it starts the multi-file upload with the activity as the progress
 * listener. Code 103 shows the progress dialog. Code 101 treats the upload as failed. Code 102
 * parses the server reply and, on success, merges it with the attachments already saved before
 * submitting the update. The activity's tempFiles, progressDialog and abRequestParams are the
 * state shared across these steps.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;

class AttachmentUploadHandler extends Handler {
    final AgreementAttachmentActivity activity;

    AttachmentUploadHandler(AgreementAttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100: {
            FileUploader fileLoader = FileUploader.getInstance();
            fileLoader.setOnUploadProcessListener(activity);
            fileLoader.uploadFiles(activity.tempFiles, "img", "http://image.upload.example/manyresources", null);
            break;
        }
        case 101:
            try {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e) {
                AbLogUtil.e("CreateTastActivity", "dismiss error");
            }
            // The temporary copies are deleted from disk and the list is emptied, so no stale
            // files remain for the next upload.
            if (activity.tempFiles != null) {
                for (int i = 0, len = activity.tempFiles.size(); i < len; i++) {
                    if (activity.tempFiles.get(i) != null && activity.tempFiles.get(i).exists()) {
                        activity.tempFiles.get(i).delete();
                    }
                }
                activity.tempFiles.clear();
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
            // Only a "msg" value of exactly "1" counts as success; a missing key yields null and
            // goes to the failure branch.
            if (status != null && status.equals("1")) {
                // 上传图片成功
                StringBuffer sb = new StringBuffer("");
                // The reply must end with the two characters "]}" that close its array. They are
                // cut off, each existing attachment's non-empty upload info is appended as another
                // element, and "]}" is restored. For example, a reply ending in [{A}]} with one
                // saved attachment {B} becomes ...[{A},{B}]}. A reply of two characters or fewer
                // leaves the buffer empty, so an empty string is sent.
                if (result.length() > 2) {
                    sb.append(result.substring(0, result.length() - 2));
                    int len = activity.attachments.size();
                    for (int i = 0; i < len; i++) {
                        String uploadInfo = activity.attachments.get(i).getUploadinfo();
                        if (!TextUtils.isEmpty(uploadInfo)) {
                            sb.append(",").append(uploadInfo);
                        }
                    }
                    sb.append("]}");
                }
                activity.abRequestParams.put("attachments", sb.toString());
                // Unlike the failure branch, this branch leaves the progress dialog showing while
                // the update request runs.
                activity.qkyApplication.httpConfig.qkyUpdateAgreementAttachments(activity.abRequestParams, activity.new UpdateAttachmentsCallback(activity.context));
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
                    // The dialog is created on first use and then reused; later 103 messages only
                    // show it again if it is hidden.
                    activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.committing);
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
