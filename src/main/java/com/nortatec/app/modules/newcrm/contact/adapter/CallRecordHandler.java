/*
 * Handles the server reply to a call request that QiMoCallback sends, and shows the outcome
 * through the context of the adapter that started the call; failure, start and finish only pass on
 * to NetworkErrorListener.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class CallRecordHandler extends NetworkErrorListener{
	final QiMoCallback parent;

	CallRecordHandler(QiMoCallback parent, Context context){
		super(context);
		this.parent=parent;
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
		

		// The reply is parsed as JSON. A "code" of "1" counts as success, and any other value, a
		// missing code included, shows the server's "msg" text as a toast.
		JSONObject jsonObj = JSON.parseObject(content);
		String code = jsonObj.getString("code");
		if("1".equals(code)){
			QkyCommonUtils.showMessageDialog("呼叫成功，请等待来电", parent.holder.adapter.context);
		}else{
			AbToastUtil.showToast(parent.holder.adapter.context, jsonObj.getString("msg"));
		}

	}

}
