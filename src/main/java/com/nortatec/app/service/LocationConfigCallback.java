package com.nortatec.app.service;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 离岗监控的时间段和状态
 */
class LocationConfigCallback extends NetworkErrorListener {
	final QkyLocationService service;

	LocationConfigCallback(QkyLocationService service, Context context) {
		super(context);
		this.service = service;
	}

	/**
	 * On failure only a log is written; the last known window and state stay in use.
	 */
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		AbLogUtil.i("QkyLocationService", "today reg statusCode = " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject jsonObject = JSON.parseObject(content);
		// Only a string code of "1" counts as success; anything else leaves the fields unchanged.
		if (jsonObject == null || !"1".equals(jsonObject.getString("code"))) {
			return;
		}
		JSONObject data = jsonObject.getJSONObject("data");
		// Without "data", the previous window and state are kept.
		if (data != null) {
			service.regStartTime = data.getString("starttime");
			service.regEndTime = data.getString("endtime");
			service.regState = data.getString("state");
		}
	}
}
