/*
 * Drives the picture upload and save for a new remark on the handler's thread, using four message
 * codes. Code 100, the value PictureCompressTask sends when compression ends, uploads the
 * activity's tempFiles. Code 101 closes the progress dialog, deletes the compressed copies and
 * shows a failure toast. Code 102 checks the upload reply and, on success, saves the calendar
 * entry with the pictures attached. Code 103 shows the progress dialog, creating it on first use.
 */
package com.nortatec.app.modules.calendar.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;

class CreateRemarkHandler extends
		Handler {
	final CalendarCreateRemarkActivity activity;
	CreateRemarkHandler(CalendarCreateRemarkActivity the_activity) {
		this.activity = the_activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			FileUploader instance_receipt = FileUploader.getInstance();
			// The activity is registered as the upload listener before the upload starts, so
			// progress and results come back to it.
			instance_receipt.setOnUploadProcessListener(activity);
			instance_receipt.uploadFiles(
					activity.tempFiles, "img", "http://image.example/manyresources",
					null);
			break;
		case 101:
			try {
				if(activity.dialog != null)
				{
					activity.dialog.dismiss();
				}
			} catch (Exception e) {
				AbLogUtil.e("CreateTastActivity", "dismiss error");
			}
			// The compressed copies are removed from storage and the list is emptied, so no stale
			// entries remain for the next attempt.
			if (activity.tempFiles != null) {
				for (int i = 0; i < activity.tempFiles.size(); i++) {
					if (null != activity.tempFiles.get(i)
							&& activity.tempFiles.get(i).exists()) {
						activity.tempFiles.get(i).delete();
					}
				}
				// 清空需要上传的照片
				activity.tempFiles.clear();
			}
			AbLogUtil.i(activity.context, "图片上传失败");
			AbToastUtil.showToast(activity.context, R.string.fail);
			break;
		case 102:
			String imageJSon = msg.obj + "";
			AbLogUtil.i(activity.context, imageJSon);
			AbLogUtil.i(activity.context, msg.obj.toString());
			// The reply is parsed as JSON and its "msg" field must equal "1" for the save to
			// proceed; any other value, or a missing field, takes the failure branch.
			String status = JSON.parseObject(imageJSon).getString("msg");
			if (null != status && status.equals("1")) {
				// 图片保存成功.
				// 使服务器端的方案添加
				activity.abRequestParams.put("pictures", imageJSon);
				activity.qkyApplication.httpConfig.qkyAddorUpdateCalendar(
						activity.abRequestParams, activity.new SaveCallback(activity.context));
			} else {
				AbToastUtil.showToast(activity.context, R.string.fail);
				AbLogUtil.i(activity.context, "上传图片失败");
				try {
					if(activity.dialog != null)
					{
						activity.dialog.dismiss();
					}
				} catch (Exception e) {
					AbLogUtil.e(activity.context, "dismiss error");
				}
			}
			break;
		case 103:
			try {
				// The dialog is created once and reused afterwards; an existing dialog is shown
				// again only if it is hidden.
				if(activity.dialog == null)
				{
					activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
					activity.dialog.show();
				}
				else if(!activity.dialog.isShowing())
				{
					activity.dialog.show();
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
