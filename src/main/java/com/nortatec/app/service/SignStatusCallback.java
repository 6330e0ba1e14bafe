package com.nortatec.app.service;

import android.content.Context;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 自动签到结果：在通知栏提示
 */
class SignStatusCallback extends NetworkErrorListener {
	final NortatecService service;

	SignStatusCallback(NortatecService service, Context context) {
		super(context);
		this.service = service;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		// A failed upload is only logged. The next check still finds today unsigned and may try
		// again.
		AbLogUtil.i("NortatecService", "auto sign statusCode = " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject jsonObject = JSON.parseObject(content);
		if (jsonObject != null && "1".equals(jsonObject.getString("code"))) {
			// 下一次检查会重新取今天的签到数据
			service.todaySignin = null;
			// The address is the last one the location listener stored.
			service.showMyNotification(service.context, service.resources.getString(R.string.auto_sign_success),
					service.address, true);
		}
	}
}
