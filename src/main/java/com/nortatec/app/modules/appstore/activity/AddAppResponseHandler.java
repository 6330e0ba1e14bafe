/*
 * Handles the server reply to the add-app request sent by AddAppClickListener. onStart shows the
 * detail activity's shared progress dialog, creating it when the field is null, and onFinish
 * dismisses it and clears the field so the next request builds a fresh one. A code of "1"
 * broadcasts the home update action, marks the detail as contained and refreshes the list, and a
 * code of "0" toasts the server message.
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

class AddAppResponseHandler extends NetworkErrorListener {
	
	final AddAppClickListener parent;
	AddAppResponseHandler(AddAppClickListener parent,Context context){
    	super(context);
    	this.parent=parent;
	}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}

	@Override
	public void onFinish() {
        super.onFinish();
        try {
        	if(parent.holder.activity.progressDialog != null){
                parent.holder.activity.progressDialog.dismiss();
                parent.holder.activity.progressDialog = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
        super.onStart();
        try {
            if(parent.holder.activity.progressDialog == null){
            	parent.holder.activity.progressDialog = QkyCommonUtils.createProgressDialog(parent.holder.activity.context,R.string.sending);
            	parent.holder.activity.progressDialog.show();
            }else{
            	parent.holder.activity.progressDialog.show();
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
			// A null or any other code falls through both branches, so nothing is shown or
			// changed.
			if("0".equals(obj.getString("code"))){//失败
				AbToastUtil.showToast(parent.holder.activity.context, obj.getString("msg"));
			}else if("1".equals(obj.getString("code"))){//成功
		         Intent i = new Intent("com.nortatec.HOMEFRAGMENT_UPDATE_APP_ACTION");
		         parent.holder.activity.sendBroadcast(i);
		         // The detail is the same object the click listener holds, so the new value is
		         // what the adapter reads when it rebinds.
		         parent.detail.setIscontain("2");
		         parent.holder.activity.adapter.notifyDataSetChanged();
		     }
		}
	}
}
