/*
 * Handles upload messages for the company edit screen by what: 4 shows the sending dialog, 0
 * reports failure, and 2 carries the upload server's JSON reply. When the reply's msg is "1" and
 * its items list has a non-null first entry, the whole reply is sent as urljson in the company
 * edit request and CompanyEditCallback takes over, with the dialog still showing. Every other
 * outcome of code 2 shows a fail toast and closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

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

class UploadResultHandler extends Handler {
	BackCompanyEditActivity activity;
	
	public UploadResultHandler(BackCompanyEditActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
        switch (msg.what) {
		case 2:
			// uploading is cleared as soon as any reply arrives, before parsing, whatever the
			// reply holds.
			activity.uploading = false;
			// The raw reply text is kept so it can be forwarded unchanged as urljson.
			String urlJson = "" + msg.obj;
			AbLogUtil.i(activity.context, urlJson);
			AbLogUtil.i(activity.context, msg.obj.toString());
			JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
			// A null parse result leaves result null, which leads to the failure branch.
			String result = jsonObject == null ? null : jsonObject.getString("msg");
			if (result != null
					&& result.equals("1")) {
				// Only the first item is checked for null; its fields are not read, because the
				// whole reply is what gets sent.
				List<ImageUpload> imageUploads = JSON.parseArray(jsonObject.getJSONArray("items").toString(), ImageUpload.class);
				if (imageUploads != null
						&& imageUploads.size() > 0) {
					final ImageUpload imageUpload = imageUploads.get(0);
					if (imageUpload != null) {
						activity.abRequestParams.put("urljson", urlJson);
						activity.qkyApplication.httpConfig.qkyEditCompanyMessage(
								activity.abRequestParams,
								activity.new CompanyEditCallback(activity.context));
					} else {
						AbToastUtil.showToast(activity.context, R.string.fail);
						try {
							if (activity.progressDialog != null) {
								activity.progressDialog.dismiss();
							}
						} catch (Exception e) {}
					}
				} else {
					AbToastUtil.showToast(activity.context, R.string.fail);
					try {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}
					} catch (Exception e) {}
				}
			} else {
				AbToastUtil.showToast(activity.context, R.string.fail);
				try {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {}
			}
			break;
		case 0:
			try {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
			} catch (Exception e) {}
			activity.uploading = false;
			AbToastUtil.showToast(activity.context, R.string.fail);
			break;
		case 4:
			// The dialog is created on first use and reused afterwards, and it is shown only when
			// it is not already visible.
			if (activity.progressDialog == null) {
				activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
				activity.progressDialog.show();
			} else if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			break;
		}
        // Codes other than 0, 2 and 4 match no case and fall straight through to the base Handler.
        super.handleMessage(msg);
    }
}
