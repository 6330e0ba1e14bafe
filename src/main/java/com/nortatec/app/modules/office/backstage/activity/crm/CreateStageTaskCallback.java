/*
 * Handles the server response to the request that creates a stage task, driving the progress
 * dialog and the result of CreateStageTaskActivity. onStart shows the activity's shared progress
 * dialog and onFinish dismisses it. onSuccess treats a "code" of "1" as success and parses the
 * "salechance" field into a ChanceStage. It stores that stage on the activity, returns it as the
 * activity result, broadcasts it locally under com.nortatec.stage.UPDATE_STAGE and finishes the
 * activity. Any other code shows the server's "msg" as a toast.
 */
package com.nortatec.app.modules.office.backstage.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.utils.QkyCommonUtils;

class CreateStageTaskCallback extends NetworkErrorListener {
	final CreateStageTaskActivity activity;
	
	CreateStageTaskCallback(CreateStageTaskActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	  public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
     
    }
	
	@Override
	public void onFinish() {
		super.onFinish();

		try {
			// The dialog is created lazily in onStart, so it can still be null here if creating it
			// threw.
			if (activity.progressDialog != null ) {
								activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
			AbLogUtil.e(CreateStageTaskActivity.className, "show error");
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			// The dialog lives on the activity, so a later request reuses it: it is built once and
			// shown again only when it is not already visible.
			if (activity.progressDialog == null) {
				activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
				activity.progressDialog.show();
			} else if (!activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
			}
		} catch (Exception e) {
			AbLogUtil.e(CreateStageTaskActivity.className, "show error");
		}
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject json = JSON.parseObject(content);
		if (json != null) {
			// The code is compared as a string, so a numeric 1 and the string "1" both pass,
			// because getString turns a number into text.
			if ("1".equals(json.getString("code"))) {
				//success
				activity.chanceStage = JSON.parseObject(json.getString("salechance"), ChanceStage.class);
				if (activity.chanceStage != null) {
					// StateTaskSettingActivity registers for this action and replaces its selected
					// stage with the one carried in the "stage" extra.
					Intent intent = new Intent("com.nortatec.stage.UPDATE_STAGE");
					intent.putExtra("stage", activity.chanceStage);
					// The same intent serves as the result and the broadcast, so a caller waiting
					// on onActivityResult and any local receiver both get the stage.
					activity.setResult(Activity.RESULT_OK, intent);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					activity.finish();
				} else {
					AbLogUtil.d(CreateStageTaskActivity.className, "stage null error");
				}
			} else {
				// A failure with no message gives the user no feedback; the dialog is still closed
				// in onFinish.
				if (!TextUtils.isEmpty(json.getString("msg"))) {
					AbToastUtil.showToast(activity.toastContext, json.getString("msg"));
				}
			}
		}
	}
}
