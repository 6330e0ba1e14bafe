package com.nortatec.app.modules.videolive.activity;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;

/**
 * 删除成功后从列表中移除这一项
 */
class DeleteResponseHandler extends NetworkErrorListener {
	final VideoLiveMainActivity activity;
	final int position;
	private final Object item;

	DeleteResponseHandler(VideoLiveMainActivity activity, Context context, int position) {
		super(context);
		this.activity = activity;
		this.position = position;
		this.item = activity.videoList.get(position);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject json = JSON.parseObject(content);
		if (json == null) {
			return;
		}
		if ("1".equals(json.getString("code"))) {
			// The row is looked up again, since its index may have changed since the request.
			if (activity.videoList.remove(item)) {
				activity.adapter.notifyDataSetChanged();
			}
			activity.showListEmptyState();
		} else {
			AbToastUtil.showToast(activity, json.getString("msg"));
		}
	}
}
