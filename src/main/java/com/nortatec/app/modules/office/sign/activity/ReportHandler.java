/*
 * Turns integer message codes into UI changes on SignReportPlaceActivity: refreshing the image
 * list, showing the emoji panel, showing or dismissing the sending dialog, and reacting to the
 * photo upload result. On a successful upload the dialog is left open here, and the reply is sent
 * on as the urljson parameter of a second request to the activity's ReportSubmitListener.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

@SuppressLint("HandlerLeak")
class ReportHandler extends Handler {

	final SignReportPlaceActivity activity;
	
	ReportHandler(SignReportPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.imageAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.faceContainer.setVisibility(View.VISIBLE);
			break;
		case 101:
			// 发送数据失败
			AbLogUtil.i(activity.context, "上传图片失败");
			try {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
			} catch (Exception e) {
				AbLogUtil.e("SignReportPlaceActivity", "dismiss error");
			}
			AbToastUtil.showToast(activity.context, R.string.fail);
			break;
		// Code 102 carries the upload server's reply in msg.obj; the local photo files are deleted
		// before the reply is read, whatever it says.
		case 102:
			deleteImage();
			String message = msg.obj + "";
			AbLogUtil.i(activity.context, message);
			AbLogUtil.i(activity.context, msg.obj.toString());
			JSONObject object = JSON.parseObject(message);
			String errmsg = object.getString("msg");
			AbLogUtil.i("xiaoming", "errmsg = " + errmsg);
			// Only a "msg" value of exactly "1" counts as success; a missing key or any other
			// value takes the failure path.
			if (errmsg != null && errmsg.equals("1")) {
				activity.abRequestParams.put("urljson", message);
				activity.qkyApplication.httpConfig.qkyOpenTrack(activity.abRequestParams,
						activity.new ReportSubmitListener());
			} else {
				try {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
					AbLogUtil.e("SignReportPlaceActivity", "dismiss error");
				}
				AbToastUtil.showToast(activity.context, R.string.fail);
				AbLogUtil.i(activity.context, "上传图片失败");
			}
			break;
		case 103:
			try {
				// Code 103 creates the dialog on first use and reuses it after that, showing it
				// only if it is not already visible.
				if (activity.progressDialog == null) {
					activity.progressDialog = QkyCommonUtils.createProgressDialog(
							activity.context, R.string.sending);
					activity.progressDialog.show();
				} else if (!activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.e("SignReportPlaceActivity", "show dialog error");
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	/**
	 * 删除图片
	 */
	private void deleteImage() {
		// Each non-null file that exists is deleted, then the list is emptied so later uploads
		// start with no old entries.
		if (activity.photoFiles != null) {
			for (int i = 0; i < activity.photoFiles.size(); i++) {
				if (activity.photoFiles.get(i) != null
						&& activity.photoFiles.get(i).exists()) {
					activity.photoFiles.get(i).delete();
				}
			}
			activity.photoFiles.clear();
		}
	}
}
