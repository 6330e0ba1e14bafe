/*
 * Handles the server response to a request started from StageTaskDetailActivity, and follows the
 * same flow as the create callback. onStart shows the activity's shared progress dialog, creating
 * it on first use, and onFinish dismisses it. On a "code" of "1" the "salechance" field is parsed
 * into a ChanceStage, broadcast locally as com.nortatec.stage.UPDATE_STAGE, set as the activity
 * result, and the activity then finishes. Unlike the create callback, the parsed stage stays local
 * and is not written back to the activity. Other codes show the server "msg" as a toast.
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

class StageTaskDetailCallback extends NetworkErrorListener {
	final StageTaskDetailActivity activity;
	
	StageTaskDetailCallback(StageTaskDetailActivity activity, Context context) {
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
			if (activity.progressDialog != null ) {
								activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
			AbLogUtil.e(StageTaskDetailActivity.className, "show error");
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			// Reusing the activity's dialog means that repeated requests never stack several
			// dialogs.
			if (activity.progressDialog == null) {
				activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
				activity.progressDialog.show();
			} else if (!activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
			}
		} catch (Exception e) {
			AbLogUtil.e(StageTaskDetailActivity.className, "show error");
		}
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject json = JSON.parseObject(content);
		if (json != null) {
			// A null JSON object, which is what fastjson returns for empty content, falls through
			// silently with no toast.
			if ("1".equals(json.getString("code"))) {
				//success
				ChanceStage stage = JSON.parseObject(json.getString("salechance"), ChanceStage.class);
				if (stage != null) {
					Intent intent = new Intent("com.nortatec.stage.UPDATE_STAGE");
					intent.putExtra("stage", stage);
					// StateTaskSettingActivity opens the detail screen with startActivity rather
					// than for a result, so this broadcast is how the list screen learns of the
					// change.
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					AbLogUtil.d(StageTaskDetailActivity.className, "stage null error");
				}
			} else {
				if (!TextUtils.isEmpty(json.getString("msg"))) {
					// The toast uses activityContext, while the dialog is built from
					// activity.context.
					AbToastUtil.showToast(activity.activityContext, json.getString("msg"));
				}
			}
		}
	}
}
