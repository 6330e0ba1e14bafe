package com.nortatec.app.global.http;

import android.content.Context;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * 网络请求回调基类：请求失败时提示网络错误，其余回调默认不做处理。
 */
public class NetworkErrorListener extends AbStringHttpResponseListener {

	private final Context context;

	public NetworkErrorListener(Context context) {
		this.context = context;
	}

	/**
	 * Empty handlers let subclasses override only the callbacks they need.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(int statusCode, String content) {
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		// Status code, body and error are ignored. Subclasses that call super keep this toast.
		AbToastUtil.showToast(context, R.string.network_error);
	}
}
