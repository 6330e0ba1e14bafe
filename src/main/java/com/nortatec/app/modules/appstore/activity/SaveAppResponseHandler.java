/*
 * Handles the server reply to a save request from EditAppActivity. onStart shows the activity's
 * progress dialog, creating it when the field is null, and onFinish dismisses it and nulls the
 * field. A code of "1" broadcasts the home update action and closes the activity, a code of "0"
 * toasts the server message, and any other code does nothing.
 */
package com.nortatec.app.modules.appstore.activity;

import android.content.Context;
import android.content.Intent;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class SaveAppResponseHandler extends NetworkErrorListener {
	
	final EditAppActivity activity;
	SaveAppResponseHandler(EditAppActivity activity,Context context){
    	super(context);
    	this.activity=activity;
	}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}

	@Override
	public void onFinish() {
        super.onFinish();
        try {
        	if(activity.dialog != null){
                activity.dialog.dismiss();
                activity.dialog = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
        super.onStart();
        try {
            // Both branches end in show(), so a dialog left from an earlier request is reused
            // instead of a second one being built.
            if(activity.dialog == null){
            	activity.dialog = QkyCommonUtils.createProgressDialog(activity.context,R.string.sending);
            	activity.dialog.show();
            }else{
            	activity.dialog.show();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject obj = JSON.parseObject(content);
		if (obj != null) {
			if("0".equals(obj.getString("code"))){//失败
				AbToastUtil.showToast(activity.context, obj.getString("msg"));
		     }else if("1".equals(obj.getString("code"))){//成功
		         
		         //刷新首页应用模块
		         Intent i = new Intent("com.nortatec.HOMEFRAGMENT_UPDATE_APP_ACTION");
		         activity.sendBroadcast(i);
		         
		         // Finishing only here keeps the user on the edit screen after a failure code.
		         activity.finish();
		     }
		}
	}
}
