/*
 * Turns upload status codes arriving as message.what into actions on the owning
 * CreateTaskActivity, reading and writing its progressDialog, tempImageFiles and abRequestParams
 * directly. Code 100 starts a FileUploader upload of the temporary images, with the activity as
 * the progress listener. Code 103 shows the progress dialog. Code 102 parses the upload result
 * and, when its msg is "1", submits the create-task request with that result as the pictures
 * parameter. Code 101, or a 102 without msg "1", shows a failure toast and hides the dialog; only
 * 101 also deletes the temporary images.
 */
package com.nortatec.app.modules.office.task.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;

class CreateTaskHandler extends Handler {
		final CreateTaskActivity activity;

		CreateTaskHandler(CreateTaskActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:  //图片上传
				FileUploader mFileUpLoader = FileUploader.getInstance();
				// The activity is registered before the upload starts, so it receives every
				// progress and completion callback of this upload.
				mFileUpLoader.setOnUploadProcessListener(activity);
				mFileUpLoader.uploadFiles(activity.tempImageFiles, "img",
						"http://image.files.example/manyresources", null);
				break;
			case 101:
				try {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
					AbLogUtil.e("CreateTastActivity", "dismiss error");
				}
				// Each temporary image still on disk is deleted and the list is emptied, so a
				// failed upload leaves no copies behind and a new attempt starts from an empty
				// list.
				if (activity.tempImageFiles != null) {
					for (int i = 0; i < activity.tempImageFiles.size(); i++) {
						if (activity.tempImageFiles.get(i) != null
								&& activity.tempImageFiles.get(i).exists()) {
							activity.tempImageFiles.get(i).delete();
						}
					}
					activity.tempImageFiles.clear();
				}
				AbLogUtil.i(activity.context, "图片上传失败");
				AbToastUtil.showToast(activity.context, R.string.fail);
				break;
			case 102:
				// The response is kept as raw text because, on success, the whole JSON string (not
				// only its items) is sent as the pictures parameter.
				String filePaths = msg.obj + "";
				AbLogUtil.i(activity.context, filePaths);
				AbLogUtil.i(activity.context, msg.obj.toString());
				JSONObject object = null;
				try {
					object = JSON.parseObject(filePaths);
				} catch (Exception e) {
					AbLogUtil.e(activity.context, "parse error");
				}
				// A parse failure leaves object null, which takes the failure branch just like a
				// response whose msg is not "1".
				String message = object != null ? object.getString("msg") : null;
				if (message != null && message.equals("1")) {
					activity.abRequestParams.put("pictures", filePaths);
					activity.qkyApplication.httpConfig.qkyCreateTask(activity.abRequestParams,
							activity.new CreateTaskResponseHandler(activity.context));
					// Breaking here keeps the progress dialog up while the create-task request
					// runs; only the failure path below dismisses it.
					break;
				} else {
					AbToastUtil.showToast(activity.context, R.string.fail);
					AbLogUtil.i(activity.context, "上传图片失败");
				}
				try {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
					AbLogUtil.e(activity.context, "dismiss error");
				}
				break;
			case 103:
				// 启动进度条
				try {
					// The dialog is created once and an existing hidden one is shown again, so
					// repeated 103 messages reuse one dialog.
					if (activity.progressDialog == null) {
						activity.progressDialog = QkyCommonUtils.createProgressDialog(
								activity.context, R.string.sending);
						activity.progressDialog.show();
					} else if (!activity.progressDialog.isShowing()) {
						activity.progressDialog.show();
					}
				} catch (Exception e) {
					AbLogUtil.e("CreateTaskActivity", "show error");
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
