/*
 * Receives the messages of the upload flow for fragment. 100, sent after compression, uploads
 * fragment.tempFiles with FileUploader. 101 dismisses the progress dialog, deletes the temporary
 * JPEGs and shows a failure toast. 102 reads "msg" from the JSON reply; "1" stores the reply in
 * fragment.params as "files" and submits it through qkyCreateApply, and anything else shows the
 * failure toast and closes the dialog.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.nortatec.R;
import com.nortatec.core.utils.FileUploader;

class TravelUploadHandler extends Handler{
	final ApplyTravelFragment fragment;
	
	TravelUploadHandler(ApplyTravelFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		//压缩完图片后的回调
		case 100: {
			FileUploader uploader = FileUploader.getInstance();
			// Registering the fragment routes the progress and result callbacks of this upload to
			// it.
			uploader.setOnUploadProcessListener(fragment);
			uploader.uploadFiles(fragment.tempFiles, "img", "https://image.upload.example/manyresources",
					null);
			break;
		}
		//上传失败后的回调
		case 101: {
			// Guarded because dismissing a dialog whose window has gone can throw.
			try{
				if(fragment.progressDialog != null){
					fragment.progressDialog.dismiss();
				}
			}catch(Exception e){
				AbLogUtil.e("CreateTastActivity", "dismiss error");
			}
			if(fragment.tempFiles != null){
				for(int i = 0; i < fragment.tempFiles.size(); i++){
					if(fragment.tempFiles.get(i) != null && fragment.tempFiles.get(i).exists()){
						fragment.tempFiles.get(i).delete();
					}
				}
				// Cleared after deletion so that the list no longer refers to removed files.
				fragment.tempFiles.clear();
			}
			AbLogUtil.i(fragment.context, "图片上传失败");
			AbToastUtil.showToast(fragment.context, R.string.fail);
			break;
		}
		//上传成功后的回调
		case 102: {
			String fileResult = "" + msg.obj;
			AbLogUtil.i(fragment.context, fileResult);
			AbLogUtil.i(fragment.context, msg.obj.toString());
			String file_msg = null;
			try{
				// A parse error is logged and leaves file_msg null, so the else branch reports
				// failure.
				file_msg = JSON
						.parseObject(fileResult)
						.getString("msg");
			}catch(Exception e){
				AbLogUtil.e(fragment.context, "parse error");
			}
			if (file_msg != null
					&& file_msg.equals("1")) {
				// The raw reply string, not a parsed value, is what goes into the "files"
				// parameter.
				fragment.params.put("files", fileResult);
				fragment.app.httpConfig.qkyCreateApply(fragment.params,fragment.new CreateApplyCallback(fragment.context));
			} else {
				AbToastUtil.showToast(fragment.context, R.string.fail);
				AbLogUtil.i(fragment.context, "上传图片失败");
				try{
					if(fragment.progressDialog != null){
						fragment.progressDialog.dismiss();
					}
				}catch(Exception e){
					AbLogUtil.e(fragment.context, "dismiss error");
				}
			}
			break;
		}
		default:
			break;
		}
		// The inherited Handler.handleMessage is empty, so this has no effect.
		super.handleMessage(msg);
	}
}
