/*
 * Handler that drives attachment upload by message code: 100 uploads the activity's tempFiles, 101
 * handles a failed upload, 102 handles the upload reply, and 103 shows the committing progress
 * dialog. It reads and resets shared activity state: tempFiles, progressDialog, attachments and
 * abRequestParams. On a good reply the joined file paths go to the update-attachment request,
 * answered by a new UpdateAttachmentHandler.
 */
package com.nortatec.app.modules.office.task.activity;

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

class AttachmentUploadHandler extends Handler{
final TaskLookAttamentActivity activity;
AttachmentUploadHandler(TaskLookAttamentActivity activity){
	this.activity = activity;
}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
				// Uploads tempFiles under the form field "img"; the activity is registered to
				// receive the uploader's callbacks.
				FileUploader fui = FileUploader.getInstance();
				fui.setOnUploadProcessListener(activity);
				fui.uploadFiles(activity.tempFiles, "img", "http://image.company.example/manyresources",null);
                break;
            case 101:
                try {
                    // 上传失败，解除提交等待
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    AbLogUtil.e("CreateTastActivity", "dismiss error");
                }

				// 根据上传失败，删除临时加工图片文件
				if (activity.tempFiles != null) {
					for (int i = 0; i < activity.tempFiles.size(); i++) {
						if (activity.tempFiles.get(i) != null && activity.tempFiles.get(i).exists()) {
							activity.tempFiles.get(i).delete();
						}
					}
					// Emptied after deletion so no entries for deleted files remain in the list.
					activity.tempFiles.clear();
				}
				
                AbLogUtil.i(activity.context, "图片上传失败");
                AbToastUtil.showToast(activity.context, R.string.fail);

                break;
            case 102:
//            	 拼接图片路径string(要给后台的参数)，提交到更新附件信息的接口
            	 String mess = msg.obj + "";
            	AbLogUtil.i(activity.context, mess);
            	AbLogUtil.i(activity.context, msg.obj.toString());
            	 JSONObject json = null;
            	 try {
            		 json = JSON.parseObject(mess);
            	 } catch (Exception e) {
            		 AbLogUtil.e(activity.context, "parse error");
            	 }
            	 // A reply that fails to parse leaves json null and takes the failure branch, the
            	 // same as any msg other than "1".
            	 String retMsg = json != null ? json.getString("msg") : null;
            	 if (retMsg != null && retMsg.equals("1")){
            		 StringBuffer filePaths = new StringBuffer("");
            		 StringBuffer names = new StringBuffer("");
            		 // Drops the reply's last two characters, appends each attachment's non-empty
            		 // uploadinfo after a comma, and closes with "]}". For example, a reply ending
            		 // "[A]}" with attachments holding B and C becomes "...[A,B,C]}". A reply of
            		 // two characters or fewer leaves filePaths empty, and that empty value is
            		 // still sent.
            		 if(mess.length() > 2){

            			 filePaths.append(mess.substring(0,mess.length() - 2));
            		//拼接附件参数
            		 	int size = activity.attachments.size();
            		 
            		 	for(int i =0;i <  size; i++){
            		 		String temp = activity.attachments.get(i).getUploadinfo();
            		 		if(!TextUtils.isEmpty(temp)){
            		 			names.append(",").append(temp);
            		 		}
            		 	}
            		 
                        filePaths.append(names).append("]}");
            		 	
            		 }

                     activity.abRequestParams.put("filepaths", filePaths.toString());

						activity.qkyApplication.httpConfig.qkyUpdateAttachment(activity.abRequestParams,
								activity.new UpdateAttachmentHandler(activity.context));
            		 
            	 }else{
                     AbToastUtil.showToast(activity.context, R.string.fail);
         			AbLogUtil.i(activity.context, "上传图片失败");

            		 try {
                         // 上传失败，解除提交等待
                         if (activity.progressDialog != null) {
                             activity.progressDialog.dismiss();
                         }
                     } catch (Exception e) {
                         AbLogUtil.e(activity.context, "dismiss error");
                     }
            	 }
            	 break;
            case 103:
                // 访问网络启动
                try {
                    // The dialog is built once and reused; later 103 messages only show it again
                    // if it is hidden.
                    if (activity.progressDialog == null) {
                        activity.progressDialog = QkyCommonUtils
                                .createProgressDialog(activity.context, R.string.committing);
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
