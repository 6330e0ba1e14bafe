/*
 * Handles the HTTP response of an add-member request for ChatFriendListActivity. onStart creates
 * and shows a sending progress dialog only when the activity has none, and onFinish dismisses it.
 * onSuccess parses the JSON body: code "1" returns the checked members with RESULT_OK and closes
 * the activity, and any other code shows the server's msg as a toast. Failures are passed on
 * unchanged to the NetworkErrorListener base.
 */
package com.nortatec.app.modules.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class AddMemberResponseHandler extends NetworkErrorListener{
	private final ChatFriendListActivity activity;

	AddMemberResponseHandler(ChatFriendListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode,String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		try {
			if(activity.progressDialog!=null){
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		try {
			// The dialog is stored on the activity, so a dialog that already exists is left as it
			// is and no second one is shown.
			if(activity.progressDialog==null){
				activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
				activity.progressDialog.show();
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onSuccess(int statusCode,String content) {
		super.onSuccess(statusCode, content);
		JSONObject dataJson = JSON.parseObject(content);
		// The code is read with getString and compared as text, so the JSON value must render as
		// exactly "1".
		if ("1".equals(dataJson.getString("code"))) {
			Intent intent=new Intent();
			intent.putExtra("addMemberList",activity.checkedMembers);
			activity.setResult(Activity.RESULT_OK,intent);
			activity.finish();

		} else {
			AbToastUtil.showToast(activity.context, dataJson.getString("msg"));
		}
	}
}
