/*
 * Reacts to image-upload status messages sent to the add-contact screen. A message with what 4
 * shows a progress dialog, 0 reports failure, and 2 parses the server's JSON reply. A reply whose
 * "msg" is "1" and whose first "items" entry is non-null has its whole raw text put into the
 * activity's request params under "urljson", and the contact save request is then sent with a
 * ContactSaveCallback. Any other reply shows a failure toast and dismisses the dialog. Throughout,
 * it reads and changes the activity's progressDialog, uploadingImage flag and abRequestParams.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**
 * handles the image upload status messages: 0 failure, 2 success, 4 uploading
 */
class AddContactHandler extends Handler {
    /**
     * The screen whose dialog, upload flag and request params the branches read and change.
     */
    final CrmNewAddContactActivity activity;

    AddContactHandler(CrmNewAddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    // Any exception from dismissing is swallowed, so the flag reset and the
                    // failure toast below still run.
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                } catch (Exception e) {
                }
                // Resets uploadingImage on failure, just as case 2 resets it when a reply arrives.
                activity.uploadingImage = false;
                AbToastUtil.showToast(activity.context, R.string.fail);
                break;

            case 2:
                activity.uploadingImage = false;
                // Keeps the raw reply text, which is later stored unchanged as the "urljson"
                // request value.
                String imageJson = "" + msg.obj;
                AbLogUtil.i(activity.context, imageJson);
                AbLogUtil.i(activity.context, msg.obj.toString());
                JSONObject responseJson = JSON.parseObject(msg.obj.toString());
                // A null parse result is treated like a missing "msg". Only the exact string "1"
                // counts as success, so "0", "" or a missing key all end in the failure toast.
                String result = responseJson == null ? null : responseJson.getString("msg");
                if (result == null || !result.equals("1")) {
                    AbToastUtil.showToast(activity.context, R.string.fail);
                    try {
                        if (activity.progressDialog != null)
                            activity.progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    // Only the first element is checked. For example, {"msg":"1","items":[{...}]}
                    // reaches the save request, while {"msg":"1","items":[]} takes the else
                    // branch.
                    List<ImageUpload> imageUploadList = JSON.parseArray(responseJson.getJSONArray("items").toString(), ImageUpload.class);
                    if (imageUploadList != null && imageUploadList.size() > 0) {
                        ImageUpload imageUpload = imageUploadList.get(0);
                        if (imageUpload == null) {
                            AbToastUtil.showToast(activity.context, R.string.fail);
                            try {
                                if (activity.progressDialog != null)
                                    activity.progressDialog.dismiss();
                            } catch (Exception e) {
                            }
                            return;
                        }
                        // The full reply text is sent, not the parsed item. The progress dialog is
                        // not dismissed on this path, so it stays shown while the save request is
                        // sent.
                        activity.abRequestParams.put("urljson", imageJson);
                        activity.qkyApplication.httpConfig.qkyAddorEditContact(activity.abRequestParams, activity.new ContactSaveCallback(activity.context));
                    } else {
                        AbToastUtil.showToast(activity.context, R.string.fail);
                        try {
                            if (activity.progressDialog != null)
                                activity.progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        return;
                    }
                }
                break;

            case 4:
                // Creates the dialog once and then reuses it. A later what 4 only re-shows it if
                // it is hidden, so repeated progress messages never stack dialogs.
                if (activity.progressDialog == null) {
                    activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
                    activity.progressDialog.show();
                } else if (!activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }
                break;
        }
        // Every message reaches the base Handler, including codes the switch ignores.
        super.handleMessage(msg);
    }
}
