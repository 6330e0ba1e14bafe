/*
 * Click handler for a dialog that fills the activity's shared request parameters with the return
 * amount, an optional date and bill id, and a fixed source value. It then either uploads the
 * chosen image with the activity as upload listener, or sends the add-or-update request directly,
 * and closes the dialog.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.core.utils.FileUploader;

class SubmitReturnMoneyListener implements android.view.View.OnClickListener {
    final CrmAgreementAddReturnMoneyActivity activity;
    final Dialog dialog;

    SubmitReturnMoneyListener(CrmAgreementAddReturnMoneyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.abRequestParams.put("returnmoney", activity.money);
        if (!TextUtils.isEmpty(activity.returnDate)) {
            activity.abRequestParams.put("returnmoneydate", activity.returnDate);
        }
        if (!TextUtils.isEmpty(activity.billId)) {
            activity.abRequestParams.put("returnmoneybill", activity.billId);
        }
        activity.abRequestParams.put("comefrom", "1");
        // When an image path is set, this branch does not send the request itself; upload
        // callbacks go to the activity.
        if (!TextUtils.isEmpty(activity.imagePath)) {
            FileUploader fileLoader = FileUploader.getInstance();
            fileLoader.setOnUploadProcessListener(activity);
            fileLoader.uploadFile(activity.imagePath, "img", "https://image.upload.example/manyresources", null);
        } else {
            activity.qkyApplication.httpConfig.qkyAddorUpdateReurnMoney(activity.abRequestParams, activity.new ReturnMoneyResponseHandler(activity.context));
        }
        // The dialog closes on both branches once the upload or request has been started, before
        // any response arrives.
        dialog.dismiss();
    }
}
