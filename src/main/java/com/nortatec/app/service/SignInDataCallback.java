package com.nortatec.app.service;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.sign.SigninData;

/**
 * 今天的签到数据：尚未签到且在公司WiFi附近时自动签到
 */
class SignInDataCallback extends NetworkErrorListener {
	final NortatecService service;

	SignInDataCallback(NortatecService service, Context context) {
		super(context);
		this.service = service;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		AbLogUtil.i("NortatecService", "signin today statusCode = " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject jsonObject = JSON.parseObject(content);
		if (jsonObject == null || !"1".equals(jsonObject.getString("code"))) {
			return;
		}
		// This is replaced on every successful response. If the result is null, the next check
		// asks again.
		service.todaySignin = JSON.parseObject(jsonObject.getString("signindata"), SigninData.class);
		// An empty list counts as not yet signed.
		boolean signed = service.todaySignin != null && service.todaySignin.getList() != null
				&& !service.todaySignin.getList().isEmpty();
		// Auto sign-in needs all three: not yet signed, inside the sign window, and the saved WiFi
		// nearby.
		if (!signed && TimeWindow.isNow(service.prefs.getString("SignStartTime", null),
				service.prefs.getString("SignEndTime", null))
				&& service.isWifiNearby(service.prefs.getString("SetWIFI", null))) {
			service.uploadLocation();
		}
	}
}
