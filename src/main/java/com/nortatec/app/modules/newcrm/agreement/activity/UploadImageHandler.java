/*
 * Message handler for the agreement-detail screen's image upload and record save. Code 103 shows a
 * progress dialog, creating it on first use; 1 reveals processContainer; 101 reports an upload
 * failure; 102 carries the upload response, which on success is added to activity.recordParams
 * before the record is sent through qkyAddOrEditRecord with a RecordSaveCallback. Each failure
 * branch shows the upload_picture_fail toast and dismisses the progress dialog.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class UploadImageHandler extends Handler{
	final CrmAgreementDetailActivity activity ;
	UploadImageHandler(CrmAgreementDetailActivity activity){
		this.activity = activity ;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.processContainer.setVisibility(View.VISIBLE);
			break;
		case 101:
			try {
				// Any exception from dismiss is swallowed so the failure toast below still shows.
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
			} catch (Exception e) {
			}
			AbToastUtil.showToast(activity.context, R.string.upload_picture_fail);
			break;
		case 102:
			// The whole raw response text, not just its items, becomes urljson.
			String urljson = msg.obj + "";
			AbLogUtil.i(activity.context, urljson);
			AbLogUtil.i(activity.context, msg.obj.toString());
			JSONObject jsonObj = JSON.parseObject(msg.obj.toString());
			// A null parse result or a missing msg field goes to the failure branch; only msg
			// equal to "1" counts as success.
			String msgStr = jsonObj == null ? null : jsonObj.getString("msg");
			if (msgStr != null && msgStr.equals("1")) {
				JSONArray items = jsonObj.getJSONArray("items");
				List<ImageUpload> imageResponses = JSON.parseArray(items.toString(),ImageUpload.class);
				if (imageResponses != null &&imageResponses.size() > 0) {
					ImageUpload response0 = imageResponses.get(0);
					if (response0 != null) {
						// These keys are dropped first, so the save request goes out without the
						// text, latitude, longitude and location entries.
						activity.recordParams.remove("crmtext");
						activity.recordParams.remove("latitude");
						activity.recordParams.remove("longitude");
						activity.recordParams.remove("location");
						activity.recordParams.put("urljson", urljson);
						activity.recordParams.put("recordid", "0");
						// The progress dialog is left open on this path; this handler does not
						// dismiss it after the save call.
						activity.qkyApplication.httpConfig.qkyAddOrEditRecord(activity.recordParams,activity.new RecordSaveCallback(activity.context));
					}else{
						AbToastUtil.showToast(activity.context,R.string.upload_picture_fail);
						try {
							if(activity.progressDialog != null){
								activity.progressDialog.dismiss();
							}
						} catch (Exception e) {
						}
						return;
					}
				}else{
					AbToastUtil.showToast(activity.context,R.string.upload_picture_fail);
					try {
						if(activity.progressDialog != null){
							activity.progressDialog.dismiss();
						}
					} catch (Exception e) {
					}
					return;
				}
			}else{
				AbToastUtil.showToast(activity.context,R.string.upload_picture_fail);
				try {
					if(activity.progressDialog!=null){
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
			break;
		case 103:
			// Created once and then reused; a later 103 only re-shows it when it is hidden.
			if (activity.progressDialog == null) {
				activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context,activity.getResources().getString(R.string.sending));
				activity.progressDialog.show();
			} else {
				if(!activity.progressDialog.isShowing()){
					activity.progressDialog.show();
				}
			}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
