package com.nortatec.app.modules.office.backstage.activity.office;

import android.app.Activity;
import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * The answer to saving an approval process: on success the editor closes with RESULT_OK, so the
 * process list reloads; otherwise the server's message is shown and the editor stays open.
 */
class SaveProcessCallback extends NetworkErrorListener {
	final ApprovalProcessAddOrEditActivity activity;

	SaveProcessCallback(ApprovalProcessAddOrEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject json = JSON.parseObject(content);
		if (json != null && "1".equals(json.getString("code"))) {
			AbToastUtil.showToast(activity, R.string.success);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (json != null) {
			AbToastUtil.showToast(activity, json.getString("msg"));
		}
	}
}
