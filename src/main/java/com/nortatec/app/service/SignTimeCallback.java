package com.nortatec.app.service;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 公司的签到时间和WiFi，保存后由自动签到使用
 */
class SignTimeCallback extends NetworkErrorListener {
	final NortatecService service;

	SignTimeCallback(NortatecService service, Context context) {
		super(context);
		this.service = service;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		// On failure the previously saved sign times and WiFi stay in use.
		AbLogUtil.i("NortatecService", "sign time statusCode = " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject jsonObject = JSON.parseObject(content);
		// Only a code of "1" saves, and the whole response goes to saveSignTime.
		if (jsonObject != null && "1".equals(jsonObject.getString("code"))) {
			service.saveSignTime(jsonObject);
		}
	}
}
