/*
 * Handler that drives the avatar upload UI by message code: 4 shows the shared progress dialog, 0
 * reports failure and 2 parses the upload reply. On success it builds uploadedHeadUrl from siteUrl
 * and the returned filepath, fills abRequestParams with ids, listid, type "1" and the filepath,
 * and sends qkyUpdateUser with UpdateHeadListener. Each failure path clears isUploading, dismisses
 * the dialog and shows a toast.
 */
package com.nortatec.app.modules.personal;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**
 * 上传结果处理器
 */
class UploadResultHandler extends Handler {
	
	final PersonInfoActivity activity;

	UploadResultHandler(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 请求失败
			activity.isUploading = false;
			// 隐藏提示框
			try {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			AbToastUtil.showToast(activity.context, "上传图片失败");
			break;
		case 2:// 请求成功
			activity.isUploading = false;
			AbLogUtil.i(activity.context, msg.obj + "");
			AbLogUtil.i(activity.context, msg.obj.toString());
			JSONObject parseObject = JSON.parseObject(msg.obj.toString());
			String resultMsg = parseObject == null ? null : parseObject.getString("msg");
			// Here success is "msg" equal to "1", not the "code" field the other replies check; a
			// null parse result also takes the failure branch.
			if (resultMsg != null && resultMsg.equals("1")) {
				JSONArray jsonArray = parseObject.getJSONArray("items");
				List<ImageUpload> parseArray = JSON.parseArray(jsonArray.toString(), ImageUpload.class);
				// Only the first returned item is used; an empty list or a null first item shows
				// the fail toast.
				if (parseArray != null && parseArray.size() > 0) {
					ImageUpload imageUpload = parseArray.get(0);

					if (imageUpload == null) {
						AbToastUtil.showToast(activity.activity, R.string.fail);
						try {
							if (activity.progressDialog != null) {
								activity.progressDialog.dismiss();
							}
						} catch (Exception e) {
						}
						return;
					}
					// 上传头像成功后，将头像地址更新到服务器
					activity.uploadedHeadUrl = QKYHttpConfig.siteUrl + "imageView/mode/0/w/160/h/160?path=" + imageUpload.getFilepath();
					activity.abRequestParams.put("ids", activity.identity.getSysid());
					if (activity.qkyApplication.identityList == null) {
						activity.qkyApplication.identityList = DbUtil.getIdentityList(activity.context);
					}
					if (activity.qkyApplication.identityList != null && activity.qkyApplication.identityList.getSocial() != null) {
						activity.abRequestParams.put("listid", activity.qkyApplication.identityList.getSocial().getListid());
					}
					activity.abRequestParams.put("type", "1");
					activity.abRequestParams.put("typeinfo", imageUpload.getFilepath());
					// The progress dialog is left showing on this path while the follow-up request
					// runs.
					activity.qkyApplication.httpConfig.qkyUpdateUser(activity.abRequestParams, activity.new UpdateHeadListener(activity.context));
				} else {
					AbToastUtil.showToast(activity.activity, R.string.fail);
					try {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}
					} catch (Exception e) {
					}
					return;
				}
			} else {
				// 隐藏提示框
				AbToastUtil.showToast(activity.activity, R.string.fail);
				try {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
			}

			break;

		case 4:// 开始请求
			// Same lazy create-or-reshow of one dialog as in EditPersonInfoActivity, so start
			// messages never stack dialogs.
			if (activity.progressDialog == null) {
				activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
				activity.progressDialog.show();
			} else {
				if (!activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
				}
			}
			break;

		default:
			break;

		}
		// Skipped by the early returns in case 2.
		super.handleMessage(msg);
	}

}
