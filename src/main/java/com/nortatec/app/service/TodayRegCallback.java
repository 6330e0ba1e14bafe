package com.nortatec.app.service;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 强制监控的离岗时间段，保存后由定时任务使用
 */
class TodayRegCallback extends NetworkErrorListener {
	final NortatecService service;

	TodayRegCallback(NortatecService service, Context context) {
		super(context);
		this.service = service;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		AbLogUtil.i("NortatecService", "today reg statusCode = " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject jsonObject = JSON.parseObject(content);
		// Only a code of "1" counts; otherwise the saved window is left as it was.
		if (jsonObject == null || !"1".equals(jsonObject.getString("code"))) {
			return;
		}
		JSONObject data = jsonObject.getJSONObject("data");
		if (data != null) {
			// These are stored in preferences, not fields, so the MONITOR_TRACK check can read
			// them after the service restarts.
			service.prefsEditor.putString("ActiveStartTime", data.getString("starttime"));
			service.prefsEditor.putString("ActiveEndTime", data.getString("endtime"));
			service.prefsEditor.apply();
		}
	}
}
