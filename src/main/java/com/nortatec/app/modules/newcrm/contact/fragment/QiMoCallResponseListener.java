/*
 * Reports the reply to a call request made by QiMoCallCallback, reaching the host activity through
 * owner.owner.fragment. Code "1" opens a message dialog telling the user the call succeeded and to
 * wait for the incoming call. Any other code shows the server's msg as a toast. The other
 * callbacks only pass through to NetworkErrorListener.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class QiMoCallResponseListener extends NetworkErrorListener{

	final QiMoCallCallback owner;

	QiMoCallResponseListener(QiMoCallCallback owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject jsStatus = JSON.parseObject(content);
		if("1".equals(jsStatus.getString("code"))){
			QkyCommonUtils.showMessageDialog("呼叫成功，请等待来电", owner.owner.fragment.activity);
		}else{
			AbToastUtil.showToast(owner.owner.fragment.activity, jsStatus.getString("msg"));
		}
	}
}
